/*
 * A request for a Boolean verdict on a list of commands, which it exposes through a read-only
 * view.
 */
package city.drill.app.action.request;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.bus.ActionRequest;

import java.util.Collections;
import java.util.List;

public class ValidateActionsStack extends ActionRequest<Boolean> {

    public final List<Command> commandsStack;

    public ValidateActionsStack(final List<Command> commandsStack) {
        super();
        // unmodifiableList wraps rather than copies: the request cannot change the list, but the
        // caller's later changes show through, and a null list throws NullPointerException here.
        this.commandsStack = Collections.unmodifiableList(commandsStack);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ValidateActionsStack").append("{");
        sb.append("commandsStack=").append(commandsStack);
        sb.append("}");

        return sb.toString();
    }
}
