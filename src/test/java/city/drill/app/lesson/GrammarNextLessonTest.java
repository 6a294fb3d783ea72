package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;


import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** A fresh start after grammar lesson 1 was saved: the shell's task gives lesson 2 with its own theory, answered to its end and saved. */
@RunWith(RobolectricTestRunner.class)
public class GrammarNextLessonTest extends ShellLessonRun {
    @Test
    public void secondLessonRunsToItsEnd() throws Exception {
        startServer();
        saveLessons(registerDevice("BEIGE"), "grammar", "grammar-en-ru", 1);
        BaseLessonActivity activity = openFromShell("grammar", GrammarActivity.class);
        closeTheoryImage(activity);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("theoreticalLessonNumber=2&applicationId=GRAMMAR")
                && requests.contains("fileId=video-302") && requests.contains("fileId=image-302"));
        // Each phrase answered right when it has waited three seconds, until the lesson's results reach the server.
        List<String> seen = new ArrayList<>();
        answerUntil(activity, () -> LearningServer.uploads().size() == 2, shown -> {
            seen.addAll(shown);
            return shown.contains("Ты готов?") ? "Are you ready?" : "Is it cold?";
        });
        assertTrue(seen.toString(), seen.contains("Ты готов?") && seen.contains("Холодно?"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().size() == 2
                && LearningServer.uploads().get(1).get("lessonData").toString().contains("\"lessonNumber\":2"));
    }
}
