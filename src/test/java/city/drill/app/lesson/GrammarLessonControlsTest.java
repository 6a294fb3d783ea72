package city.drill.app.lesson;

import static city.drill.app.lesson.WordsLessonControlsTest.binding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.databinding.PlayerControlsBinding3;
import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The grammar lesson's bottom bar as a user taps it, opened from the shell's part picker past the theory's image: the
 * prompt button shows the answer to the phrase asked, the play/pause button pauses the lesson and resumes it, and the
 * lesson then takes the next answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarLessonControlsTest extends ShellLessonRun {
    private static final String PAUSE = "Action watch button pause tooltip";
    private static final String PLAY = "Action watch button play tooltip";

    @Test
    public void promptShowsTheAnswerAndPauseResumes() throws Exception {
        BaseLessonActivity activity = openFromShell("grammar", GrammarActivity.class);
        View root = activity.getWindow().getDecorView();
        SubsamplingScaleImageView image = null;
        for (int i = 0; i < 150 && image == null; i++) {
            pump(1);
            image = find(root, SubsamplingScaleImageView.class);
        }
        assertTrue(find((View) image.getParent(), ImageButton.class).performClick());
        PlayerControlsBinding3 prompts = binding(root, PlayerControlsBinding3.class);
        PlayerControlsBinding controls = binding(root, PlayerControlsBinding.class);
        View prompt = prompts.backButton;
        View playPause = controls.helpButton;
        // The lesson asks "Я студент" and listens; the prompt button then shows its answer.
        for (int i = 0; i < 300 && !(texts(root).contains("Я студент") && prompt.isEnabled()); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Я студент") && prompt.isEnabled());
        prompt.performClick();
        for (int i = 0; i < 100 && !texts(root).contains("I am a student"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("I am a student") && !texts(root).contains("Я студент"));
        // The running lesson's button pauses it and turns to play; a second tap resumes it.
        for (int i = 0; i < 200 && !(playPause.isEnabled() && PAUSE.equals(playPause.getContentDescription())); i++) {
            pump(1);
        }
        assertEquals(PAUSE, playPause.getContentDescription());
        playPause.performClick();
        for (int i = 0; i < 100 && !PLAY.equals(playPause.getContentDescription()); i++) {
            pump(1);
        }
        assertEquals(PLAY, playPause.getContentDescription());
        pump(10);
        assertTrue(playPause.isEnabled());
        playPause.performClick();
        for (int i = 0; i < 100 && !(PAUSE.equals(playPause.getContentDescription()) && prompt.isEnabled()); i++) {
            pump(1);
        }
        assertEquals(PAUSE, playPause.getContentDescription());
        // The resumed lesson listens again and takes the right answer: its next phrase shows.
        pump(20);
        say("I am a student");
        for (int i = 0; i < 150 && !texts(root).contains("Она дома"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Она дома"));
    }
}
