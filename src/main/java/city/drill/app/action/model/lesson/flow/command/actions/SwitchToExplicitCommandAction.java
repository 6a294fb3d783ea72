/*
 * Carries a command builder for an explicit switch, and its factory bundles it with a stack clear
 * and a push inside one combined action.
 */
package city.drill.app.action.model.lesson.flow.command.actions;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.action.command.ClearCommandActionStackAction;
import city.drill.app.action.command.PushCommandActionToStackAction;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.action.core.Action;

public class SwitchToExplicitCommandAction extends Action {
    /**
     * Holds the builder, not a built command, so toString shows whatever the builder's own
     * toString yields.
     */
    public final Command.CommandBuilder command;

    public SwitchToExplicitCommandAction(Command.CommandBuilder command) {
        this.command = command;
    }

    /**
     * The parts are listed as clear, then push, then switch, and only the last of the three
     * carries the builder.
     */
    public static Action create(Command.CommandBuilder command) {
        return new CombinedNoInterruptAction(
                new ClearCommandActionStackAction(),
                new PushCommandActionToStackAction(),
                new SwitchToExplicitCommandAction(command));
    }

    @Override
    public String toString() {
        return "SwitchToExplicitCommandAction{" +
                "command=" + command +
                '}';
    }
}
