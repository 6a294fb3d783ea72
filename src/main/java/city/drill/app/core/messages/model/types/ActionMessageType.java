package city.drill.app.core.messages.model.types;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class ActionMessageType {

    public static final PromptId ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL = PromptId.ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL;

    private ActionMessageType() {
    }
}
