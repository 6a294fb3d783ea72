package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The film screen opened by its MAIN action with no shell task: the film chosen in the catalogue loads its next lesson
 * and its time limit from the watch routes when play is pressed, plays it and, when that time is used, saves its
 * results on the watch route, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMainActionTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void filmWithNoTaskPlaysAndSavesItsLesson() throws Exception {
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        WatchStartTest.playFirstPhrase(ReaderStartTest.chooseByMainAction(WatchActivity.class, "WATCH"));
        List<String> requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), requests.stream().filter(r -> r.startsWith("GET mobile/watch/getNextLesson?")).count() == 1
                && requests.stream().anyMatch(r -> r.startsWith("GET mobile/watch/getNextGlobalLesson?")) && requests.stream().noneMatch(r -> r.contains("mobile/shell/")));
        // The 30 minutes of the watch route's lesson pass.
        Map<String, Object> results = WatchStartTest.useLessonTime(Duration.ofMinutes(30));
        assertTrue(String.valueOf(results), results.get("route").equals("mobile/watch/saveGlobalLessonResults")
                && String.valueOf(results.get("lessonData")).contains("\"learningUnitId\":\"video-en-ru\""));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
