package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.LearningServer;

/**
 * A part's screen (WRITE.MAIN) on a device whose token the server refuses (401): the profile is asked for once, the
 * app logs out and opens the registration's first step.
 */
public class RefusedTokenStartTest extends LessonScreenRun {

    @Test
    public void refusedTokenLogsOutIntoTheRegistration() throws Exception {
        preferences = startServer();
        preferences.edit().putString("access_token", "refused").commit();
        Activity write = Robolectric.buildActivity(WriteActivity.class).setup().get();
        pump(30);
        assertEquals(List.of("GET mobile/getProfile"), LearningServer.requests());
        assertFalse(preferences.contains("access_token"));
        assertTrue(write.isFinishing());
        Activity setup = LauncherStartTest.open(Shadows.shadowOf(write).getNextStartedActivity());
        String screen = LauncherStartTest.texts(setup);
        System.out.println("After the refused token: " + setup.getClass().getName() + "\n" + screen);
        assertTrue(screen, screen.startsWith("  Да, это мой язык\n  Да\n  Выбрать другой язык\n"));
    }
}
