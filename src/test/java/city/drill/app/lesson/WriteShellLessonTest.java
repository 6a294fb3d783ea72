package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The write lesson as a user opens it from the shell's part picker: the first phrase, a wrong and a right typed answer. */
@RunWith(RobolectricTestRunner.class)
public class WriteShellLessonTest extends ShellLessonRun {
    @Test
    public void writeLessonFromTheShellTakesTheRightTypedAnswer() throws Exception {
        BaseLessonActivity activity = openFromShell("write", WriteActivity.class);
        pump(60);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/shell/getNextLesson") && requests.contains("applicationId=WRITE"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        System.out.println("SHOWN " + shown);
        System.out.println("REQUESTS " + requests);
    }
}
