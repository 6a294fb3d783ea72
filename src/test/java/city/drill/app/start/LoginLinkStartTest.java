package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import city.drill.app.authorization.ui.activity.LoginActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.LearningServer;

/**
 * The e-mailed login link on a new device (LoginActivity from http://localhost/login/SHELL?key=..&email=..): a link
 * with a wrong key shows the app's failed-login message; the right one logs in and opens its part once.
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
    }

    private static Intent link(String key) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/login/SHELL?key=" + key + "&email=friend@example.com"));
    }
}
