/*
 * Concrete message dialog that inflates PopupWindowBindingBase and binds it to a
 * TariffCheckoutScreen built from the arguments Bundle. initModel first lets the activity
 * component inject the fragment, then runs the base class's tag and model setup, and onViewCreated
 * binds the model after the base class has registered its click handler. Nested builders create
 * the fragment, and OkMessageDialogBuilder adds an OK button that closes it.
 */
package city.drill.app.general.messagedialog.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import city.drill.app.tariff.checkout.TariffCheckoutScreen;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.databinding.PopupWindowBindingBase;
import city.drill.app.injection.component.ActivityComponent;

import io.reactivex.Flowable;

public class MessageDialogFragment extends BaseMessageDialogFragment<TariffCheckoutScreen> {

    PopupWindowBindingBase binding;

    public MessageDialogFragment() {
        super("MessageDialog");
        setHandlesOrientation(true);
    }

    /**
     * Private to this class and separate from the base class's method of the same name; it runs
     * after super.onViewCreated, once the model exists.
     */
    private void registerEventHandler(View view, Bundle savedInstanceState) {
        binding.setViewModel(model);
    }

    @Override
    protected void initModel(ActivityComponent injector) {
        ((MessageDialogInjector) injector).inject(this);

        super.initModel(injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The base class's view is discarded, and the binding's root becomes the dialog content.
        binding = PopupWindowBindingBase.inflate(inflater, container, false);

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    public static class OkMessageDialogBuilder extends MessageDialogBuilder {
        public OkMessageDialogBuilder() {

            super();

            setOkButton(MessageAccessor.getMessage(PromptId.ACTION_OK), (x, y) -> {
                // The listener reads the builder's fragment field, so it closes the fragment that
                // this builder built.
                fragment.dismiss();
            });
        }
    }

    public static class MessageDialogBuilder extends BaseMessageDialogBuilder<MessageDialogFragment, MessageDialogBuilder> {

        public MessageDialogBuilder() {
            super(new MessageDialogFragment());
        }

        @Override
        public MessageDialogBuilder self() {
            return this;
        }
    }

    @Override
    protected TariffCheckoutScreen createModel() {
        // Missing texts default to "", and each button label is wrapped in a single-item Flowable.
        return new TariffCheckoutScreen(
                getArguments().getCharSequence("TITLE", ""),
                getArguments().getCharSequence("MESSAGE", ""),
                Flowable.just(getArguments().getString("OK_BUTTON", "")),
                Flowable.just(getArguments().getString("CANCEL_BUTTON", ""))
        );
    }

    @Override
    public String getLogTag() {
        // With no identifier and no message, this produces the base tag plus
        // ".NO_IDENTIFIER(null)".
        return super.getLogTag() + "." + getArguments().getString("ANALYTICS_IDENTIFIER", "NO_IDENTIFIER") + "(" + getArguments().getCharSequence("MESSAGE") + ")";
    }

    public interface MessageDialogInjector {
        void inject(MessageDialogFragment fragment);
    }
}
