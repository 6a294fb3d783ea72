package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import city.drill.app.authorization.ui.activity.LoginActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LearningServer;

/**
 * The e-mailed login link on a new device (LoginActivity from the server's web/authorize/SHELL?email=..&key=..): a link
 * with a wrong key shows the app's failed-login message; the right one logs in and opens its part once. A second link
 * opened while logged in offers Logout, which clears the token and leaves the link's login; a wrong key typed there fails
 * and leaves the user not logged in, and the right key logs in.
 */
public class LoginLinkStartTest extends LessonScreenRun {

    @Test
    public void loginLinkOpensItsPartOnce() throws Exception {
        Context context = LauncherStartTest.startServer();
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String key = LearningServer.issueLoginKey("friend@example.com");

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, link("wrong")).setup();
        LauncherStartTest.pump();
        ShadowActivity shadow = Shadows.shadowOf(login.get());
        assertNull(shadow.getNextStartedActivity());
        assertFalse(preferences.contains("access_token"));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertTrue(LauncherStartTest.find(message.getWindow().getDecorView(), "Failed to login") != null);

        login.newIntent(link(key));
        LauncherStartTest.pump();
        Intent part = shadow.getNextStartedActivity();
        assertEquals(context.getPackageName() + ".SHELL.MAIN", part.getAction());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(login.get().isFinishing());
        assertTrue(preferences.getString("access_token", "").length() > 0);
        assertEquals(2, Collections.frequency(LearningServer.requests(), "POST mobile/registerDevice"));

        // A second link opened while logged in: Logout clears the token, and the page offers the link's login, which
        // stores the account's token again.
        String token = preferences.getString("access_token", "");
        key = LearningServer.issueLoginKey("friend@example.com");
        login = Robolectric.buildActivity(LoginActivity.class, link(key)).setup();
        LauncherStartTest.pump();
        View page = login.get().getWindow().getDecorView();
        assertEquals(List.of("Registration hint", "Already logged in warning", "Keep login", "Logout"), texts(page));
        assertTrue(click(page, "Logout"));
        pump(30);
        assertFalse(preferences.contains("access_token"));
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("friend@example.com", "Login")));
        // A wrong key typed in fails with the message, and the page's model does not count the user as logged in (with
        // a kept token the page would show its loading view).
        EditText keyField = (EditText) find(page, key);
        keyField.setText("wrong");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(click(page, "Login"));
        LauncherStartTest.pump();
        assertNotSame(message, ShadowDialog.getLatestDialog());
        assertTrue(LauncherStartTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Failed to login") != null);
        assertFalse("counted as logged in after a failed login", login.get().getLoginFragment().getViewModel().loginPresenter.loggedIn.getValue());
        keyField.setText(key);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(click(page, "Login"));
        LauncherStartTest.pump();
        assertEquals(context.getPackageName() + ".SHELL.MAIN", Shadows.shadowOf(login.get()).getNextStartedActivity().getAction());
        assertEquals(token, preferences.getString("access_token", ""));
    }

    private static Intent link(String key) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(LearningServer.baseUrl() + "web/authorize/SHELL?email=friend@example.com&key=" + key));
    }
}
