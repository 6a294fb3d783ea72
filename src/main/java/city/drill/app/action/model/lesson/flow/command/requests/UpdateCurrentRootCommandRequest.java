/*
 * Boolean-answered request carrying an already built Command, unlike the explicit-switch request,
 * which carries a builder; the reference is stored without copying.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.Command;

public class UpdateCurrentRootCommandRequest extends ActionRequest<Boolean> {
    public final Command command;

    public UpdateCurrentRootCommandRequest(Command command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "UpdateCurrentRootCommandRequest{" +
                "command=" + command +
                '}';
    }
}
