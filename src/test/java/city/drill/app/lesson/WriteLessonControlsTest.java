package city.drill.app.lesson;

import static city.drill.app.lesson.WordsLessonControlsTest.binding;
import static city.drill.app.lesson.WordsLessonControlsTest.pauseAndResume;
import static city.drill.app.lesson.WriteShellLessonTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.databinding.WatchControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The write lesson's bottom bar as a user taps it, opened from the shell's part picker: the play/pause button pauses
 * the typing lesson and a second tap resumes it; the resumed lesson asks its phrase again, shows its first letter as
 * the hint and takes the phrase typed to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteLessonControlsTest extends ShellLessonRun {

    @Test
    public void pauseResumesTheTypingStepWithItsHint() throws Exception {
        BaseLessonActivity activity = openFromShell("write", WriteActivity.class);
        View playPause = binding(activity.getWindow().getDecorView(), WatchControlsBinding.class).playButton;
        EditText input = find(activity.findViewById(ViewIds.lesson), EditText.class);
        // The typing step shows the phrase's first letter as a hint.
        for (int i = 0; i < 150 && input.getText().length() == 0; i++) {
            pump(1);
        }
        assertEquals("Y", input.getText().toString());
        pauseAndResume(playPause, null);
        // The resumed lesson asks the phrase again: the box is cleared, the hint letter shown, the phrase typed on.
        for (int i = 0; i < 100 && input.getText().length() != 0; i++) {
            pump(1);
        }
        for (int i = 0; i < 200 && input.getText().length() == 0; i++) {
            pump(1);
        }
        assertEquals("Y", input.getText().toString());
        for (char c : "es I do".toCharArray()) {
            type(input, String.valueOf(c));
        }
        assertEquals("Yes, I do", input.getText().toString());
    }
}
