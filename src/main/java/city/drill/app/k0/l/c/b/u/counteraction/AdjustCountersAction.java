/*
 * Action that changes the named counters at a data level by a signed delta.
 */
package city.drill.app.k0.l.c.b.u.counteraction;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

public class AdjustCountersAction extends Action {
    public final CounterType[] counterTypes;
    public final DataLevelMarker dataLevel;
    public final int delta;

    public AdjustCountersAction(int delta, DataLevelMarker dataLevel, CounterType... counterTypes) {
        this.delta = delta;
        this.counterTypes = counterTypes;
        this.dataLevel = dataLevel;
    }

    /**
     * create fixes delta at 1, so create(level, a, b) builds the same action as new
     * AdjustCountersAction(1, level, a, b).
     */
    public static AdjustCountersAction create(DataLevelMarker dataLevelMarker, CounterType... counterTypes) {
        return new AdjustCountersAction(1, dataLevelMarker, counterTypes);
    }

    @Override
    public String toString() {
        // Prints the counters with Arrays.toString, then the level and delta.
        return "AdjustCountersAction{counterTypes=" + Arrays.toString(this.counterTypes) + ", dataLevel=" + this.dataLevel + ", delta=" + this.delta + '}';
    }
}
