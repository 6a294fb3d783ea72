/*
 * Returns a program message's text from MessageAccessor, called with only the message type.
 */
package city.drill.app.core.messages.util;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * The text of a program message.
 */
public final class ProgramMessageTexts {

    private ProgramMessageTexts() {
    }

    public static String getText(MessageType messageType) {
        return MessageAccessor.getMessage(messageType);
    }
}
