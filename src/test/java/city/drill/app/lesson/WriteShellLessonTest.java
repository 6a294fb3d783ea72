package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The write lesson as a user opens it from the shell's part picker: the shell gives the lesson, the first phrase is
 * played and its typing step opens the answer box; a wrong key is marked and typed over, the phrase typed to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteShellLessonTest extends ShellLessonRun {
    @Test
    public void writeLessonFromTheShellTakesTheTypedPhrase() throws Exception {
        BaseLessonActivity activity = openFromShell("write", WriteActivity.class);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/shell/getNextLesson") && requests.contains("applicationId=WRITE"));
        // After the phrase is played the typing step waits, then shows its first letter as a hint.
        EditText input = find(activity.findViewById(ViewIds.lesson), EditText.class);
        for (int i = 0; i < 150 && input.getText().length() == 0; i++) {
            pump(1);
        }
        assertEquals("Y", input.getText().toString());
        // A wrong key stays selected, so the next key types over it.
        type(input, "X");
        assertEquals("YX", input.getText().toString());
        type(input, "e");
        assertEquals("Ye", input.getText().toString());
        // The comma is put in by the lesson; the rest of the phrase is typed.
        for (char c : "s I do".toCharArray()) {
            type(input, String.valueOf(c));
        }
        pump(5);
        assertEquals("Yes, I do", input.getText().toString());
    }

    /** A key typed over the answer box's selection, as the keyboard does. */
    private static void type(EditText input, String key) {
        input.getText().replace(input.getSelectionStart(), input.getSelectionEnd(), key);
        ShadowLooper.idleMainLooper();
    }
}
