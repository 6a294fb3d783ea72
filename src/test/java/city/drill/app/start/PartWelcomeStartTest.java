/*
 * Collects the package's declared activities whose names end in the welcome-activity suffix,
 * skipping the launcher, then builds each under Robolectric and checks that its root fragment is
 * the matching welcome fragment, added and with its view attached to a parent. Problems are
 * gathered per activity instead of thrown, so one broken part does not hide the others, and the
 * run then requires exactly three such activities.
 */
package city.drill.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import city.drill.app.ui.activity.common.CommonContentRootActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The other parts' Welcome activities (the manifest's, besides the shell's launcher) start as the launcher does:
 * each builds its component from the application's and shows its own welcome fragment.
 */
public class PartWelcomeStartTest extends LessonScreenRun {

    @Test
    public void eachPartWelcomeShowsItsWelcomeFragment() throws Exception {
        Context context = LauncherStartTest.startServer();

        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        List<String> parts = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo activity : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            if (!activity.name.endsWith(".welcome.ui.activity.WelcomeActivity") || activity.name.equals(launcher)) {
                continue;
            }
            parts.add(activity.name);
            try {
                CommonContentRootActivity welcome = Robolectric.buildActivity(
                        Class.forName(activity.name).asSubclass(CommonContentRootActivity.class)).setup().get();
                // Lets work posted to the main looper during setup run before the root fragment is
                // read.
                ShadowLooper.idleMainLooper();
                Fragment shown = welcome.getRootFragment();
                // The expected fragment comes from swapping the name's tail:
                // x.welcome.ui.activity.WelcomeActivity becomes
                // x.welcome.ui.fragment.WelcomeFragment.
                String expected = activity.name.replace(".ui.activity.WelcomeActivity", ".ui.fragment.WelcomeFragment");
                // A view with no parent was inflated but never placed in the screen, so it counts
                // as not shown.
                if (shown == null || !shown.getClass().getName().equals(expected) || !shown.isAdded() || shown.getView() == null
                        || shown.getView().getParent() == null) {
                    failures.add(activity.name + ": root fragment " + shown + " is not a shown " + expected);
                }
            } catch (Throwable e) {
                // Catching Throwable also records class-loading and setup errors, and the loop
                // moves on to the next part.
                e.printStackTrace();
                failures.add(activity.name + ": " + e);
            }
        }
        assertEquals("the words, books and watch parts", 3, parts.size());
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
