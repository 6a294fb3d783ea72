package city.drill.app.core.messaging.address.settings;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class SettingsAddresses {

    public static final PromptId SETTINGS_WORDS_LEARNING_UNIT_SELECTION_ADDRESS = PromptId.SETTINGS_WORDS_LEARNING_UNIT_SELECTION_ADDRESS;
    public static final PromptId SETTINGS_WORDS_LESSON_SELECTION_ADDRESS = PromptId.SETTINGS_WORDS_LESSON_SELECTION_ADDRESS;

    private SettingsAddresses() {
    }
}
