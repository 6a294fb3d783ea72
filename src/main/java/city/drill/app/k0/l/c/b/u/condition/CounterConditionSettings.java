/*
 * Mutable condition whose only state is public counter types and a data level.
 */
package city.drill.app.k0.l.c.b.u.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.counter.CounterType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

public class CounterConditionSettings extends Condition {
    public CounterType[] counterTypes;
    public DataLevelMarker dataLevel;
}
