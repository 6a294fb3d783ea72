package city.drill.app.features.status.model.type;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class StatusType {

    public static final PromptId STATUS_LOADING_NEXT_LESSON = PromptId.STATUS_LOADING_NEXT_LESSON;

    private StatusType() {
    }
}
