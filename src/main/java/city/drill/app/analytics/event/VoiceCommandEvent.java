/*
 * Event payload recording which command ran, how it was activated and in which AppPart. The
 * command is kept as its toString text rather than as a CommandType.
 */
package city.drill.app.analytics.event;

import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.util.ClassNames;

public class VoiceCommandEvent extends Event {
    final String commandType;
    final ActivationType activationType;
    final AppPart applicationPart;

    public VoiceCommandEvent(CommandType commandType, ActivationType activationType, AppPart applicationPart) {
        // A null CommandType stays null; otherwise its toString result is stored.
        this.commandType = (commandType == null ? null :  commandType.toString());
        this.activationType = activationType;
        this.applicationPart = applicationPart;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(VoiceCommandEvent.class) + "{" +
                "commandType=" + commandType +
                ", activationType=" + activationType +
                ", applicationPart=" + applicationPart +
                '}';
    }

    /**
     * The three ways a command can be triggered: voice, switch or button.
     */
    public enum ActivationType {
        VOICE,
        SWITCH,
        BUTTON
    }
}
