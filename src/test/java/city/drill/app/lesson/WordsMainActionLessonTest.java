package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.view.View;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The words part opened by its MAIN action with no shell task: after the course page's pick the lesson comes from the
 * words route, is answered to its end and its results reach the server; opened again the same way, lesson 2 is asked as
 * a regular lesson and shows its report as lesson 1 does, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsMainActionLessonTest extends ShellLessonRun {
    @Test
    public void lessonWithNoTaskRunsToItsEnd() throws Exception {
        List<Throwable> thrown = recordThrown();
        BaseLessonActivity activity = openByMainAction("words");
        View report = WordsLessonEndTest.runToReport(activity);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/words/getNextLesson?courseId=words-en-ru&lessonType=REGULAR")
                && !requests.contains("mobile/shell/getNextLesson"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().get(0).get("lessonData").toString().contains("\"lessonNumber\":1"));
        // The report's OK closes the screen; the MAIN action opens a new one, where play asks lesson 2 as the regular
        // lesson the server gives, as lesson 1 was asked; answered to its end, its report shows as lesson 1's does.
        closeFirstLessonReport(activity, report);
        assertTrue(activity.isFinishing());
        activity = playOnNewScreen("words", root -> WordsLessonControlsTest.binding(root, PlayerControlsBinding.class).helpButton);
        String second = texts(WordsLessonEndTest.runToReport(activity)).toString();
        assertTrue(second, second.contains("passed new phrases (other): 2,"));
        requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/words/getNextLesson?courseId=words-en-ru&lessonType=REGULAR&lessonLength=-1&availableTime=0&themeNumber=-1"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().get(1).get("lessonData").toString().contains("\"lessonNumber\":2"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
