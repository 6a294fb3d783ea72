package city.drill.app.report.crash.ui.activity;

import android.app.Activity;

import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;

/**
 * Activity-scoped graph of the crash screen: the report screens it shows share one report view
 * model, and the report's messages show in message dialogs; the screen has no fields of its own to
 * inject.
 */
public interface CrashActivityComponent extends ActivityComponent<Activity>, ReportProblemFragment.Injector,
        ReportProblemStateFragment.Injector, MessageDialogFragment.MessageDialogInjector {

    interface Builder {
        CrashActivityComponent build();
    }
}
