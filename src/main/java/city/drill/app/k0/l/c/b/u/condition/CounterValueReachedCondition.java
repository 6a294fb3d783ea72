/*
 * Condition holding a target value, a data level and the counter types to test. Like the equals
 * variant, it only stores and prints these fields.
 */
package city.drill.app.k0.l.c.b.u.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

public class CounterValueReachedCondition extends Condition {
    public final CounterType[] counterTypes;
    public final DataLevelMarker dataLevel;
    public final int value;

    /**
     * The value comes first and the counter types last because varargs must be the final
     * parameter.
     */
    public CounterValueReachedCondition(int value, DataLevelMarker dataLevel, CounterType... counterTypes) {
        this.value = value;
        this.counterTypes = counterTypes;
        this.dataLevel = dataLevel;
    }

    @Override
    public String toString() {
        // Arrays.toString is used so the counter list prints element by element.
        return "CounterValueReachedCondition{value=" + this.value + ", counterTypes=" + Arrays.toString(this.counterTypes) + ", dataLevel=" + this.dataLevel + '}';
    }
}
