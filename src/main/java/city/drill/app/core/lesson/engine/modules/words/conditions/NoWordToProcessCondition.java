/*
 * A condition with no fields of its own, whose toString prints only its class name.
 */
package city.drill.app.core.lesson.engine.modules.words.conditions;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class NoWordToProcessCondition extends Condition {
    @Override
    public String toString() {
        return "NoWordToProcessCondition{" +
                '}';
    }
}
