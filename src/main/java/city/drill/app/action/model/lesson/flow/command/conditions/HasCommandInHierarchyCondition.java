/*
 * Boolean condition that carries the command types to look for; it holds data only and is answered
 * by whichever handler is registered for it.
 */
package city.drill.app.action.model.lesson.flow.command.conditions;

import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model.lesson.flow.condition.Condition;

import java.util.Arrays;

public class HasCommandInHierarchyCondition extends Condition {
    public final CommandType[] commandTypes;

    /**
     * The array is stored as passed; with no arguments it is empty, and toString then gives
     * HasCommandInHierarchyCondition{commandType=[]}.
     */
    public HasCommandInHierarchyCondition(CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    @Override
    public String toString() {
        return "HasCommandInHierarchyCondition{" +
                "commandType=" + Arrays.toString(commandTypes) +
                '}';
    }
}
