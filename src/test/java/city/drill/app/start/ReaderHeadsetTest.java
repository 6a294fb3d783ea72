package city.drill.app.start;

import static org.junit.Assert.assertTrue;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.lesson.player.LessonPresenter;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The headset's play/pause key, sent to the book as the system sends it, acts on every press: it pauses the book (the
 * voice help ends in its pause), plays it again (the voice help announces resume and resumes), pauses it again, and
 * a second press while the voice help announces resume turns it to its pause step; no thread of the lesson dies.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderHeadsetTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void theHeadsetKeyActsOnTheBookAtEveryPress() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        assertTrue(ReaderStartTest.playFirstPhrase());
        LessonPresenter<?, ?> state = ((ReaderActivity) ReaderStartTest.activity).getReaderFragment().getPresenter()
                .getLessonManagementModel().getState();
        press(state, () -> state.paused.getValue() && count("item_id=VOICE_HELP_DONE") == 1);
        press(state, () -> !state.paused.getValue() && count("commandType=HELP_RESUME,") == 1);
        press(state, () -> state.paused.getValue() && count("item_id=VOICE_HELP_DONE") == 2);
        // The book's standard program takes each press on its own: the second, while the voice help announces resume,
        // turns it to its pause step.
        press(state, () -> !state.paused.getValue());
        press(state, () -> state.paused.getValue() && count("commandType=HELP_PAUSE,") == 1
                && count("item_id=VOICE_HELP_DONE") == 3);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(thrown.toString(), thrown.isEmpty() && count("item_id=PROGRAM_ERROR") == 0);
    }

    /** Presses the key once the book takes presses, and waits until the press has acted. */
    private static void press(LessonPresenter<?, ?> state, BooleanSupplier acted) throws Exception {
        for (int i = 0; i < 100 && !state.interactionAvailable.getValue(); i++) {
            ReaderStartTest.pump(1);
        }
        LessonScreenRun.headsetKey();
        for (int i = 0; i < 300 && !acted.getAsBoolean(); i++) {
            ReaderStartTest.pump(1);
        }
        assertTrue(FirebaseAnalytics.EVENTS.toString(), acted.getAsBoolean());
    }

    /** How many analytics events tell the text. */
    private static int count(String text) {
        return FirebaseAnalytics.EVENTS.toString().split(text, -1).length - 1;
    }
}
