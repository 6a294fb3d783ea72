package city.drill.app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import city.drill.app.databinding.PlayerControlsBinding;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.LearningServer;

/**
 * The words lesson from the shell's day task left after its first phrase ("Привет" answered) and opened again from the
 * day task on a new screen, as after the app was closed: the lesson is read back from its saved state (not fetched
 * anew), waits paused, and played on it runs to its end and sends its results; no thread fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsLessonResumeTest extends ShellLessonRun {
    @Test
    public void leftLessonResumesFromItsSavedState() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        BaseLessonActivity left = openFromShell("words", WordsActivity.class);
        boolean[] said = {false};
        answerUntil(left, () -> said[0], shown -> { said[0] = true; return "Hello"; });
        for (int i = 0; i < 100 && !texts(left.getWindow().getDecorView()).contains("Hello"); i++) {
            pump(1);
        }
        screen.pause().stop().destroy();
        pump(10);
        ShellActivity shell = startTask("words");
        pump(20);
        screen = Robolectric.buildActivity(WordsActivity.class, Shadows.shadowOf(shell).getNextStartedActivity()).setup();
        BaseLessonActivity activity = screen.get();
        int reopened = LearningServer.requests().size();
        View playPause = WordsLessonControlsTest.binding(activity.getWindow().getDecorView(), PlayerControlsBinding.class).helpButton;
        for (int i = 0; i < 100 && !(playPause.isEnabled() && WordsLessonControlsTest.PLAY.equals(playPause.getContentDescription())); i++) {
            pump(1);
        }
        assertEquals(WordsLessonControlsTest.PLAY, playPause.getContentDescription());
        playPause.performClick();
        View report = WordsLessonEndTest.runToReport(activity);
        List<String> resumed = LearningServer.requests().subList(reopened, LearningServer.requests().indexOf("POST mobile/words/saveLessonResults"));
        assertTrue(resumed.toString(), resumed.stream().noneMatch(request -> request.contains("getNextLesson")));
        // The results hold the first phrase's answer given before the app was closed.
        closeFirstLessonReport(activity, report);
        assertTrue(thrown.toString(), thrown.isEmpty());
    }
}
