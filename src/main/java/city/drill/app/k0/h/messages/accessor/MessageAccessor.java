/*
 * Static entry point that code calls for message text, plural text, HTML-styled text, and audio or
 * media observables. initialize installs the functions that do the work and every lookup delegates
 * to one of them, so a lookup made before initialize throws IllegalStateException. The many
 * same-shaped methods forward to getMessage, getMessageMedia or getStringObservable, so changing
 * those three changes them all.
 */
package city.drill.app.k0.h.messages.accessor;

import android.text.Spanned;

import city.drill.app.actions.MessageType;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.util.RichTextUtils;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class MessageAccessor {

    /**
     * Each function is set by initialize and read by every static lookup afterward; all callers
     * share them.
     */
    private static Func2<MessageType, Object[], String> formatter;

    private static Func2<String, Object[], String> stringFormatter;

    private static Func3<MessageType, Integer, Object[], String> pluralFormatter;

    /**
     * Receives the key and the quiet flag from getAudioWithFlag.
     */
    private static Func2<MessageType, Boolean, StringObservable> audioProvider;

    private static Func1<MessageType, CharSequenceObservable> mediaProvider;

    private static void checkInitialized() {
        // Tests only formatter and audioProvider, relying on initialize to have set the other
        // functions in the same call.
        if (formatter == null || audioProvider == null)
            throw new IllegalStateException(
                    "Program messages accessor is not properly initialized. Make sure to call the setup method in your Application.onCreate");
    }

    public static CharSequenceObservable getMessageMedia(MessageType key){
        checkInitialized();
        return mediaProvider.call(key);
    }

    public static String getPluralMessage(MessageType key, int quantity, Object... formatArgs) {
        checkInitialized();
        // Quantity selects the plural form; formatArgs are passed through unchanged.
        return pluralFormatter.call(key, quantity, formatArgs);
    }

    public static String getMessage(MessageType key, Object... formatArgs) {
        checkInitialized();
        return formatter.call(key, formatArgs);
    }

    public static Spanned getSpannedPlural(MessageType key, int quantity, Object... formatArgs) {
        // Reads the formatted plural string as HTML into styled text.
        return RichTextUtils.fromHtml(getPluralMessage(key,quantity,formatArgs));
    }

    public static Spanned getSpannedMessage(MessageType key, Object... formatArgs) {
        final String message = getMessage(key, formatArgs);
        // A null message stays null instead of reaching fromHtml.
        return message == null ? null : RichTextUtils.fromHtml(message);
    }

    /** The title message, followed after a colon by detail when detail is not empty. */
    public static CharSequence combineMessages(MessageType title, CharSequence detail) {
        // Spans from the title's HTML carry into the result; title "Error" with detail "timeout"
        // gives "Error: timeout", and an empty detail gives just "Error".
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(getSpannedMessage(title));
        if (detail != null && detail.length() > 0) {
            text.append(": ").append(detail);
        }
        return text;
    }

    /** The formatted message text; the names below are the ones the callers use for getMessage. */
    public static String getMessageText(MessageType key, Object... formatArgs) {
        // Pure alias: any change to getMessage applies here and to the other aliases below.
        return getMessage(key, formatArgs);
    }

    public static String getFormattedMessage(MessageType key, Object... formatArgs) {
        return getMessage(key, formatArgs);
    }

    public static String getString(MessageType key, Object... formatArgs) {
        return getMessage(key, formatArgs);
    }

    public static String forPrompt(MessageType key) {
        return getMessage(key);
    }

    public static String promptMessage(MessageType key) {
        return getMessage(key);
    }

    public static String promptText(MessageType key) {
        return getMessage(key);
    }

    public static String getStatus(MessageType key) {
        return getMessage(key);
    }

    public static String getError(MessageType key) {
        return getMessage(key);
    }

    /** The message as an observable text; the names below are the ones the callers use for getMessageMedia. */
    public static CharSequenceObservable message(MessageType key) {
        return getMessageMedia(key);
    }

    public static CharSequenceObservable text(MessageType key) {
        return getMessageMedia(key);
    }

    public static CharSequenceObservable getText(MessageType key) {
        return getMessageMedia(key);
    }

    /** The message text as a string observable holding the current text. */
    public static StringObservable getStringObservable(MessageType key) {
        // getMessage runs once here, so the observable starts from the text at call time.
        return new StringObservable(getMessage(key));
    }

    public static CharSequenceObservable getTextObservable(MessageType key) {
        return getMessageMedia(key);
    }

    public static StringObservable getButtonText(MessageType key) {
        return getStringObservable(key);
    }

    public static StringObservable getActionMessageMedia(MessageType key) {
        return getStringObservable(key);
    }

    public static String getMessageByKey(String key, Object... formatArgs) {
        checkInitialized();
        // Looks up by raw string key through stringFormatter instead of by MessageType.
        return stringFormatter.call(key, formatArgs);
    }

    public static StringObservable getAudio(MessageType key) {
        // Non-quiet form of getAudioWithFlag.
        return getAudioWithFlag(key, false);
    }

    public static StringObservable getAudioWithFlag(MessageType key, boolean quiet) {
        checkInitialized();
        return audioProvider.call(key, quiet);
    }

    /**
     * Must run before any lookup, as the exception text says; calling it again replaces the stored
     * functions for all callers.
     */
    public static void initialize(Func2<MessageType, Object[], String> formatter, Func2<String,Object[], String> stringFormatter, Func3<MessageType, Integer, Object[], String> pluralFormatter,
            Func2<MessageType, Boolean, StringObservable> audioProvider, Func1<MessageType,CharSequenceObservable> mediaProvider, Func1<String,CharSequenceObservable> mediaProviderMutable) {

        MessageAccessor.formatter = formatter;
        MessageAccessor.stringFormatter = stringFormatter;
        MessageAccessor.pluralFormatter = pluralFormatter;
        MessageAccessor.audioProvider = audioProvider;
        MessageAccessor.mediaProvider = mediaProvider;
    }
}
