/*
 * Bus request expecting a Boolean that carries zero or more command types. The varargs array is
 * stored as passed, toString prints its contents, and isRetained returns true.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.CommandType;

import java.util.Arrays;

public class ActivateVoiceCommand extends ActionRequest<Boolean> {

    public final CommandType[] commandTypes;

    public ActivateVoiceCommand(CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    @Override
    public String toString() {
        return "ActivateVoiceCommand{" +
                "commandType=" + Arrays.toString(commandTypes) +
                '}';
    }

    @Override
    public boolean isRetained() {
        return true;
    }
}
