package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonCommandsFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.shell.main.applicationselection.ui.fragment.ApplicationSelectionFragment;
import city.drill.app.shell.main.help.ui.fragment.HelpFragment;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The shell's dialogs, run as a user from its task list and its side menu (part picker, help, profile, invitation), and
 * the lesson's commands list, for a device registered by its login link against the learning server.
 */
public class ShellDialogsTest extends LessonScreenRun {

    private String token;

    /** One run as a user (the app's part registry takes each part once per process, so one test). */
    @Test
    public void shellDialogsAndTheCommandsListWorkFromTheirMenus() throws Exception {
        ShellActivity activity = startShell();
        ShellFragment shell = (ShellFragment) activity.getRootFragment();

        // The menu's help opens the shell help over the screen.
        assertTrue(click(shell.getView(), "Menu help"));
        pump(10);
        Fragment help = top(shell);
        assertTrue(String.valueOf(help), help instanceof HelpFragment);
        assertTrue(texts(help.getView()).contains("Action shell help main"));
        activity.onBackPressed();
        pump(5);
        assertFalse(top(shell) instanceof HelpFragment);

        // The invitation's mail carries the server's code.
        assertTrue(click(shell.getView(), "Menu common invite friend"));
        pump(20);
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String code = new JSONObject(get("mobile/invitationCode")).getString("code");
        assertEquals("Learn English with me: enter my invitation code " + code + " when you register.",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // The avatar's profile edit sends the typed name and the picked language to learn.
        shell.getPresenter().getLessonPreferences().onEditProfileClicked(null);
        pump(20);
        Fragment profile = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(String.valueOf(profile), profile instanceof ProfileEditFragment);
        // The server's languages to learn for a Russian speaker, shown by their keys.
        assertTrue(texts(profile.getView()).containsAll(List.of("en", "de")));
        find(profile.getView(), EditText.class).setText("Anna");
        assertTrue(click(profile.getView(), "de"));
        pump(3);
        assertTrue(click(profile.getView(), "Action common save"));
        pump(20);
        assertTrue(LearningServer.requests().contains("POST mobile/updateProfile"));
        JSONObject stored = new JSONObject(get("mobile/getProfile"));
        assertEquals("Anna", stored.getString("name"));
        assertEquals("de", stored.getString("learningLanguage"));
        // The reloaded profile reaches the side menu, which the menu button opens.
        shell.getBinding().menuButton.performClick();
        pump(3);
        assertTrue(texts(shell.getView()).contains("Menu common learning language: de"));

        // The day's shell task asks for a part in the picker and starts the picked one.
        assertTrue(click(shell.getView(), "Action shell application selection mood app description"));
        pump(2);
        assertTrue(click(shell.getView(), "Action shell task selection confirm"));
        pump(10);
        Fragment picker = top(shell);
        assertTrue(String.valueOf(picker), picker instanceof ApplicationSelectionFragment);
        assertTrue(click(picker.getView(), "Action shell application selection write app name"));
        pump(2);
        assertTrue(click(picker.getView(), "Action shell application selection confirm"));
        pump(20);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(LearningServer.requests().contains("POST mobile/shell/startGlobalLessonTask"));

        // A lesson's "more commands" opens its commands list.
        WordsActivity words = Robolectric.buildActivity(WordsActivity.class).setup().get();
        pump(20);
        LessonFragment<?> lesson = words.getLessonFragment();
        lesson.getEventBus().send(new ShowMoreCommands()).subscribe();
        pump(10);
        Fragment commands = words.getSupportFragmentManager().getFragments().get(words.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(String.valueOf(commands), commands instanceof LessonCommandsFragment);
        assertTrue(texts(commands.getView()).containsAll(List.of("Know", "Pause", "Stop")));
    }

    private ShellActivity startShell() throws Exception {
        startServer();
        // A device registered through the e-mailed login link: the profile's owner, with a theme already picked.
        String key = LearningServer.issueLoginKey("user@example.org");
        token = registerDevice("{\"deviceId\":\"device-1\",\"email\":\"user@example.org\",\"key\":\"" + key + "\"}", "BEIGE");
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();
        ShellFragment shell = (ShellFragment) activity.getRootFragment();
        for (int i = 0; i < 100 && !shell.getPresenter().getLessonState().blockingFirst().isPresent(); i++) {
            pump(1);
        }
        pump(5);
        return activity;
    }

    private String get(String route) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(LearningServer.baseUrl() + route)
                .header("Accept-API", "64").header("Authorization", "token " + token).build()).execute()) {
            return response.body().string();
        }
    }

    /** The RxJava chains run on their own threads; the main looper's clock moves on with each pump (input debounce). */
    protected static void pump(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static Fragment top(ShellFragment shell) {
        List<Fragment> shown = shell.getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }
}
