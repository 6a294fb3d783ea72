package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.LearningServer;

/**
 * The words lesson's voice help, opened by the headset's play/pause key: the spoken command "перевод" (translate) and
 * then a lesson phrase gets the phrase translated on the server and spoken; "объясни" (explain) and a phrase get its
 * explanation; a phrase the server cannot translate leaves voice help working; the title shows the command while the
 * help runs and the course's name again when it ends. The key goes through the system's media session service, and a
 * double press asks to repeat the help.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPhraseTranslationTest extends ShellLessonRun {

    @Test
    public void aLessonPhrasesTranslationAndExplanationAreAskedByVoiceHelp() throws Exception {
        // Translations are spoken in the native language.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        List<String> shown = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 900 && !shown.contains("Привет"); i++) {
            pump(1);
            shown = texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown + "\n" + LearningServer.requests(), shown.contains("Привет"));
        startSession();

        assertEquals("Доброе утро", ask("перевод", "Good morning", "POST mobile/translateText"));
        // A phrase the server has no translation for (404) speaks nothing; the lesson pauses on the error once and the
        // key then brings voice help back.
        assertEquals("Доброе утро", ask("перевод", "Banana bread", "POST mobile/translateText"));
        assertEquals("A friendly way to say goodbye when you expect to meet again.",
                ask("объясни", "See you later", "POST mobile/explain"));
        assertEquals("Voice help command: объясни", title(activity));
        // A double press asks to repeat the help (HELP_REPEAT); outside a question there is none, so the lesson goes back
        // to its phrase: it listens for 'Hello' in English (two single presses would ask for a command) and takes it.
        Intent listening = listening();
        headsetKey();
        pump(2);
        headsetKey();
        awaitListening(listening, "en");
        // The help has ended: the title leaves its command for the course's name.
        assertEquals("Everyday English", title(activity));
        say("Hello");
        List<String> after = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 150 && !after.contains("Спасибо"); i++) {
            pump(1);
            after = texts(activity.getWindow().getDecorView());
        }
        assertTrue(after.toString(), after.contains("Спасибо"));
        assertEquals("Everyday English", title(activity));
    }

    private static String title(BaseLessonActivity activity) {
        return WordsLessonControlsTest.binding(activity.getWindow().getDecorView(), PlayerControlsBinding.class).titleText.getText().toString();
    }

    /** Presses the headset key, says the command and then the phrase; gives what the lesson speaks back. */
    private static String ask(String command, String phrase, String request) throws Exception {
        int asked = LearningServer.requests().size();
        String spoken = spoken();
        Intent listening = listening();
        // The key as the system hands it to the media session service.
        headsetKey();
        listening = awaitListening(listening, "ru");
        say(command);
        awaitListening(listening, "en");
        say(phrase);
        for (int i = 0; i < 300 && !LearningServer.requests().subList(asked, LearningServer.requests().size()).contains(request); i++) {
            pump(1);
        }
        assertTrue(LearningServer.requests().subList(asked, LearningServer.requests().size()).toString(),
                LearningServer.requests().subList(asked, LearningServer.requests().size()).contains(request));
        for (int i = 0; i < 200 && Objects.equals(spoken, spoken()); i++) {
            pump(1);
        }
        return spoken();
    }

    private static String spoken() {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return engine == null ? null : Shadows.shadowOf(engine).getLastSpokenText();
    }

    static Intent listening() {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        return recognizer == null ? null : Shadows.shadowOf(recognizer).getLastRecognizerIntent();
    }

    /** Waits until the lesson listens anew in the language. */
    static Intent awaitListening(Intent before, String language) throws InterruptedException {
        for (int i = 0; i < 300 && (listening() == before || !language.equals(listening().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))); i++) {
            pump(1);
        }
        assertTrue(String.valueOf(listening()), listening() != before && language.equals(listening().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE)));
        pump(5);
        return listening();
    }
}
