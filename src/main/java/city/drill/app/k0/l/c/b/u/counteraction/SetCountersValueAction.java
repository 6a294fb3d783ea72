/*
 * Action that sets the named counters at a data level to one given value.
 */
package city.drill.app.k0.l.c.b.u.counteraction;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

public class SetCountersValueAction extends Action {
    public final CounterType[] counterTypes;
    public final DataLevelMarker dataLevel;
    public final int value;

    /**
     * The value comes first so that the counter types can stay varargs at the end.
     */
    public SetCountersValueAction(int i, DataLevelMarker dataLevel, CounterType... counterTypes) {
        this.value = i;
        this.counterTypes = counterTypes;
        this.dataLevel = dataLevel;
    }

    @Override
    public String toString() {
        return "SetCountersValueAction{counterTypes=" + Arrays.toString(this.counterTypes) + ", dataLevel=" + this.dataLevel + ", value=" + this.value + '}';
    }
}
