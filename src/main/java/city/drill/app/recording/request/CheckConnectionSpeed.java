/*
 * ActionRequest answered with a Boolean, carrying a background flag and two CommandType arrays,
 * one for success and one for failure. All three are fixed at construction, and toString prints
 * both arrays through Arrays.toString, which yields null as text for a null array rather than
 * failing.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.lesson.engine.action.command.CommandType;

import java.util.Arrays;

public class CheckConnectionSpeed extends ActionRequest<Boolean> {

    public final boolean background;
    public final CommandType[] successCommand;
    public final CommandType[] failureCommand;

    public CheckConnectionSpeed(boolean background, CommandType[] successCommand, CommandType[] failureCommand) {
        this.background = background;
        this.successCommand = successCommand;
        this.failureCommand = failureCommand;
    }

    @Override
    public String toString() {
        return "CheckConnectionSpeed" + "{" +
                "background=" + background +
                ", " + "successCommand=" + Arrays.toString(successCommand) +
                ", " + "failureCommand=" + Arrays.toString(failureCommand) +
                "}";
    }

}
