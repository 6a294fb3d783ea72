package city.drill.app.lesson;

import static city.drill.app.lesson.WordsLessonControlsTest.binding;
import static city.drill.app.lesson.WriteShellLessonTest.answer;
import static city.drill.app.lesson.WriteShellLessonTest.answerToTheEnd;
import static city.drill.app.lesson.WriteShellLessonTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.databinding.WatchControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LearningServer;

/**
 * The write lesson's translate button as a user taps it, opened from the shell's part picker: the button pauses the
 * typing lesson, a tapped word of the typed text is looked up at the server and shown; resumed, the lesson asks its
 * phrase again and takes the typed phrases to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteTranslateButtonTest extends ShellLessonRun {
    private static final String PLAY = "Action watch button play tooltip";

    @Test
    public void translateButtonLooksUpATypedWordAndTheLessonGoesOnToItsEnd() throws Exception {
        BaseLessonActivity activity = openFromShell("write", WriteActivity.class);
        WatchControlsBinding bar = binding(activity.getWindow().getDecorView(), WatchControlsBinding.class);
        EditText input = find(activity.findViewById(ViewIds.lesson), EditText.class);
        for (int i = 0; i < 150 && input.getText().length() == 0; i++) {
            pump(1);
        }
        type(input, "e");
        type(input, "s");
        // The bar's translate button pauses the lesson; a tapped word of the typed text is looked up and shown.
        bar.translateButton.performClick();
        for (int i = 0; i < 100 && !PLAY.equals(bar.playButton.getContentDescription()); i++) {
            pump(1);
        }
        ((Spanned) input.getText()).getSpans(0, 3, ClickableSpan.class)[0].onClick(input);
        View dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !texts(dialog).contains("Action word info translation")); i++) {
            pump(1);
            dialog = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        assertTrue(LearningServer.requests().contains("GET mobile/translateWord?word=yes&from=en&to=ru"));
        assertTrue(String.valueOf(dialog), dialog != null && texts(dialog).contains("Action word info translation"));
        assertTrue(click(dialog, "OK"));
        // Resumed, the lesson asks the phrase again and takes the typed phrases to its end.
        pump(5);
        bar.playButton.performClick();
        for (int i = 0; i < 100 && input.getText().length() != 0; i++) {
            pump(1);
        }
        for (int i = 0; i < 200 && input.getText().length() == 0; i++) {
            pump(1);
        }
        for (char c : "es I do".toCharArray()) {
            type(input, String.valueOf(c));
        }
        assertEquals("Yes, I do", answer(input, "Yes, I do"));
        answerToTheEnd(input);
    }
}
