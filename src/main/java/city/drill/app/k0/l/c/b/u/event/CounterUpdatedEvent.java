/*
 * Message extending StickyMessage that reports a counter change for one item at a data level. It
 * carries the value before and after the change.
 */
package city.drill.app.k0.l.c.b.u.event;

import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.bus.StickyMessage;

public class CounterUpdatedEvent extends StickyMessage {
    public final CounterType counterType;
    public final int currentValue;
    public final DataLevelMarker dataLevel;
    public final LevelItem item;
    public final int previousValue;

    /**
     * Takes the values in previous-then-current order, so swapping the two arguments silently
     * reverses the reported change.
     */
    public CounterUpdatedEvent(LevelItem levelItem, DataLevelMarker dataLevel, CounterType counterType2, int previousValue, int currentValue) {
        this.item = levelItem;
        this.dataLevel = dataLevel;
        this.counterType = counterType2;
        this.previousValue = previousValue;
        this.currentValue = currentValue;
    }

    @Override
    public String toString() {
        // Calls item.getDisplayName(), so printing needs a non-null item. The other fields are
        // concatenated as they are.
        return "CounterUpdatedEvent{item=" + this.item.getDisplayName() + ", dataLevel=" + this.dataLevel + ", counterType=" + this.counterType + ", previousValue=" + this.previousValue + ", currentValue=" + this.currentValue + '}';
    }
}
