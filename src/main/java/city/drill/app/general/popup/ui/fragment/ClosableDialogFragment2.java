/*
 * Gives the same close behavior on a view-binding fragment. A handler registered in onViewCreated
 * tracks ".Close" or ".Outside" against the dialog tag and then dismisses, but for an outside
 * click only while cancelOnOutside holds. Here the close path does not pass through an overridable
 * method. setCancelOnOutside only stores the flag, so the flag reaches the platform dialog only
 * when onCreateDialog runs after the call.
 */
package city.drill.app.general.popup.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.feature.dialog.ui.model.event.OutsideClickedEvent;
import city.drill.app.ui.fragment.common.CommonStyledDialogFragmentWithViewBinding;
import city.drill.app.util.r2.Analytics;

abstract public class ClosableDialogFragment2<VIEW_BINDING extends ViewDataBinding, MODEL extends CloseDialogViewModel> extends CommonStyledDialogFragmentWithViewBinding<VIEW_BINDING, MODEL> {
    boolean cancelOnOutside = true;

    /** Whether a touch outside the dialog closes it (true unless a subclass turns it off). */
    public void setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;
    }

    @SuppressWarnings("WeakerAccess")
    public ClosableDialogFragment2(String dialogTag) {
        setDialogTag(dialogTag);
    }

    /**
     * Does nothing while getDialog() returns null.
     */
    private void closeDialog() {
        if (getDialog() != null) {
            dismiss();
        }
    }

    class BindingDismissHandler {
        @RequestMethod
        public void handle(CloseClickedEvent closeClickedEvent) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Close");

            closeDialog();
        }

        @RequestMethod
        public void handle(OutsideClickedEvent evt) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Outside");

            // The flag is read when the event arrives, so a later change still governs this path
            // even though the platform setting keeps the value it had in onCreateDialog.
            if (cancelOnOutside) closeDialog();
        }
    }

    private void registerEventHandler(View view, Bundle savedInstanceSate) {
        getEventBus().registerHandler(new BindingDismissHandler());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Applies the flag as it stands at creation; setCancelOnOutside calls made afterwards do
        // not reach this dialog.
        dialog.setCanceledOnTouchOutside(cancelOnOutside);

        return dialog;
    }
}
