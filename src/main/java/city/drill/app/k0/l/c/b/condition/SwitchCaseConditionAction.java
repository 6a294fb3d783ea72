/*
 * Maps case values to actions for a request whose result selects the case. A Builder collects the
 * cases and build produces the action. The built action requires a condition to be set, and it
 * exposes the cases through a read-only view of the builder's map.
 */
package city.drill.app.k0.l.c.b.condition;

import city.drill.app.action.core.Action;
import city.drill.app.action.model.lesson.flow.condition.GenericRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SwitchCaseConditionAction<T> extends Action {
    public final GenericRequest condition;
    public final Map<T, Action> valueActionMap;

    public static <T> Builder<T> on(GenericRequest<T> condition) {
        return builder(condition);
    }

    public static <T> Builder<T> builder(GenericRequest<T> condition) {
        Builder<T> builder = new Builder<>();
        builder.setCondition(condition);
        return builder;
    }

    @Override
    public String toString() {
        return "SwitchCaseConditionAction{" +
                "condition=" + condition +
                ", valueActionMap=" + valueActionMap +
                '}';
    }

    private SwitchCaseConditionAction(Builder builder) {
        condition = builder.condition;
        if (condition == null) {
            throw new IllegalArgumentException("Condition should not be null");
        }
        // unmodifiableMap returns a view, not a copy: cases added to the same builder after build
        // still appear in this action's map.
        valueActionMap = Collections.unmodifiableMap(builder.valueActionMap);
    }


    public static final class Builder<T> {
        GenericRequest condition;
        private Map<T, Action> valueActionMap = new HashMap<>();

        public SwitchCaseConditionAction<T> build() {
            return new SwitchCaseConditionAction<T>(this);
        }

        public Builder<T> putValueAction(T value, Action action) {
            // Each case value may appear only once. A second put with an equal value throws
            // instead of replacing the earlier action. HashMap accepts a single null value as a
            // key.
            if (valueActionMap.containsKey(value)) {
                throw new IllegalArgumentException("The value " + value + " is already specified as the case value");
            }
            valueActionMap.put(value, action);
            return this;
        }

        public Builder<T> addCase(T value, Action action) {
            return putValueAction(value, action);
        }

        public Builder<T> setCondition(GenericRequest condition) {
            this.condition = condition;
            return this;
        }
    }
}
