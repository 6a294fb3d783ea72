package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import city.drill.app.grammar.main.ui.activity.GrammarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/** The grammar lesson as a user opens it from the shell's part picker gets its lesson from the shell's task. */
@RunWith(RobolectricTestRunner.class)
public class GrammarShellLessonTest extends ShellLessonRun {
    @Test
    public void grammarLessonFromTheShellGetsTheTasksLesson() throws Exception {
        openFromShell("grammar", GrammarActivity.class);
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/shell/getNextLesson?learningUnitId=grammar-en-ru")
                && requests.contains("theoreticalLessonNumber=1&applicationId=GRAMMAR"));
    }
}
