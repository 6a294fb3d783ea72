package city.drill.app.core.messaging.address.model;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class MessageAddress {

    public static final PromptId SETTINGS_WRITE_LEARNING_UNIT_SELECTION_ADDRESS = PromptId.SETTINGS_WRITE_LEARNING_UNIT_SELECTION_ADDRESS;
    public static final PromptId SETTINGS_WRITE_LESSON_SELECTION_ADDRESS = PromptId.SETTINGS_WRITE_LESSON_SELECTION_ADDRESS;

    private MessageAddress() {
    }
}
