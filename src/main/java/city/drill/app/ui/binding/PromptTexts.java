package city.drill.app.ui.binding;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * Message texts for tooltips and content descriptions.
 */
public class PromptTexts {

    public static String get(MessageType key) {
        return MessageAccessor.getMessage(key);
    }
}
