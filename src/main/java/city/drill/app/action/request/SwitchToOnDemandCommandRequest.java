/*
 * A request for a SwitchResult that names one or more command types together with a force-start
 * flag. It reports itself as retained, and toString prints the types through Arrays.toString.
 */
package city.drill.app.action.request;

import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.lesson.player.SwitchResult;
import city.drill.app.bus.ActionRequest;

import java.util.Arrays;

public class SwitchToOnDemandCommandRequest extends ActionRequest<SwitchResult> {
    @Override
    public String toString() {
        return "SwitchToOnDemandCommandRequest{"
                +"commandType="+ Arrays.toString(commandTypes)
                +", forceStart="+ forceStart +'}';
    }

    @Override
    public boolean isRetained() {
        return true;
    }

    public final CommandType[] commandTypes;
    public final boolean forceStart;

    public SwitchToOnDemandCommandRequest(
            final boolean forceStart,
            final CommandType... commandTypes) {
        this.forceStart = forceStart;
        // The varargs array is stored by reference, so an explicit array passed by the caller is
        // shared with the request; calling with no types stores an empty array.
        this.commandTypes = commandTypes;
    }
}
