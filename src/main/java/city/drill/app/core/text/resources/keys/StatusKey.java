package city.drill.app.core.text.resources.keys;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class StatusKey {

    public static final PromptId STATUS_SENDING_LESSON_RESULTS = PromptId.STATUS_SENDING_LESSON_RESULTS;
    public static final PromptId STATUS_SENDING_QUESTION_PERCENT = PromptId.STATUS_SENDING_QUESTION_PERCENT;

    private StatusKey() {
    }
}
