package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.databinding.WatchControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The write part opened by its MAIN action with no shell task: after the course page's pick the lesson comes from the
 * write route, its phrases are typed to its end and its results reach the server; opened again the same way, lesson 2 is
 * asked as a regular lesson and shows its report as lesson 1 does, with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteMainActionLessonTest extends ShellLessonRun {
    @Test
    public void lessonWithNoTaskRunsToItsEnd() throws Exception {
        List<Throwable> thrown = recordThrown();
        BaseLessonActivity activity = openByMainAction("write");
        EditText input = find(activity.findViewById(ViewIds.lesson), EditText.class);
        WriteShellLessonTest.answer(input, "Yes, I do");
        WriteShellLessonTest.answerToTheEnd(input);
        View report = report("Action write lesson report");
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/write/getNextLesson?courseId=write-en-ru&lessonType=REGULAR")
                && !requests.contains("mobile/shell/getNextLesson"));
        // The report's OK; the MAIN action opens a new screen, where play asks lesson 2 as the regular lesson the server
        // gives, as lesson 1 was asked; typed to its end, its report shows as lesson 1's does.
        assertTrue(click(report, "OK"));
        pump(5);
        WriteNextLessonTest.typeSecondLesson(playOnNewScreen("write",
                root -> WordsLessonControlsTest.binding(root, WatchControlsBinding.class).playButton));
        String second = texts(report("Action write lesson report")).toString();
        assertTrue(second, second.contains("passed new phrases (other): 2,"));
        requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/write/getNextLesson?courseId=write-en-ru&lessonType=REGULAR&lessonLength=-1&availableTime=0&themeNumber=-1"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
