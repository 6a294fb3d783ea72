/*
 * Action naming counter types at a data level to reset. It carries no value, unlike the set and
 * adjust actions.
 */
package city.drill.app.k0.l.c.b.u.counteraction;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

public class ResetCountersAction extends Action {

    public final CounterType[] counterTypes;
    public final DataLevelMarker dataLevel;

    /**
     * The varargs array is kept by reference, and an empty call stores an empty array.
     */
    public ResetCountersAction(DataLevelMarker dataLevel, CounterType... counterTypes) {
        this.counterTypes = counterTypes;
        this.dataLevel = dataLevel;
    }

    @Override
    public String toString() {
        return "ResetCountersAction{counterTypes=" + Arrays.toString(this.counterTypes) + ", dataLevel=" + this.dataLevel + '}';
    }
}
