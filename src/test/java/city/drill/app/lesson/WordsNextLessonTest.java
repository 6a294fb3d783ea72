package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import city.drill.app.words.main.ui.activity.WordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * A fresh start after words lesson 1 was saved: the shell's task opens lesson 2, whose repetition section asks lesson
 * 1's "Hello" again; answered to its end, lesson 2's results reach the server and its report counts its two new phrases.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsNextLessonTest extends ShellLessonRun {
    @Test
    public void secondLessonRunsToItsEnd() throws Exception {
        startServer();
        saveLessons(registerDevice("BEIGE"), "words", "words-en-ru", 1);
        String report = texts(WordsLessonEndTest.runToReport(openFromShell("words", WordsActivity.class))).toString();
        assertTrue(report, report.contains("passed new phrases (other): 2,"));
        // Lesson 2's results (lessonNumber 2) hold the repetition's "Hello" of theme 101, answered.
        String saved = LearningServer.uploads().get(1).get("lessonData").toString();
        assertTrue(saved, saved.contains("\"lessonNumber\":2") && saved.contains("\"themeId\":101,\"phraseId\":1"));
    }
}
