package city.drill.app.action.model2;

/**
 * The events that can start an action.
 */
public enum ActionSource {
    PHRASE,
    VOICE_COMMAND_SWITCH,
    VOICE_COMMAND_AWAIT,
    OVERRIDE_RESULT,
    CONFIRM_ALTERNATIVE,
    TUTORIAL_HINT,
    ASK_QUESTION
}
