package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import city.drill.app.ViewIds;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * A fresh start after write lesson 1 was saved: the shell's task gives lesson 2, typed to its end and saved; its report
 * counts its two new phrases.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteNextLessonTest extends ShellLessonRun {
    @Test
    public void secondLessonRunsToItsEnd() throws Exception {
        startServer();
        saveLessons(registerDevice("BEIGE"), "write", "write-en-ru", 1);
        typeSecondLesson(openFromShell("write", WriteActivity.class));
        String report = texts(report("Action write lesson report")).toString();
        assertTrue(report, report.contains("passed new phrases (other): 2,"));
    }

    /** Types lesson 2's phrases as the lesson asks them until its results (lessonNumber 2) reach the server. */
    static void typeSecondLesson(BaseLessonActivity activity) throws Exception {
        EditText input = find(activity.findViewById(ViewIds.lesson), EditText.class);
        String seen = "|";
        String phrase = "One";
        for (int i = 0; i < 600 && LearningServer.uploads().size() < 2; i++) {
            pump(1);
            String typed = input.getText().toString();
            if (!seen.endsWith("|" + typed + "|")) {
                seen += typed + "|";
            }
            // The hint letter the lesson puts in names the phrase asked; typed on, the answer is refused and asked again.
            if (typed.equals("O") || typed.equals("T")) {
                phrase = typed.equals("O") ? "One" : "Two";
                for (char c : phrase.substring(1).toCharArray()) {
                    WriteShellLessonTest.type(input, String.valueOf(c));
                }
            } else if (typed.isEmpty()) {
                WriteShellLessonTest.answer(input, phrase);
            }
        }
        assertTrue(seen, seen.contains("|One|") && seen.contains("|Two|"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().size() == 2
                && LearningServer.uploads().get(1).get("lessonData").toString().contains("\"lessonNumber\":2"));
    }
}
