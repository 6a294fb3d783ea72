/*
 * Sticky bus message carrying an item whose selection was confirmed. It is a class separate from
 * ItemSelectedEvent with the same single item field, and toString prints
 * ItemSelectionConfirmedEvent{item=...}.
 */
package city.drill.app.selection.event;

import city.drill.app.bus.StickyMessage;

public class ItemSelectionConfirmedEvent<T> extends StickyMessage {
    public final T item;

    public ItemSelectionConfirmedEvent(T item) {
        this.item = item;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ItemSelectionConfirmedEvent");
        sb.append("{item=").append(item);
        sb.append('}');
        return sb.toString();
    }
}
