/*
 * Action that records which activation type triggered a voice command and which command types it
 * targets; activationAction pairs it with a switch to the same types.
 */
package city.drill.app.core.learning.engine.logic.help.action;

import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.CommandType;

import java.util.Arrays;

public class TrackVoiceCommandActivationAction extends Action {

    public final VoiceCommandEvent.ActivationType activationType;
    /**
     * Stored as passed, not copied, so it is the same array that activationAction also gives to
     * SwitchCommandAction.
     */
    public final CommandType[] commandTypes;

    public TrackVoiceCommandActivationAction(VoiceCommandEvent.ActivationType activationType, CommandType... commandTypes) {
        this.activationType = activationType;
        this.commandTypes = commandTypes;
    }

    @Override
    public String toString() {
        return "TrackVoiceCommandActivationAction{"
                + "activationType=" + activationType
                + ", commandTypes=" + Arrays.toString(commandTypes)
                + "}";
    }
}
