/*
 * Boolean-answered request carrying a command builder rather than a built Command; the builder is
 * held by reference and printed through its own toString.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.Command;

public class SwitchToExplicitCommandRequest extends ActionRequest<Boolean> {
    public final Command.CommandBuilder command;

    public SwitchToExplicitCommandRequest(Command.CommandBuilder command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "SwitchToExplicitCommandRequest{" +
                "command=" + command +
                '}';
    }
}
