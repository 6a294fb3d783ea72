/*
 * Starts the words part on a fresh device through its MAIN action. The fake server is started, and
 * the welcome screen sends the device to registration setup. Registering a new user there lands on
 * WordsActivity with its lesson fragment attached and the device registered on the server.
 */
package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.words.welcome.ui.activity.WelcomeActivity;

import org.junit.Test;

import server.LearningServer;

/** The words part started on a fresh device (WORDS.MAIN): a new user registers and reaches WordsActivity. */
public class WordsRegistrationStartTest extends LessonScreenRun {

    @Test
    public void newUserRegistersIntoWords() throws Exception {
        Context context = LauncherStartTest.startServer();
        Activity setup = LauncherStartTest.firstScreen(WelcomeActivity.class,
                new Intent(context.getPackageName() + ".WORDS.MAIN"));
        assertEquals(RegistrationSetupActivity.class, setup.getClass());

        Activity words = LauncherStartTest.registerAsNewUser(setup);
        assertEquals(WordsActivity.class, words.getClass());
        // Attached to the window means the fragment's view is in the live screen, not only
        // created.
        assertTrue(((WordsActivity) words).getLessonFragment().getView().isAttachedToWindow());
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().contains("POST mobile/registerDevice"));
    }
}
