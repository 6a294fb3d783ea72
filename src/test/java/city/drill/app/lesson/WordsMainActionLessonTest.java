package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The words part opened by its MAIN action with no shell task: after the course page's pick the lesson comes from the
 * words route, is answered to its end and its results reach the server, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsMainActionLessonTest extends ShellLessonRun {
    @Test
    public void lessonWithNoTaskRunsToItsEnd() throws Exception {
        List<Throwable> thrown = recordThrown();
        BaseLessonActivity activity = openByMainAction("words");
        WordsLessonEndTest.runToReport(activity);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/words/getNextLesson?courseId=words-en-ru&lessonType=REGULAR")
                && !requests.contains("mobile/shell/getNextLesson"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().get(0).get("lessonData").toString().contains("\"lessonNumber\":1"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
