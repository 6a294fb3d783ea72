package city.drill.app.core.content.message;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class MessageId {

    public static final PromptId ERROR_STATUS_BOOKS_CONTENT_REACHED_PAID = PromptId.ERROR_STATUS_BOOKS_CONTENT_REACHED_PAID;
    public static final PromptId ERROR_STATUS_BOOKS_CONTENT_REACHED_TRIAL = PromptId.ERROR_STATUS_BOOKS_CONTENT_REACHED_TRIAL;

    private MessageId() {
    }
}
