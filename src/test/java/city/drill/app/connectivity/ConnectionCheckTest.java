/*
 * Opens a lesson and starts its connection check, then finds the dialog by its class's canonical
 * name as tag. It checks that a GET reached the server, that the available status shows, and that
 * the listener's onStart ran. It then stops the server and retries through the dialog's view
 * model. The expected message is then the not available status, with 30 as the next check count.
 */
package city.drill.app.connectivity;

import static org.junit.Assert.assertTrue;

import city.drill.app.connectioncheck.ui.fragment.ConnectionCheckDialogFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.speech.listener.StateListener;
import city.drill.app.start.LessonScreenRun;

import java.util.List;

import org.junit.Test;

import server.LearningServer;

/** The connection check, opened as the lesson's CHECK_INTERNET_STATUS action opens it. */
public class ConnectionCheckTest extends LessonScreenRun {

    @Test
    public void checkShowsTheResultAndWithTheServerStoppedTheNoConnectionMessage() throws Exception {
        LessonFragment<?> lesson = openLesson();
        // An array, so the anonymous listener can set a flag that the test reads afterwards.
        boolean[] connected = new boolean[1];
        lesson.startConnectionCheck(new StateListener() {
            public void onStart() {
                connected[0] = true;
            }

            public void onStop() {
            }
        }, null);
        pump(20);
        ConnectionCheckDialogFragment dialog = (ConnectionCheckDialogFragment) lesson.getParentFragmentManager().findFragmentByTag(ConnectionCheckDialogFragment.class.getCanonicalName());
        List<String> shown = texts(dialog.getView());
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("GET "));
        assertTrue(shown.toString(), shown.contains("Status internet connection available"));
        assertTrue(connected[0]);

        // With the server stopped, the retried check cannot reach it, which yields the not
        // available text.
        LearningServer.stop();
        dialog.getViewModel().retryCheck();
        pump(20);
        shown = texts(dialog.getView());
        assertTrue(shown.toString(), shown.contains("Status internet connection not available next check in (other): 30"));
    }
}
