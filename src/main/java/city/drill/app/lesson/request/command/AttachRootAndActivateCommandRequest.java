/*
 * A bus request that carries a command builder and expects a Boolean answer.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.bus.ActionRequest;

public class AttachRootAndActivateCommandRequest extends ActionRequest<Boolean> {

    public final Command.CommandBuilder command;

    public AttachRootAndActivateCommandRequest(Command.CommandBuilder command) {
        this.command = command;
    }

    @Override
    public boolean isRetained() {
        return true;
    }

    @Override
    public String toString() {
        return "AttachRootAndActivateCommandRequest{" +
                "command=" + command +
                '}';
    }
}
