/*
 * Condition that carries a target value, a data level and the counter types it concerns. It adds
 * no logic beyond holding these fields and printing them.
 */
package city.drill.app.k0.l.c.b.u.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

public class CounterValueEqualsCondition extends Condition {
    public final CounterType[] counterTypes;
    public final DataLevelMarker dataLevel;
    public final int value;

    /**
     * The varargs array is stored as given, not copied, so later changes to the caller's array
     * show through.
     */
    public CounterValueEqualsCondition(int i, DataLevelMarker dataLevel, CounterType... counterTypes) {
        this.value = i;
        this.counterTypes = counterTypes;
        this.dataLevel = dataLevel;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the counter elements rather than the array's identity.
        return "CounterValueEqualsCondition{value=" + this.value + ", counterTypes=" + Arrays.toString(this.counterTypes) + ", dataLevel=" + this.dataLevel + '}';
    }
}
