/*
 * Request answered with a Boolean that carries the command types to switch to; the varargs array
 * is stored as passed, so anyone sharing it sees later element changes.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.CommandType;

import java.util.Arrays;

public class SwitchCommandRequest extends ActionRequest<Boolean> {
    public final CommandType[] commandTypes;

    public SwitchCommandRequest(CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    @Override
    public String toString() {
        return "SwitchCommandRequest{" +
                "commandType=" + Arrays.toString(commandTypes) +
                '}';
    }
}
