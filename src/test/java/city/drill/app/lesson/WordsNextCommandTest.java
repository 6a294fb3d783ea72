package city.drill.app.lesson;

import static city.drill.app.lesson.LessonPhraseTranslationTest.awaitListening;
import static city.drill.app.lesson.LessonPhraseTranslationTest.listening;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The words lesson's voice help, opened by the headset's play/pause key from the shell's day task: the spoken command
 * "дальше" (next) moves the lesson on from its phrase to the next one, and the lesson goes on listening for its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsNextCommandTest extends ShellLessonRun {
    @Test
    public void nextCommandMovesToTheNextPhrase() throws Exception {
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 900 && !texts(root).contains("Привет"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Привет"));
        startSession();
        Intent listening = listening();
        headsetKey();
        awaitListening(listening, "ru");
        say("дальше");
        for (int i = 0; i < 150 && !texts(root).contains("Спасибо"); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains("Спасибо") && !texts(root).contains("Привет"));
        // The lesson is not paused (its button offers pause) and listens for the new phrase's answer in English.
        pump(20);
        assertEquals("Action watch button pause tooltip",
                WordsLessonControlsTest.binding(root, PlayerControlsBinding.class).helpButton.getContentDescription());
        assertEquals("en", listening().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
