/*
 * Request whose Integer answer is the maximum value of one counter type for a given item and data
 * level.
 */
package city.drill.app.k0.l.c.b.u.request;

import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;
import city.drill.app.k0.l.c.b.level.LevelItem;
import city.drill.app.bus.ActionRequest;

public class GetMaxCounterValueRequest extends ActionRequest<Integer> {

    public final CounterType counterType;
    public final DataLevelMarker dataLevel;
    public final LevelItem item;

    public GetMaxCounterValueRequest(LevelItem levelItem, DataLevelMarker dataLevel, CounterType counterType2) {
        this.item = levelItem;
        this.dataLevel = dataLevel;
        this.counterType = counterType2;
    }

    @Override
    public String toString() {
        // Uses item.getDisplayName(), so toString requires the item to be non-null.
        return "GetMaxCounterValueRequest{item=" + this.item.getDisplayName() + ", dataLevel=" + this.dataLevel + ", counterType=" + this.counterType + '}';
    }
}
