/*
 * A test drives the film screen with the fake server refusing its lesson. The film is chosen from
 * the catalogue, and the server is then set to answer the WATCH part with status 517. Play is
 * pressed through the lesson state, and the looper is pumped until a message dialog shows. The
 * dialog's pay button then leads to the tariff screen, found through the same fragment lookup.
 */
package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The film's next lesson refused by the unpaid server (517) asks the user to pay or invite; paying opens the tariffs. */
@RunWith(RobolectricTestRunner.class)
public class WatchPaymentRequiredTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void refusedFilmLessonAsksToPay() throws Exception {
        ReaderStartTest.chooseFromCatalogue(WatchActivity.class, "WATCH");
        // Set after the catalogue choice, so the choice above completes before the refusal
        // applies.
        LearningServer.setStatus("WATCH", 517);
        LessonPresenter<?, ?> state = ((WatchActivity) ReaderStartTest.activity).getWatchFragment().getViewModel()
                .getLessonManagementModel().getState();
        state.onPlayPauseClicked2(null);
        Fragment dialog = null;
        // Waits at most 100 pump steps; if no dialog shows, the null fails the assertion below.
        for (int i = 0; i < 100 && dialog == null; i++) {
            ReaderStartTest.pump(1);
            dialog = shown("MessageDialog");
        }
        List<String> requests = LearningServer.requests();
        // The refused request is the last one the server saw: the shell's next-lesson route for
        // the film's learning unit.
        assertTrue(String.join("\n", requests), requests.get(requests.size() - 1).startsWith("GET mobile/shell/getNextLesson?learningUnitId=video-en-ru"));
        assertTrue(dialog != null);
        List<String> asked = LessonScreenRun.texts(dialog.getView());
        assertTrue(asked.toString(), asked.containsAll(List.of("Error status lesson time limit reached trial", "Action common pay", "Action common invite")));
        assertTrue(LessonScreenRun.click(dialog.getView(), "Action common pay"));
        for (int i = 0; i < 100 && shown("TariffSelection") == null; i++) {
            ReaderStartTest.pump(1);
        }
        assertTrue(LearningServer.requests().contains("GET mobile/shell/tariffs") && shown("TariffSelection") != null);
    }

    /**
     * Returns the first fragment of the activity whose view exists and whose simple class name
     * contains the given part, such as "MessageDialog". A fragment without a view counts as not
     * shown, and null means none matched.
     */
    private static Fragment shown(String name) {
        for (Fragment fragment : ((FragmentActivity) ReaderStartTest.activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getClass().getSimpleName().contains(name)) {
                return fragment;
            }
        }
        return null;
    }
}
