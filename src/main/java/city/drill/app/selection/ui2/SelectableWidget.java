/*
 * List adapter whose items can be selected. The constructor registers a SelectionHandler on the
 * event bus, and each ItemSelectedEvent delivered to it overwrites selectedItem. enabledWhen feeds
 * an outside Boolean stream into an observable that enabledState exposes.
 */
package city.drill.app.selection.ui2;

import androidx.databinding.ViewDataBinding;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.bus.RequestMethod;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.ui.widget.DataBindingListAdapter;

import io.reactivex.Flowable;

public abstract class SelectableWidget<ITEM_TYPE, VM extends RadioItem, VIEW_BINDING extends ViewDataBinding>
        extends DataBindingListAdapter<ITEM_TYPE, VM, VIEW_BINDING> {
    private final BooleanObservable lifecycle = new BooleanObservable();
    ITEM_TYPE selectedItem;

    public SelectableWidget() {
        SelectionHandler handler = new SelectionHandler();
        getEventBus().register(handler);
    }

    public <T extends SelectableWidget> T enabledWhen(Flowable<Boolean> enabled) {
        // The subscription is handed to addSubscription. The widget itself is returned for
        // chaining, with an unchecked cast to the caller's type.
        addSubscription(enabled.subscribe(lifecycle.asConsumer()));
        return (T) this;
    }

    public Flowable<Boolean> enabledState() {
        return lifecycle.observe();
    }

    public ITEM_TYPE getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedIndex() {
        // With nothing selected this looks up null; an item not among the current items gives -1
        // from indexOf.
        return getItems().indexOf(getSelectedItem());
    }

    public void setSelectedItem(ITEM_TYPE selectedItem) {
        this.selectedItem = selectedItem;
    }

    // Keeps the selected item in sync with selection events from the event bus
    class SelectionHandler {
        @RequestMethod
        public void handle(ItemSelectedEvent<ITEM_TYPE> event) {
            setSelectedItem(event.item);
        }
    }
}
