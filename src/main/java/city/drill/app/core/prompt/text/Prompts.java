/*
 * Static forwarders to MessageAccessor. The two text methods pass the key and format arguments
 * unchanged. getMessageMedia returns the accessor's observable for a key, which bindings can
 * watch.
 */
package city.drill.app.core.prompt.text;

import android.text.Spanned;

import city.drill.app.actions.MessageType;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;

/**
 * Prompt texts from the message accessor, plain, styled or observable.
 */
public final class Prompts {

    private Prompts() {
    }

    public static String getMessage(MessageType key, Object... formatArgs) {
        return MessageAccessor.getMessage(key, formatArgs);
    }

    public static Spanned getSpannedMessage(MessageType key, Object... formatArgs) {
        return MessageAccessor.getSpannedMessage(key, formatArgs);
    }

    /**
     * Takes no format arguments, unlike the text methods.
     */
    public static CharSequenceObservable getMessageMedia(MessageType key) {
        return MessageAccessor.getMessageMedia(key);
    }
}
