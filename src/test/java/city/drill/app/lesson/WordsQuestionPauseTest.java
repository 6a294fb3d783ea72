package city.drill.app.lesson;

import static city.drill.app.lesson.WordsLessonControlsTest.binding;
import static city.drill.app.lesson.WordsLessonControlsTest.pauseAndResume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The words lesson's play/pause button tapped while a question is pending, opened from the shell's day task: a wrong
 * answer is questioned ('is the answer correct?'); paused there by a double press of the headset key (nothing to
 * repeat) and resumed, paused and resumed by the button, the lesson takes the 'no', and, paused
 * and resumed again while the repeat of the right answer is pending, takes the repeated answer and shows the next
 * phrase.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsQuestionPauseTest extends ShellLessonRun {
    @Test
    public void pauseAndResumeAtAPendingQuestionThenTheAnswersAreTaken() throws Exception {
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        View root = activity.getWindow().getDecorView();
        View playPause = binding(root, PlayerControlsBinding.class).helpButton;
        for (int i = 0; i < 300 && !texts(root).contains("Привет"); i++) {
            pump(1);
        }
        pump(20);
        say("Goodbye");
        for (int i = 0; i < 100 && !texts(root).contains("Question is answer correct"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Question is answer correct"));
        // A double press of the headset key there repeats the help's last voice command; none was given, so the help
        // ends and pauses the lesson; play resumes it.
        startSession();
        pump(20);
        headsetKey();
        pump(2);
        headsetKey();
        for (int i = 0; i < 100 && !WordsLessonControlsTest.PLAY.equals(playPause.getContentDescription()); i++) {
            pump(1);
        }
        assertEquals(WordsLessonControlsTest.PLAY, playPause.getContentDescription());
        pump(10);
        playPause.performClick();
        pauseAndResume(playPause, null);
        pump(40);
        say("no");
        for (int i = 0; i < 100 && texts(root).contains("Question is answer correct"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), !texts(root).contains("Question is answer correct") && texts(root).contains("Hello"));
        pauseAndResume(playPause, null);
        pump(40);
        say("Hello");
        for (int i = 0; i < 150 && !texts(root).contains("Спасибо"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Спасибо"));
    }
}
