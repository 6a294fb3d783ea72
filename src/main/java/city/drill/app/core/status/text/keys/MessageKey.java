package city.drill.app.core.status.text.keys;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class MessageKey {

    public static final PromptId STATUS_LOADING_LAST_LESSON = PromptId.STATUS_LOADING_LAST_LESSON;
    public static final PromptId STATUS_LOADING_NEXT_LESSON = PromptId.STATUS_LOADING_NEXT_LESSON;

    private MessageKey() {
    }
}
