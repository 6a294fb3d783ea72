package city.drill.app.features.status.factory;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * Status texts for the loaders.
 */
public final class Statuses {

    private Statuses() {
    }

    /** The loading status text for a status message. */
    public static String of(MessageType key, Object... formatArgs) {
        return MessageAccessor.getMessage(key, formatArgs);
    }
}
