package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The write lesson as a user opens it from the shell's part picker: the shell gives the lesson, the first phrase is
 * played and its typing step opens the answer box; a wrong key is marked and typed over, the phrase typed to its end.
 * An answer that took the lesson's letter is refused, answers typed by the user alone are accepted, and the lesson
 * goes on to its second phrase. When both are typed again in their new-repetition section the lesson ends: its results
 * reach the server and the finished lesson's report counts the two passed new phrases; the screen, then closed, stops
 * the lesson with no exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteShellLessonTest extends ShellLessonRun {
    @Test
    public void writeLessonFromTheShellTakesTheTypedPhrasesToItsEnd() throws Exception {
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
        assertEquals("Yes, I do", input.getText().toString());
        // The answer took its first letter from the lesson: it is refused and the same phrase is asked again.
        assertEquals("Yes, I do", answer(input, "Yes, I do"));
        assertTrue(played().toString(), played().contains("file:///android_asset/media/wrong_answer.m4a"));
        for (int i = 0; i < 100 && !played().contains("file:///android_asset/media/correct_answer.m4a"); i++) {
            pump(1);
        }
        assertTrue(played().toString(), played().contains("file:///android_asset/media/correct_answer.m4a"));
        answerToTheEnd(input);
        View report = report("Action write lesson report");
        // Both phrases typed right are passed new phrases; each section that asked them uploads a result a phrase.
        // The finished screen is left; closed as the system closes it, the lesson stops with no exception on any thread.
        closeFirstLessonReport(activity, report);
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        screen.pause().stop().destroy();
        pump(10);
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertTrue(thrown.toString(), activity.isFinishing() && thrown.isEmpty());
    }

    /**
     * Typed again by the user alone, the first phrase is taken until it leaves the basket; the second phrase follows and,
     * typed by the user alone, leaves the basket. Both are asked again in their new-repetition section; then the lesson
     * ends and its results reach the server.
     */
    static void answerToTheEnd(EditText input) throws InterruptedException {
        assertEquals("Yes, I do", answer(input, "Yes, I do"));
        assertEquals("No, I don't", answer(input, "No, I don't"));
        for (int i = 0; i < 300 && !LearningServer.requests().contains("POST mobile/write/saveLessonResults"); i++) {
            pump(1);
            if (input.getText().length() == 0) {
                // The phrase asked is heard, not shown: a wrong first key stays selected and is typed over.
                type(input, "N");
                if (input.getSelectionStart() < input.getSelectionEnd()) {
                    type(input, "Y");
                }
                String phrase = input.getText().toString().equals("Y") ? "Yes, I do" : "No, I don't";
                for (int k = 0; k < 30 && input.getText().length() < phrase.length(); k++) {
                    type(input, String.valueOf(phrase.charAt(input.getText().length())));
                }
            }
        }
        String results = String.join("\n", LearningServer.requests());
        assertTrue(results, results.contains("POST mobile/write/saveLessonResults"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().toString().contains("write-en-ru"));
    }

    /** The sounds the lesson's player was given, in order. */
    private static List<String> played() {
        return ShadowLog.getLogsForTag("AudioPlayer").stream().map(log -> log.msg.replace("prepared ", ""))
                .collect(Collectors.toList());
    }

    /**
     * Waits until the answer box is cleared for the next answer and takes the phrase's first key as typed, then types
     * the phrase on; returns what the box shows.
     */
    static String answer(EditText input, String phrase) throws InterruptedException {
        boolean taken = false;
        for (int i = 0; i < 300 && !taken; i++) {
            pump(1);
            if (input.getText().length() == 0) {
                type(input, phrase.substring(0, 1));
                pump(2);
                taken = input.getText().toString().equals(phrase.substring(0, 1));
            }
        }
        // Letters the lesson fills in itself (the comma after a word) are not typed again.
        for (int i = 0; i < 3 * phrase.length() && input.getText().length() < phrase.length(); i++) {
            type(input, String.valueOf(phrase.charAt(input.getText().length())));
        }
        return input.getText().toString();
    }

    /** A key typed over the answer box's selection, as the keyboard does. */
    static void type(EditText input, String key) {
        input.getText().replace(input.getSelectionStart(), input.getSelectionEnd(), key);
        ShadowLooper.idleMainLooper();
    }
}
