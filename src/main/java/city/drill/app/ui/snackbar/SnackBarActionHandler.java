/*
 * Action model behind a snackbar: two observables hold command text. A click first records a
 * USER_INTERACTION button-click analytics event labelled SnackBar.Action, then asks the
 * ActionModel to request ACTION_CLICKED_NOTIFICATION.
 */
package city.drill.app.ui.snackbar;

import android.view.View;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.model.ActionModel;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.util.r2.Analytics;

public class SnackBarActionHandler extends ActionModel {

    public CharSequenceObservable primaryCommands = new CharSequenceObservable();
    public CharSequenceObservable secondaryCommands = new CharSequenceObservable();

    public enum SnackBarAction {

        ACTION_CLICKED_NOTIFICATION
    }

    public void onSnackBarActionClicked(View view) {
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "SnackBar.Action");
        requestAction(SnackBarAction.ACTION_CLICKED_NOTIFICATION);
    }
}
