/*
 * Sticky bus message carrying the selected item; SelectableWidget listens for it to update its
 * selection. toString gives, for example, ItemSelectedEvent{item=apple}.
 */
package city.drill.app.selection.event;

import city.drill.app.bus.StickyMessage;

public class ItemSelectedEvent<T> extends StickyMessage {
    public final T item;

    public ItemSelectedEvent(T item) {
        this.item = item;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ItemSelectedEvent");
        sb.append("{item=").append(item);
        sb.append('}');
        return sb.toString();
    }
}
