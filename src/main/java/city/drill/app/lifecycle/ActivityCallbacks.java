/*
 * Writes one Timber debug line for each activity lifecycle callback. Each line is the event name,
 * a colon and the activity's simple class name, for example "resumed: CrashActivity".
 */
package city.drill.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by CustomApplicationBase.onCreate; logs each activity's lifecycle step.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private void log(String event, Activity activity) {
        timber.log.Timber.d("%s: %s", event, activity.getClass().getSimpleName());
    }

    /**
     * savedInstanceState is not logged, so a fresh creation and a recreation look the same.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log("created", activity);
    }

    @Override public void onActivityStarted(Activity activity) {
        log("started", activity);
    }

    @Override public void onActivityResumed(Activity activity) {
        log("resumed", activity);
    }

    @Override public void onActivityPaused(Activity activity) {
        log("paused", activity);
    }

    @Override public void onActivityStopped(Activity activity) {
        log("stopped", activity);
    }

    /**
     * Only the event is logged, and the outState bundle is left untouched.
     */
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        log("saveInstanceState", activity);
    }

    @Override public void onActivityDestroyed(Activity activity) {
        log("destroyed", activity);
    }
}
