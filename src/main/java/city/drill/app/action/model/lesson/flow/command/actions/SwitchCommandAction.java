/*
 * Describes a switch to one of several command types, held as a public array, and its factory
 * pairs that switch with a hierarchy check over the same types.
 */
package city.drill.app.action.model.lesson.flow.command.actions;

import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model.lesson.flow.command.conditions.HasCommandInHierarchyCondition;
import city.drill.app.k0.l.c.b.condition.ConditionAction;
import city.drill.app.action.core.Action;

import java.util.Arrays;

public class SwitchCommandAction extends Action {
    public final CommandType[] commandTypes;

    public SwitchCommandAction(CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    /**
     * The condition and the action get the very same varargs array, so a later change to one of
     * its elements shows in both objects.
     */
    public static Action create(CommandType... commandTypes) {
        return ConditionAction.ofTrueAction(new HasCommandInHierarchyCondition(commandTypes), new SwitchCommandAction(commandTypes));
    }

    @Override
    public String toString() {
        return "SwitchCommandAction{" +
                "commandTypes=" + Arrays.toString(commandTypes) +
                '}';
    }
}
