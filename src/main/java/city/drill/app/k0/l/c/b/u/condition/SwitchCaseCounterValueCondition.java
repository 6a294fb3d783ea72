/*
 * Generic request typed to yield an Integer, naming one data level and one counter type. Unlike
 * the counter conditions, it holds a single counter rather than an array, and it has no target
 * value.
 */
package city.drill.app.k0.l.c.b.u.condition;

import city.drill.app.action.model.lesson.flow.condition.GenericRequest;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

public class SwitchCaseCounterValueCondition extends GenericRequest<Integer> {
    public final CounterType counterType;
    public final DataLevelMarker dataLevel;

    /**
     * Constructor order is data level then counter, the reverse of the field declarations.
     */
    public SwitchCaseCounterValueCondition(DataLevelMarker dataLevel, CounterType counterType) {
        this.dataLevel = dataLevel;
        this.counterType = counterType;
    }

    @Override
    public String toString() {
        return "SwitchCaseCounterValueCondition{dataLevel=" + this.dataLevel + ", counterType=" + this.counterType + '}';
    }
}
