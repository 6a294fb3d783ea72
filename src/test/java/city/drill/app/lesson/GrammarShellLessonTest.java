package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The grammar lesson as a user opens it from the shell's part picker gets its lesson from the shell's task, plays the
 * theory's video and shows its image; once the image is closed the first phrase is shown; a wrong answer is refused,
 * the right one taken on its own (shown as said) and the second phrase shown. Answered on until the basket is done,
 * the lesson ends and its results, one for each phrase, reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarShellLessonTest extends ShellLessonRun {
    @Test
    public void grammarLessonFromTheShellGetsTheTasksLesson() throws Exception {
        BaseLessonActivity activity = openFromShell("grammar", GrammarActivity.class);
        // The theory's video plays and its image is shown until the user closes it.
        closeTheoryImage(activity);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/shell/getNextLesson?learningUnitId=grammar-en-ru")
                && requests.contains("theoreticalLessonNumber=1&applicationId=GRAMMAR"));
        assertTrue(requests, requests.contains("GET mobile/grammar/loadMedia?mediaId=Video&learningUnitId=grammar-en-ru&fileId=video-301")
                && requests.contains("GET mobile/grammar/loadMedia?mediaId=Image&learningUnitId=grammar-en-ru&fileId=image-301"));
        List<String> shown = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 150 && !shown.contains("Я студент"); i++) {
            pump(1);
            shown = texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown.toString(), shown.contains("Я студент"));
        // A wrong answer is questioned; told it is wrong, the lesson shows the right one.
        pump(20);
        say("goodbye");
        for (int i = 0; i < 100 && !(shown.contains("Question is answer correct") && shown.contains("I am a student")); i++) {
            pump(1);
            shown = texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown.toString(), shown.contains("Question is answer correct") && shown.contains("goodbye")
                && shown.contains("I am a student"));
        pump(10);
        say("no");
        for (int i = 0; i < 100 && shown.contains("Question is answer correct"); i++) {
            pump(1);
            shown = texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown.toString(), !shown.contains("Question is answer correct"));
        // The right answer is taken on its own (not joined to a wrong one said just before it), shown as said (one
        // space between its words), and the second phrase follows.
        pump(50);
        say("goodbye");
        pump(5);
        say("I am a student");
        for (int i = 0; i < 150 && !shown.contains("Она дома"); i++) {
            pump(1);
            shown = texts(activity.getWindow().getDecorView());
        }
        assertTrue(shown.toString(), shown.contains("I am a student") && !shown.toString().contains("goodbye"));
        assertTrue(shown.toString(), shown.contains("Она дома"));
        // Each phrase answered right when it has waited three seconds, the basket empties, the lesson ends and its
        // results reach the server.
        answerUntil(activity, () -> LearningServer.requests().contains("POST mobile/grammar/saveLessonResults"),
                asked -> asked.contains("Я студент") ? "I am a student" : "She is at home");
        requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("POST mobile/grammar/saveLessonResults"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().toString().contains("grammar-en-ru"));
        // Its section uploads a result for each phrase answered right.
        String upload = String.valueOf(LearningServer.uploads().get(0).get("lessonData"));
        assertEquals(upload, 2, upload.split("\"resultCode\"").length - 1);
    }
}
