package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.LearningServer;

/**
 * A part's screen (WRITE.MAIN, then the launcher SHELL.MAIN, LISTEN.MAIN and WATCH.MAIN through their welcome) on a
 * device whose token the server refuses (401): the profile is asked for once, the app logs out and opens the
 * registration's first step.
 */
public class RefusedTokenStartTest extends LessonScreenRun {

    @Test
    public void refusedTokenLogsOutIntoTheRegistration() throws Exception {
        preferences = startServer();
        logsOut(() -> Robolectric.buildActivity(WriteActivity.class).setup().get());
        Context context = RuntimeEnvironment.getApplication();
        for (String part : List.of("SHELL", "LISTEN", "WATCH")) {
            Intent main = new Intent(context.getPackageName() + "." + part + ".MAIN");
            String welcome = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
            logsOut(() -> LauncherStartTest.firstScreen(Class.forName(welcome).asSubclass(Activity.class), main));
        }
    }

    /** Starts the screen with the refused token and follows it into the registration. */
    private void logsOut(Callable<Activity> start) throws Exception {
        preferences.edit().putString("access_token", "refused").commit();
        int from = LearningServer.requests().size();
        Activity screen = start.call();
        pump(30);
        List<String> requests = LearningServer.requests().subList(from, LearningServer.requests().size());
        assertEquals(requests.toString(), 1, Collections.frequency(requests, "GET mobile/getProfile"));
        assertFalse(preferences.contains("access_token"));
        assertTrue(screen.isFinishing());
        Activity setup = LauncherStartTest.open(Shadows.shadowOf(screen).getNextStartedActivity());
        assertNull("one screen opens", Shadows.shadowOf(screen).getNextStartedActivity());
        String shown = LauncherStartTest.texts(setup);
        System.out.println("After the refused token on " + screen.getClass().getName() + ": " + requests + "\n" + shown);
        assertTrue(shown, shown.startsWith("  Да, это мой язык\n  Да\n  Выбрать другой язык\n"));
    }
}
