/*
 * Bus request carrying a command builder and expecting a Boolean reply. isRetained returns true,
 * and toString prints the builder for logs.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.Command;

public class ActivateCustomCommand extends ActionRequest<Boolean> {

    public final Command.CommandBuilder command;

    public ActivateCustomCommand(Command.CommandBuilder command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "ActivateCustomCommand{" +
                "command=" + command +
                '}';
    }

    @Override
    public boolean isRetained() {
        return true;
    }
}
