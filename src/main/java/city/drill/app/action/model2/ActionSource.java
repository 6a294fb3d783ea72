package city.drill.app.action.model2;

import city.drill.app.core.lesson.engine.action.command.CommandType;

/**
 * The events that can start an action; a recognition's source is read back as its command type.
 */
public enum ActionSource implements CommandType {
    PHRASE,
    VOICE_COMMAND_SWITCH,
    VOICE_COMMAND_AWAIT,
    OVERRIDE_RESULT,
    CONFIRM_ALTERNATIVE,
    TUTORIAL_HINT,
    ASK_QUESTION
}
