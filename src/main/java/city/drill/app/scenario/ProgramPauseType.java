/*
 * Pause reasons usable wherever a PauseType is expected; ScenarioFactory hands three of them to
 * PauseAction.
 */
package city.drill.app.scenario;

import city.drill.app.action.core.PauseType;

public enum ProgramPauseType implements PauseType {
    CONTENT_OUT_OF_BOUNDS,
    LESSON_TIMEOUT,
    PROGRAM_ERROR,
    PAUSE_MANUAL,
    MENU_OPENING,
    COMMANDS_OPENING,
    WORD_TRANSLATION,
    ENSURE_PAUSED,
    HEADSET_CLICK,
    INCOMING_CALL,
    AUTO
}
