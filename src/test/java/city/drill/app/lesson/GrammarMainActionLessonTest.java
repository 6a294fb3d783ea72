package city.drill.app.lesson;

import static org.junit.Assert.assertTrue;

import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LearningServer;

/**
 * The grammar part opened by its MAIN action with no shell task: after the course page's pick the lesson and its
 * theory come from the grammar route, its phrases are answered to its end and its results reach the server, with no
 * exception on any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class GrammarMainActionLessonTest extends ShellLessonRun {
    @Test
    public void lessonWithNoTaskRunsToItsEnd() throws Exception {
        List<Throwable> thrown = recordThrown();
        BaseLessonActivity activity = openByMainAction("grammar");
        closeTheoryImage(activity);
        answerUntil(activity, () -> LearningServer.requests().contains("POST mobile/grammar/saveLessonResults"),
                asked -> asked.contains("Я студент") ? "I am a student" : "She is at home");
        String requests = String.join("\n", LearningServer.requests());
        assertTrue(requests, requests.contains("GET mobile/grammar/getNextLesson?courseId=grammar-en-ru&lessonType=REGULAR")
                && !requests.contains("mobile/shell/getNextLesson") && requests.contains("POST mobile/grammar/saveLessonResults"));
        assertTrue(LearningServer.uploads().toString(), LearningServer.uploads().get(0).get("lessonData").toString().contains("\"courseId\":\"grammar-en-ru\""));
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
