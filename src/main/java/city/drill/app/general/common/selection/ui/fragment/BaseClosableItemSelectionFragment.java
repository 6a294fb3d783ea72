/*
 * Adds closing behaviour to item-selection dialogs. After the base view setup it registers a
 * handler that dismisses on outside taps or the close button and routes confirmed selections to
 * onItemSelected. By default onItemSelected posts a HandleResultEvent and dismisses. The selected
 * index is saved under "DATA", and restoreSelection, which subclasses call once items exist,
 * re-posts an ItemSelectedEvent for that index.
 */
package city.drill.app.general.common.selection.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.feature.dialog.ui.model.event.OutsideClickedEvent;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.r2.Analytics;
import city.drill.app.model.ActionModel;

public abstract class BaseClosableItemSelectionFragment<ITEM_TYPE, VIEW_BINDING extends ViewDataBinding, MODEL extends ActionModel> extends BaseItemSelectionFragment<ITEM_TYPE, VIEW_BINDING, MODEL> {

    public BaseClosableItemSelectionFragment(String dialogTag) {
        super(dialogTag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view, savedInstanceState);
    }

    private void setupView(View view, Bundle savedInstanceState) {
        // This runs after the parent's onViewCreated, so the adapter exists and its bus is already
        // attached.
        getEventBus().register(new ClosableSelectionHandler());
    }

    protected void onItemSelected(ItemSelectionConfirmedEvent<ITEM_TYPE> itemSelectionConfirmedEvent) {
        post(new HandleResultEvent<>(itemSelectionConfirmedEvent.item));

        dismiss();
    }

    protected void restoreSelection() {
        if (hasSavedState()) {
            final int itemIndex = getSavedState().getInt("DATA");

            // A saved index is used only if it fits the current items. A negative index posts
            // nothing, and so does one past the end, such as 3 with two items.
            if (itemIndex >= 0 && getItems().size() > itemIndex) {
                post(new ItemSelectedEvent<>(getItems().get(itemIndex)));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // getSelectedIndex reads the adapter, so this relies on the view having been set up.
        outState.putInt("DATA", getSelectedIndex());
    }

    class ClosableSelectionHandler {
        @RequestMethod
        public void handle(OutsideClickedEvent event) {
            // Only the outside tap is logged to analytics; the close button dismisses without
            // tracking.
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + '.' + "Outside");
            dismiss();
        }

        @RequestMethod
        public void handle(CloseClickedEvent event) {
            dismiss();
        }

        @RequestMethod
        public void handle(ItemSelectionConfirmedEvent<ITEM_TYPE> event) {
            onItemSelected(event);
        }
    }
}
