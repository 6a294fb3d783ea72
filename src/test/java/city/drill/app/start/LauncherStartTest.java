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

import city.drill.app.CustomApplication;
import city.drill.app.ViewIds;
import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivity;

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
 * machine. The README's start command runs this test; it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void launcherOpensTheFirstScreen() throws Exception {
        LearningServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof CustomApplication);
        context.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", LearningServer.baseUrl()).commit();
        ApiConfig.init(context);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The welcome status is handled three seconds after it is asked for, on RxJava's own clock.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull("the welcome screen moves on", next);
        assertTrue(welcome.isFinishing());
        Activity first = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        StringBuilder screen = new StringBuilder();
        texts(first.getWindow().getDecorView(), screen);
        System.out.println("First screen: " + first.getClass().getSimpleName() + "\n" + screen);
        assertEquals(RegistrationSetupActivity.class, first.getClass());
        assertNotNull(first.findViewById(ViewIds.native_language_fragment));
        // The native-language step offers the server's languages (stubs/server/data/common.json).
        assertTrue(screen.toString(), screen.indexOf("  Русский\n  English\n") >= 0);
        assertTrue(screen.toString(), screen.indexOf("Failed to load important data") < 0);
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
