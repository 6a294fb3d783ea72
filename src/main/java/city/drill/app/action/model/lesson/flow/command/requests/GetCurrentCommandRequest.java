/*
 * Parameterless request whose answer is a Command; it has no fields, so toString returns fixed
 * text.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.Command;

public class GetCurrentCommandRequest extends ActionRequest<Command> {
    @Override
    public String toString() {
        return "GetCurrentCommandRequest{" +
                '}';
    }
}
