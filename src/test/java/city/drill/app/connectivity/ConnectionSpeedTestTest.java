/*
 * Requests a ForegroundConnectionSpeedTest from the lesson, ignoring its result, and reads the
 * fragment tagged CONNECTION_SPEED_TEST. It checks that the upload POST reached the server, that a
 * good result and a speed are shown, and that the result and date are stored in preferences.
 */
package city.drill.app.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.training.presenter.lesson.steps.in.ForegroundConnectionSpeedTest;

import java.util.List;

import org.junit.Test;

import server.LearningServer;

/** The speed test, asked for as the lesson menu's speed test item asks for it. */
public class ConnectionSpeedTestTest extends LessonScreenRun {

    @Test
    public void speedTestMeasuresAgainstThisMachineAndStoresTheCheck() throws Exception {
        LessonFragment<?> lesson = openLesson();
        lesson.requestIgnoreResult(new ForegroundConnectionSpeedTest());
        pump(30);
        List<String> shown = texts(lesson.getParentFragmentManager().findFragmentByTag("CONNECTION_SPEED_TEST").getView());
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("POST speedtest/upload.php"));
        assertTrue(shown.toString(), shown.contains("Status internet speed test good result"));
        // The last text must be digits, one decimal digit, then K, M or G and b/s, for example
        // 3.2Kb/s.
        assertTrue(shown.toString(), shown.get(shown.size() - 1).matches("\\d+\\.\\d[KMG]b/s"));
        // The stored result must be the Boolean true, not a string.
        assertEquals(true, preferences.getAll().get("LastConnectionCheck.Result"));
        assertTrue(preferences.contains("LastConnectionCheck.Date"));
    }
}
