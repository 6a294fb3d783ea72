/*
 * Boolean condition that carries the command types to check against the last stacked command; it
 * holds data only and is answered by a registered handler.
 */
package city.drill.app.action.model.lesson.flow.command.conditions;

import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model.lesson.flow.condition.Condition;

import java.util.Arrays;

public class LastStackCommandHasCommandInHierarchyCondition extends Condition {
    public final CommandType[] commandTypes;

    /**
     * The varargs array is kept as passed, not copied; a call with no arguments leaves it empty,
     * which toString prints as [].
     */
    public LastStackCommandHasCommandInHierarchyCondition(CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    @Override
    public String toString() {
        return "LastStackCommandHasCommandInHierarchyCondition{" +
                "commandType=" + Arrays.toString(commandTypes) +
                '}';
    }
}
