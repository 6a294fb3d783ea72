/*
 * Base for non-dialog fragments that close on a bus event. A handler registered in onViewCreated
 * answers a close click by tracking an analytics event named from the tag plus ".Close". It then
 * calls closeFragment, which subclasses may override.
 */
package city.drill.app.general.popup.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.model.ActionModel;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.util.r2.Analytics;

abstract public class ClosableFragment<VIEW_BINDING extends ViewDataBinding, MODEL extends ActionModel> extends CommonFragmentWithViewBinding<VIEW_BINDING, MODEL> {
    /**
     * The stack name is stored as the tag, which the analytics event names are built from.
     */
    public ClosableFragment(String stackName) {
        this.setDialogTag(stackName);
    }

    protected void closeFragment() {
        // Dismisses without first checking for a dialog, unlike the dialog bases.
        dismiss();
    }

    class CloseHandler {
        @RequestMethod
        public void handle(CloseClickedEvent evt) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Close");

            closeFragment();
        }
    }

    private void registerEventHandler(View view, Bundle savedInstanceSate) {
        getEventBus().registerHandler(new CloseHandler());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }
}
