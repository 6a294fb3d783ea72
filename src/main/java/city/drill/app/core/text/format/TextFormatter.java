package city.drill.app.core.text.format;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * Status texts for the loaders.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /** A status message formatted with its arguments. */
    public static String format(MessageType key, Object... formatArgs) {
        return MessageAccessor.getMessage(key, formatArgs);
    }
}
