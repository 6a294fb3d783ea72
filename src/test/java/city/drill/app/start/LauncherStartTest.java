package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import city.drill.app.CustomApplication;
import city.drill.app.ViewIds;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivity;
import city.drill.app.util.DeviceId;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The start: the manifest's application and launcher under Robolectric, against the learning server on this
 * machine. The README's start command runs this test; it prints what the first screen shows. A new user, whose
 * install a friend referred, then registers there and reaches the shell's main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @After
    public void stop() {
        LearningServer.stop();
        InstallReferrerClient.testReferrer = null;
    }

    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        Context context = startServer();
        // The install was referred by a friend: the store's referrer carries the friend's invitation code.
        String code = invitationCode("friend@example.com");
        InstallReferrerClient.testReferrer = "utm_source%3Dfriend%26invitationCode%3D" + code;

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity first = firstScreen(WelcomeActivity.class, launch);
        String screen = texts(first);
        System.out.println("First screen: " + first.getClass().getSimpleName() + "\n" + screen);
        assertEquals(RegistrationSetupActivity.class, first.getClass());
        assertNotNull(first.findViewById(ViewIds.native_language_fragment));
        // The native-language step asks to confirm the device's language (the server's Russian texts).
        assertTrue(screen, screen.startsWith("  Да, это мой язык\n  Да\n  Выбрать другой язык\n"));

        Activity shell = registerAsNewUser(first);
        assertEquals(ShellActivity.class, shell.getClass());
        Fragment main = ((ShellActivity) shell).getRootFragment();
        assertTrue(main instanceof ShellFragment && main.getView() != null && main.getView().isAttachedToWindow());
        String deviceId = DeviceId.generateDeviceId(context);
        assertTrue(LearningServer.requests().toString(), LearningServer.requests().containsAll(Arrays.asList(
                "GET mobile/isDeviceRegistered?deviceId=" + deviceId + "&invitationCode=" + code + "&applicationId=SHELL",
                "POST mobile/registerDevice")));
        // The registration carried the invitation code: the server knows who invited the device.
        assertEquals("friend@example.com", new JSONObject(call(new Request.Builder()
                .url(LearningServer.baseUrl() + "mobile/isDeviceRegistered?deviceId=" + deviceId))).getString("invitedUserName"));
    }

    /** Starts the learning server and points the app at it; the application's context. */
    static Context startServer() throws Exception {
        LessonScreenRun.startServer();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof CustomApplication);
        return context;
    }

    /** Builds a part's welcome activity and the screen it opens. */
    static Activity firstScreen(Class<? extends Activity> welcomeType, Intent launch) throws Exception {
        Activity welcome = Robolectric.buildActivity(welcomeType, launch).setup().get();
        // The welcome status is handled three seconds after it is asked for, on RxJava's own clock.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("the welcome screen moves on", next);
        assertTrue(welcome.isFinishing());
        return open(next);
    }

    /**
     * A new user on the registration's first step: picks English from the other languages, confirms it, goes on
     * as a new user and registers; the screen that registration opens.
     */
    static Activity registerAsNewUser(Activity setup) throws Exception {
        click(setup, "Выбрать другой язык");
        // The other languages: the server's (stubs/server/data/common.json).
        assertTrue(texts(setup), texts(setup).startsWith("  Русский\n  English\n"));
        click(setup, "English");
        click(setup, "Is this your native language?");
        assertTrue(texts(setup), texts(setup).startsWith("  No, I am new here\n  Yes, log in\n  Continue\n"));
        click(setup, "No, I am new here");
        click(setup, "Continue");
        Intent next = Shadows.shadowOf(setup).getNextStartedActivity();
        assertNotNull(texts(setup), next);
        assertTrue(setup.getSharedPreferences("app", Context.MODE_PRIVATE).getString("access_token", "").length() > 0);
        return open(next);
    }

    static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        pump();
        return activity;
    }

    /** Taps the shown view with this text (or the clickable view around it) and lets the app answer. */
    static void click(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is not shown in\n" + texts(activity), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        pump();
    }

    static void pump() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The invitation code of the account that the e-mailed login link of this address logs into. */
    static String invitationCode(String email) throws Exception {
        String login = "{\"email\":\"" + email + "\",\"key\":\"" + LearningServer.issueLoginKey(email) + "\"}";
        String token = new JSONObject(call(new Request.Builder().url(LearningServer.baseUrl() + "mobile/registerDevice")
                .post(RequestBody.create(MediaType.get("application/json"), login)))).getString("token");
        return new JSONObject(call(new Request.Builder().url(LearningServer.baseUrl() + "mobile/invitationCode")
                .header("Authorization", "token " + token))).getString("code");
    }

    private static String call(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.header("Accept-API", "64").build()).execute()) {
            return response.body().string();
        }
    }

    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
