package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.databinding.PlayerControlsBinding3;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The words lesson's own controls as a user taps them, opened from the shell's day task: the prompt button shows the
 * answer to the phrase asked, the play/pause button pauses the lesson and resumes it, and the lesson then takes the
 * next answer; run to its end, it uploads the repeats asked before the pause with those after it.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsLessonControlsTest extends ShellLessonRun {
    static final String PAUSE = "Action watch button pause tooltip";
    static final String PLAY = "Action watch button play tooltip";

    @Test
    public void promptShowsTheAnswerAndPauseResumes() throws Exception {
        BaseLessonActivity activity = openFromShell("words", WordsActivity.class);
        View root = activity.getWindow().getDecorView();
        View prompt = binding(root, PlayerControlsBinding3.class).backButton;
        View playPause = binding(root, PlayerControlsBinding.class).helpButton;
        promptPauseAndAnswer(root, prompt, playPause, "Привет", "Hello", "Спасибо");
        // The first section asked "Привет" three times (its answer prompted before the pause, then said twice) and
        // "Спасибо" twice: its upload counts all five, as a lesson without the pause does.
        WordsLessonEndTest.runToReport(activity);
        String upload = String.valueOf(LearningServer.uploads().get(0).get("lessonData"));
        assertEquals(upload, "5.0", upload.replaceAll("(?s)^.*?\"totalRepetitionsCount\":([0-9.]+).*$", "$1"));
        assertEquals(upload, "2.5", upload.replaceAll("(?s)^.*?\"averageRepetitionsCount\":([0-9.]+).*$", "$1"));
    }

    /**
     * The lesson asks the question and listens; the prompt button then shows its answer; the play/pause button pauses
     * and resumes the lesson, which then takes the answer and shows the next phrase.
     */
    static void promptPauseAndAnswer(View root, View prompt, View playPause, String question, String answer, String next)
            throws Exception {
        // The lesson asks the question and listens; the prompt button then shows its answer.
        for (int i = 0; i < 300 && !(texts(root).contains(question) && prompt.isEnabled()); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains(question) && prompt.isEnabled());
        prompt.performClick();
        for (int i = 0; i < 100 && !texts(root).contains(answer); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains(answer) && !texts(root).contains(question));
        pauseAndResume(playPause, prompt);
        // The resumed lesson listens again and takes the right answer: its next phrase shows.
        pump(20);
        say(answer);
        for (int i = 0; i < 150 && !texts(root).contains(next); i++) {
            pump(1);
        }
        assertTrue(texts(root).toString(), texts(root).contains(next));
    }

    /** The running lesson's button pauses it and turns to play; a second tap resumes it (and enables the prompt, if any). */
    static void pauseAndResume(View playPause, View prompt) throws Exception {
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
        for (int i = 0; i < 100 && !(PAUSE.equals(playPause.getContentDescription()) && (prompt == null || prompt.isEnabled())); i++) {
            pump(1);
        }
        assertEquals(PAUSE, playPause.getContentDescription());
    }

    /** The data binding of the lesson screen's views of the given type. */
    static <T> T binding(View view, Class<T> type) {
        if (type.isInstance(DataBindingUtil.getBinding(view))) {
            return type.cast(DataBindingUtil.getBinding(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = binding(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
