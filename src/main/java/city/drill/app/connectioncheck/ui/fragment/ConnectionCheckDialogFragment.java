/*
 * Shows the connection-check dialog bound to an injected ConnectionCheckPresenter. Once the view
 * exists, it registers an OK-click handler on the event bus, publishes the presenter to
 * modelSubject and the binding, dismisses when closeSignal emits true, and then starts the check
 * with retryCheck. The presenter field must be set through Injector before onViewCreated runs,
 * because every step there uses it. An OK click logs getDialogTag() plus ".Ok" to analytics and
 * dismisses the dialog.
 */
package city.drill.app.connectioncheck.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.databinding.ConnectionCheckBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.connectivity.check.presentation.ConnectionCheckPresenter;
import city.drill.app.util.r2.Analytics;

public class ConnectionCheckDialogFragment extends ClosableDialogFragment<ConnectionCheckPresenter> {
    ConnectionCheckPresenter presenter;
    ConnectionCheckBinding binding;

    public ConnectionCheckDialogFragment() {
        super("ConnectionCheck");
        this.setCancelOnOutside(false);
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
        // The layout is inflated without attaching to container because the fragment's returned
        // view is attached by the framework; the view returned by super is discarded.
        binding = ConnectionCheckBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public ConnectionCheckPresenter getViewModel() {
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
                .filter(ConnectionCheckCloseFunction.INSTANCE)
                .doOnNext(ignored -> timber.log.Timber.d("closeClickedEventNotifier: handling"))
                .subscribe(ignored -> dismiss()));
        // Called last, after the bus handler, binding and close subscription are in place, so they
        // are ready when the check starts.
        presenter.retryCheck();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Set on the Dialog itself as well as through setCancelOnOutside(false), so touches
        // outside the dialog do not cancel it.
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    class OkClickHandler {
        @RequestMethod
        public void handle(OkClickedEvent event) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Ok");
            dismiss();
        }

    }

    public interface Injector {
        void inject(ConnectionCheckDialogFragment dialog);
    }
}
