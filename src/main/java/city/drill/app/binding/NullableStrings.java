/*
 * Turns a message type into its text through MessageAccessor, returning null for a null type.
 */
package city.drill.app.binding;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;

public class NullableStrings {
    public static String toDisplayString(MessageType messageType) {
        return messageType == null ? null : MessageAccessor.getMessage(messageType);
    }
}
