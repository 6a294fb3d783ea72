/*
 * Shows the connection speed-test dialog bound to an injected SpeedTestResultPresenter. Once the
 * view exists, it registers an OK-click handler on the event bus, publishes the presenter to
 * modelSubject and the binding, dismisses when closeSignal emits true, routes non-empty errorText
 * messages to ErrorHandler, and finally starts the test with retrySpeedTest. Both presenter and
 * speedTestCalculator must be set through Injector before onViewCreated, since those steps use
 * them. Unlike the connection-check dialog, it also turns off dismiss-on-resume.
 */
package city.drill.app.connectioncheck.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.databinding.ConnectionSpeedTestBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.connectivity.check.presentation.SpeedTestResultPresenter;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.errors.ErrorHandler;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.errors.ErrorPolicy;

public class ConnectionSpeedTestDialogFragment extends ClosableDialogFragment<SpeedTestResultPresenter> {
    SpeedTestResultPresenter presenter;
    ErrorPolicy speedTestCalculator;
    ConnectionSpeedTestBinding binding;

    public ConnectionSpeedTestDialogFragment() {
        super("ConnectionSpeedTest");
        this.setCancelOnOutside(false);
        this.setDismissOnResume(false);
        this.setHandlesOrientation(true);
    }

    /**
     * The component must also implement Injector, or this cast throws ClassCastException.
     */
    @Override
    protected void inject(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ConnectionSpeedTestBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public SpeedTestResultPresenter getViewModel() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        getEventBus().register(new OkClickHandler());
        modelSubject.onNext(presenter);
        binding.setViewModel(presenter);
        addSubscription(presenter.closeSignal
                .filter(ConnectionSpeedTestCloseFunction.INSTANCE)
                .doOnNext(ignored -> timber.log.Timber.d("closeClickedEventNotifier: handling"))
                .subscribe(ignored -> dismiss()));
        // Shows each non-empty error message once, then clears it
        addDisposable(presenter.errorText
                .observe()
                .filter(sequence -> !StringUtils.isEmpty(sequence))
                .doOnNext(sequence -> presenter.errorText.setValue(""))
                .subscribe(sequence -> {
                    // Clearing before showing is safe because the "" written back is dropped by
                    // the non-empty filter, so no blank error is shown, and the same text set
                    // again later is shown again. For example, "Timeout" passes, errorText becomes
                    // "", and "Timeout" is shown at VERBOSE level. Whether VERBOSE is silenced is
                    // asked of speedTestCalculator for each message.
                    ErrorHandler.showError(null, sequence, ErrorLevel.VERBOSE, null, speedTestCalculator.isLevelSilenced(ErrorLevel.VERBOSE), getView(), this);
                }));
        // Called last, after the handlers, binding and subscriptions are in place, so they are
        // ready when the test starts.
        presenter.retrySpeedTest();
    }

    class OkClickHandler {
        @RequestMethod
        public void handle(OkClickedEvent event) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Ok");
            dismiss();
        }

    }

    public interface Injector {
        void inject(ConnectionSpeedTestDialogFragment dialog);
    }
}
