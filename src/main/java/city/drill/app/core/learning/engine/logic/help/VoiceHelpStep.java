package city.drill.app.core.learning.engine.logic.help;

import city.drill.app.core.lesson.engine.action.command.CommandType;

/**
 * Command types for the voice help flows; the flows switch to them by type, so renaming one breaks
 * those switches.
 */
public enum VoiceHelpStep implements CommandType {
    HELP_PAUSE,
    HELP_RESUME,
    HELP_STOP,
    HELP_REPAIR,
    /**
     * After help was finished, cleans up the help flags, returns to the previous command and pauses.
     */
    DONE_PAUSE,
    DONE_RESUME,
    VOICE_HELP,
    HELP_HEADSET_FOR_RESUMED_STATE,
    HELP_HEADSET_FOR_PAUSED_STATE,
    HELP_ORIGINAL,
    HELP_ORIGINAL_PAUSE_ON_DONE,
    HELP_TRANSLATION,
    HELP_TRANSLATION_PAUSE_ON_DONE
}
