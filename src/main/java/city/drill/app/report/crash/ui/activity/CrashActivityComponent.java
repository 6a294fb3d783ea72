package city.drill.app.report.crash.ui.activity;

import android.app.Activity;

import city.drill.app.injection.component.ActivityComponent;

/**
 * Activity-scoped graph of the crash screen; the screen has no fields of its own to inject.
 */
public interface CrashActivityComponent extends ActivityComponent<Activity> {

    interface Builder {
        CrashActivityComponent build();
    }
}
