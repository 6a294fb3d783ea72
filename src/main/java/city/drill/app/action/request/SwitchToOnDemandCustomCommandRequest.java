/*
 * A request for a SwitchResult that carries one command builder instead of command types, plus a
 * force-start flag; it does not override isRetained.
 */
package city.drill.app.action.request;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.lesson.player.SwitchResult;
import city.drill.app.bus.ActionRequest;

public class SwitchToOnDemandCustomCommandRequest extends ActionRequest<SwitchResult> {
    @Override
    public String toString() {
        return "SwitchToOnDemandCustomCommandRequest{"
                + "command=" + command
                + ", forceStart=" + forceStart + '}';
    }

    public final Command.CommandBuilder command;
    public final boolean forceStart;

    public SwitchToOnDemandCustomCommandRequest(final boolean forceStart,
                                                final Command.CommandBuilder command) {
        this.forceStart = forceStart;
        // The builder is stored by reference, so changes made to it after construction show in the
        // request and in its toString.
        this.command = command;
    }
}
