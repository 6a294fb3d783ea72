/*
 * Base for dialog fragments that close on bus events. A handler registered in onViewCreated
 * handles two events. A close click tracks an analytics event named from the dialog tag plus
 * ".Close" and then dismisses. An outside click tracks ".Outside" and dismisses only while
 * cancelOnOutside holds. The same flag is copied into the platform dialog's
 * cancel-on-touch-outside setting when the dialog is built, and again whenever setCancelOnOutside
 * runs while a dialog exists.
 */
package city.drill.app.general.popup.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.feature.dialog.ui.model.event.OutsideClickedEvent;
import city.drill.app.ui.fragment.common.CommonStyledDialogFragmentWithViewModel;
import city.drill.app.util.r2.Analytics;

abstract public class ClosableDialogFragment<MODEL extends CloseDialogViewModel> extends CommonStyledDialogFragmentWithViewModel<MODEL> {
    /**
     * Defaults to true; it is read by the outside-click handler at event time and by
     * onCreateDialog when the dialog is built.
     */
    boolean cancelOnOutside = true;

    @SuppressWarnings("WeakerAccess")
    public ClosableDialogFragment(String dialogTag) {
        setDialogTag(dialogTag);
    }

    /**
     * Does nothing while getDialog() returns null, so a close event arriving without a dialog is
     * ignored.
     */
    private void closeDialog() {
        if (getDialog() != null) {
            dismiss();
        }
    }

    class DismissHandler {
        @RequestMethod
        public void handle(CloseClickedEvent closeClickedEvent) {
            // Goes through onCloseClicked with no view, so a subclass overriding that method also
            // sees close events that come from the bus.
            onCloseClicked(null);
        }

        @RequestMethod
        public void handle(OutsideClickedEvent evt) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Outside");

            if (cancelOnOutside) closeDialog();
        }
    }

    private void registerEventHandler(View view, Bundle savedInstanceSate) {
        getEventBus().registerHandler(new DismissHandler());
    }

    protected void onCloseClicked(View v) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Close");

        closeDialog();
    }

    public void setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;

        // Without a dialog only the field changes, and onCreateDialog applies it later.
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(cancelOnOutside);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCanceledOnTouchOutside(cancelOnOutside);

        return dialog;
    }
}
