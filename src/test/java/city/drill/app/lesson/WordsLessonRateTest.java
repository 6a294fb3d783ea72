package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The rate dialog after a real words lesson's end, when the lesson's number is past five (LessonPresenter.shouldAutoResume). */
@RunWith(RobolectricTestRunner.class)
public class WordsLessonRateTest extends ShellLessonRun {
    /** The account (a paid one, set by this test) has six lessons saved: after the seventh's report the app asks for a rating. */
    @Test
    public void seventhLessonEndAsksForARating() throws Exception {
        startServer();
        String token = registerDevice("BEIGE");
        LearningServer.setPaid("WORDS", true);
        saveLessons(token, "words", "words-en-ru", 6);
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        assertTrue(click(WordsLessonEndTest.runToReport(activity), "OK"));
        Fragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            pump(1);
            dialog = activity.getLessonFragment().getParentFragmentManager().findFragmentByTag("CONFIRMATION_MESSAGE.Action common rate message");
        }
        List<String> shown = texts(dialog.getView());
        // The lesson's texts are in the native language (ru) by now: its Yes reads "Да".
        assertTrue(shown.toString(), shown.containsAll(List.of("Да", "No", "Action common rate message")));
        assertTrue(click(dialog.getView(), "No"));
        pump(5);
        assertEquals(true, activity.getSharedPreferences("app", 0).getAll().get("RateAppRequested"));
    }
}
