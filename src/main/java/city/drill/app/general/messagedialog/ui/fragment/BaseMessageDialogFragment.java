/*
 * Base for message dialogs whose arguments Bundle (title, message, button labels, analytics
 * identifier, modal flag) is filled by a builder and turned into a model by the subclass's
 * createModel. initModel picks the dialog tag and creates the model, and onViewCreated then
 * registers ButtonClickHandler and publishes the model to modelSubject. Button clicks are tracked
 * with the dialog tag and forwarded to the OK or Cancel listener, if one is set.
 */
package city.drill.app.general.messagedialog.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.tariff.checkout.TariffCheckoutScreen;
import city.drill.app.tariff.checkout.event.CancelClickedEvent;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.util.r2.Analytics;

public abstract class BaseMessageDialogFragment<MODEL extends TariffCheckoutScreen> extends ClosableDialogFragment<MODEL> {

    /**
     * Null until initModel runs, so getViewModel also returns null before then.
     */
    MODEL model;

    DialogInterface.OnClickListener cancelListener;

    DialogInterface.OnClickListener okListener;

    public BaseMessageDialogFragment(String logCategory) {
        super(logCategory);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        // When "MODAL" is absent, getBoolean gives false, so touching outside cancels the dialog;
        // arguments must already be set, or getArguments() returns null and this line throws.
        setCancelOnOutside(!getArguments().getBoolean("MODAL"));
        getEventDispatcher().register(new ButtonClickHandler());
        // Publishes the model only after the view exists and the handler is registered.
        modelSubject.onNext(model);
    }

    @Override
    protected void initModel(ActivityComponent injector) {
        // Uses the "ANALYTICS_IDENTIFIER" argument as the tag when present and otherwise keeps the
        // current tag.
        setDialogTag(getArguments().getString("ANALYTICS_IDENTIFIER", this.getDialogTag()));
        model = createModel();
    }

    @Override
    public MODEL getViewModel() {
        return model;
    }

    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(DialogInterface.OnClickListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    class ButtonClickHandler {
        @RequestMethod
        public void handle(OkClickedEvent event) {
            // For example, the tag "HELP.X" logs "HELP.X.Ok"; with no listener set, the click is
            // only tracked.
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Ok");
            if (okListener != null) {
                okListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
            }
        }

        @RequestMethod
        public void handle(CancelClickedEvent event) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Cancel");
            if (cancelListener != null) {
                cancelListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    protected abstract MODEL createModel();

    /**
     * Collects options in a Bundle and attaches it to the fragment in build; listeners go straight
     * onto the fragment.
     */
    public abstract static class BaseMessageDialogBuilder<T extends BaseMessageDialogFragment, B extends BaseMessageDialogBuilder> {
        protected T fragment;

        Bundle arguments = new Bundle();

        public BaseMessageDialogBuilder(T fragment) {
            this.fragment = fragment;
        }

        public BaseMessageDialogFragment build() {
            // A Cancel label without an OK label is rejected.
            if (arguments.containsKey("CANCEL_BUTTON") && !arguments.containsKey("OK_BUTTON")) {
                throw new IllegalArgumentException("The OK button should be specified in case cancel button is specified");
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        public B setAnalyticsIdentifier(String identifier) {
            arguments.putString("ANALYTICS_IDENTIFIER", identifier);

            return self();
        }

        public B setTitle(CharSequence title) {
            arguments.putCharSequence("TITLE", title);

            return self();
        }

        public B setMessage(CharSequence message) {
            arguments.putCharSequence("MESSAGE", message);
            return self();
        }

        public B setOkButton(String ok, DialogInterface.OnClickListener listener) {
            arguments.putString("OK_BUTTON", ok);

            // A null listener leaves any earlier OK listener in place.
            if (listener != null) {
                fragment.setOkListener(listener);
            }
            return self();
        }

        public B setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Only dismiss events with noStateLoss set reach the listener, and the subscription is
            // registered with the fragment through addViewDisposable.
            fragment.addViewDisposable(fragment.dismissEvents().filter(x -> x.noStateLoss)
              .subscribe(x -> listener.onDismiss(fragment.getDialog())));

            return self();
        }

        public abstract B self();
    }
}
