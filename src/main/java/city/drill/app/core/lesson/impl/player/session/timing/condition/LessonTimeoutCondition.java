/*
 * A Condition subclass with no fields whose toString prints only its class name and empty braces.
 */
package city.drill.app.core.lesson.impl.player.session.timing.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class LessonTimeoutCondition extends Condition {

    @Override
    public String toString() {
        return "LessonTimeoutCondition{" + "}";
    }
}
