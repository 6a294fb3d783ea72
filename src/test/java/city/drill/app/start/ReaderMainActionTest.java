package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.lesson.player.LessonPresenter;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The reader opened by its MAIN action with no shell task: the book chosen in the catalogue loads its next lesson and its
 * time limit from the listen routes when play is pressed, plays it and, when that time is used, saves its results on
 * the listen route, plays its LESSON_END prompt and leaves the reader, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderMainActionTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void bookWithNoTaskPlaysAndSavesItsLesson() throws Exception {
        List<Throwable> thrown = LessonScreenRun.recordThrown();
        boolean shown = ReaderStartTest.playFirstPhrase(ReaderStartTest.chooseByMainAction(ReaderActivity.class, "LISTEN"));
        List<String> requests = LearningServer.requests();
        assertTrue(String.join("\n", requests), shown && requests.stream().filter(r -> r.startsWith("GET mobile/listen/getNextLesson?")).count() == 1
                && requests.stream().anyMatch(r -> r.startsWith("GET mobile/listen/getNextGlobalLesson?")) && requests.stream().noneMatch(r -> r.contains("mobile/shell/")));
        // The 30 minutes of the listen route's lesson are used.
        LessonPresenter<?, ?> state = ((ReaderActivity) ReaderStartTest.activity).getReaderFragment().getPresenter()
                .getLessonManagementModel().getState();
        Map<String, Object> results = ReaderLessonEndTest.useLessonTime(state, Duration.ofMinutes(30));
        assertTrue(String.valueOf(results), results.get("route").equals("mobile/listen/saveGlobalLessonResults")
                && String.valueOf(results.get("lessonData")).contains("\"learningUnitId\":\"book-en-ru\""));
        ReaderLessonEndTest.assertEndPlayedAndLeft();
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
