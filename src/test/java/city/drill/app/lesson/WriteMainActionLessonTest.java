package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The write part opened by its MAIN action with no shell task: after the course page's pick the lesson comes from the
 * write route, its phrases are typed to its end and its results reach the server, with no exception on any thread.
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
        report("Action write lesson report");
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/write/getNextLesson?courseId=write-en-ru&lessonType=REGULAR")
                && !requests.contains("mobile/shell/getNextLesson"));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
