/*
 * Static setters that write the presenter and the ErrorPolicy into the fragment's package-private
 * fields; both must be called before the fragment's view is created, since onViewCreated uses
 * each.
 */
package city.drill.app.connectioncheck.ui.fragment;

import city.drill.app.connectivity.check.presentation.SpeedTestResultPresenter;
import city.drill.app.util.errors.ErrorPolicy;

public final class ConnectionSpeedTestDialogFragmentInjector {
    public static void setSpeedTestCalculator(ConnectionSpeedTestDialogFragment instance, ErrorPolicy speedTestCalculator) {
        instance.speedTestCalculator = speedTestCalculator;
    }

    public static void setPresenter(ConnectionSpeedTestDialogFragment instance, SpeedTestResultPresenter presenter) {
        instance.presenter = presenter;
    }
}
