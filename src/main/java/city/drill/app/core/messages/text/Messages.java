package city.drill.app.core.messages.text;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * Short access to the localized program messages.
 */
public final class Messages {

    private Messages() {
    }

    /** The message text, formatted with the arguments. */
    public static String get(MessageType key, Object... formatArgs) {
        return MessageAccessor.getMessage(key, formatArgs);
    }
}
