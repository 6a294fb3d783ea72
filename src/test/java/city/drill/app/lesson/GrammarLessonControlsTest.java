package city.drill.app.lesson;

import static city.drill.app.lesson.WordsLessonControlsTest.binding;
import static city.drill.app.lesson.WordsLessonControlsTest.promptPauseAndAnswer;
import static org.junit.Assert.assertTrue;

import android.view.View;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.databinding.PlayerControlsBinding3;
import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;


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

    @Test
    public void promptShowsTheAnswerAndPauseResumes() throws Exception {
        BaseLessonActivity activity = openFromShell("grammar", GrammarActivity.class);
        View root = activity.getWindow().getDecorView();
        closeTheoryImage(activity);
        PlayerControlsBinding3 prompts = binding(root, PlayerControlsBinding3.class);
        PlayerControlsBinding controls = binding(root, PlayerControlsBinding.class);
        View prompt = prompts.backButton;
        View playPause = controls.helpButton;
        promptPauseAndAnswer(root, prompt, playPause, "Я студент", "I am a student", "Она дома");
    }
}
