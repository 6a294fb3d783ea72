package city.drill.app.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.lesson.player.LessonPresenter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * A word of the phrase the reader shows, tapped after the "Word" button of the reader's bottom bar, is translated by the
 * server; the command ends in an ordinary pause, which play resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderWordTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void aWordOfTheShownPhraseTappedAfterTheWordCommandShowsItsTranslation() throws Exception {
        assertTrue(ReaderStartTest.playFirstPhrase());
        Activity activity = ReaderStartTest.activity;
        // "Word" on the reader's bottom bar (its tabs follow the commands' states after half a second) makes the
        // shown phrase's words links; "cat" is tapped.
        for (int i = 0; i < 20 && LessonScreenRun.find(activity.getWindow().getDecorView(), "Word") == null; i++) {
            PartMenuRun.pump(1);
        }
        PartMenuRun.tap(activity.getWindow().getDecorView(), "Word");
        TextView phrase = null;
        for (int i = 0; i < 100 && phrase == null; i++) {
            ReaderStartTest.pump(1);
            phrase = (TextView) LessonScreenRun.first(activity.getWindow().getDecorView(), v -> v instanceof TextView
                    && ((TextView) v).getText().toString().equals("The cat sat by the door.")
                    && ((TextView) v).getText() instanceof Spanned
                    && ((Spanned) ((TextView) v).getText()).getSpans(4, 7, ClickableSpan.class).length > 0);
        }
        assertTrue(LessonScreenRun.texts(activity.getWindow().getDecorView()).toString(), phrase != null);
        // What the text view's link movement method does with a tap on the word.
        assertNotNull(phrase.getMovementMethod());
        ((Spanned) phrase.getText()).getSpans(4, 7, ClickableSpan.class)[0].onClick(phrase);
        List<String> details = List.of();
        for (int i = 0; i < 100 && !details.contains("кот"); i++) {
            ReaderStartTest.pump(1);
            for (Fragment shown : ((ReaderActivity) activity).getSupportFragmentManager().getFragments()) {
                details = shown instanceof TranslationDetailsFragment && shown.getView() != null ? LessonScreenRun.texts(shown.getView()) : details;
            }
        }
        assertTrue(String.join("\n", LearningServer.requests()), LearningServer.requests().contains("GET mobile/translateWord?word=cat&from=en&to=ru"));
        assertTrue(details.toString(), details.contains("cat [kæt]") && details.contains("кошка"));
        ReaderStartTest.assertVoiceHelpDone();
        // Play resumes the book from that pause.
        LessonPresenter<?, ?> state = ((ReaderActivity) activity).getReaderFragment().getPresenter().getLessonManagementModel().getState();
        for (int i = 0; i < 100 && !(state.paused.getValue() && state.interactionAvailable.getValue()); i++) {
            PartMenuRun.pump(1);
        }
        state.onPlayPauseClicked2(null);
        for (int i = 0; i < 100 && state.paused.getValue(); i++) {
            PartMenuRun.pump(1);
        }
        assertTrue(!state.paused.getValue());
    }
}
