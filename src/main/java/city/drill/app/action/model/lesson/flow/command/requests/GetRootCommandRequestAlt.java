/*
 * Parameterless request answered with a Command; it has no fields, so toString returns a constant
 * string.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.Command;

public class GetRootCommandRequestAlt extends ActionRequest<Command> {
    @Override
    public String toString() {
        return "GetRootCommandRequest{" +
                '}';
    }
}
