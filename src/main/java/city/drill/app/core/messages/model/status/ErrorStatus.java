package city.drill.app.core.messages.model.status;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class ErrorStatus {

    public static final PromptId ERROR_STATUS_LESSON_PLAYER_FAILURE = PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE;

    private ErrorStatus() {
    }
}
