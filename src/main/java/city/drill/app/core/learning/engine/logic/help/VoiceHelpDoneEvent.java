/*
 * Single pause type, given to PauseAction by the DONE_PAUSE step.
 */
package city.drill.app.core.learning.engine.logic.help;

import city.drill.app.action.core.PauseType;

public enum VoiceHelpDoneEvent implements PauseType {
    VOICE_HELP_DONE
}
