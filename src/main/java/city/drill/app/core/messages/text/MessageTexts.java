/*
 * Static forwarders to MessageAccessor: both methods pass the key and format arguments unchanged,
 * one returning plain text and the other a Spanned.
 */
package city.drill.app.core.messages.text;

import android.text.Spanned;

import city.drill.app.actions.MessageType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * Message texts, plain or as styled text.
 */
public final class MessageTexts {

    private MessageTexts() {
    }

    public static String getMessage(MessageType key, Object... formatArgs) {
        return MessageAccessor.getMessage(key, formatArgs);
    }

    public static Spanned getSpannedMessage(MessageType key, Object... formatArgs) {
        return MessageAccessor.getSpannedMessage(key, formatArgs);
    }
}
