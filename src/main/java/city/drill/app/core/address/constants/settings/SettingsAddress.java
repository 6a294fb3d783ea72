package city.drill.app.core.address.constants.settings;

import city.drill.app.actions.PromptId;

/**
 * The message keys the callers name here, as the PromptId constants they are.
 */
public final class SettingsAddress {

    public static final PromptId SETTINGS_GRAMMAR_LEARNING_UNIT_SELECTION_ADDRESS = PromptId.SETTINGS_GRAMMAR_LEARNING_UNIT_SELECTION_ADDRESS;
    public static final PromptId SETTINGS_GRAMMAR_LESSON_SELECTION_ADDRESS = PromptId.SETTINGS_GRAMMAR_LESSON_SELECTION_ADDRESS;

    private SettingsAddress() {
    }
}
