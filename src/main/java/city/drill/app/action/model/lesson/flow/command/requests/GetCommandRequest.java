/*
 * Asks for a command by the given command types; the answer comes wrapped in the project's
 * Optional rather than as a bare Command.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.util.Optional;

import java.util.Arrays;

public class GetCommandRequest extends ActionRequest<Optional<Command>> {
    public final CommandType[] commandTypes;

    /**
     * The varargs array is kept as passed, not copied, so a caller that changes its elements later
     * changes this request too.
     */
    public GetCommandRequest(CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    @Override
    public String toString() {
        return "GetCommandRequest{" +
                "commandType=" + Arrays.toString(commandTypes) +
                '}';
    }
}
