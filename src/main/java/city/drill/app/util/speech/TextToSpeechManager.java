/*
 * Adapts a speech2 engine to the Listener callbacks. The public constructor builds the engine with
 * a LifecycleListener whose every callback forwards to one Listener method. setLocale, speak, stop
 * and shutdown pass straight through to that engine. Some events are renamed on the way: a speak
 * request arrives as onTextToSpeechManagerStarted and a speak timeout as onInitializationTimeout.
 * clone wraps engine.clone() through the private constructor, so this class attaches no
 * LifecycleListener to the copy.
 */
package city.drill.app.util.speech;

import android.content.Context;

import java.util.Locale;

/**
 * The text-to-speech engine wrapper as the lesson's text-to-speech controller uses it: the work is
 * done by {@link city.drill.app.util.speech2.TextToSpeechManager}, whose lifecycle callbacks are
 * reported to a {@link Listener}.
 */
public class TextToSpeechManager implements Cloneable {

    /** Receives the engine's state changes. */
    public interface Listener {
        void onStarted();

        void onLocaleSpecified(Object argument);

        void onStopped();

        void onError(String errorMessage);

        void onSpeechDone();

        void onInitialized();

        void onInitializationTimeout();

        void onInitializationFailed();

        void onTextToSpeechManagerStarted();

        void onLocaleSetFailed(Locale target, Object argument);
    }

    /**
     * The one engine every public method delegates to; being final, a wrapper never switches
     * engines, and a clone gets its own through engine.clone().
     */
    private final city.drill.app.util.speech2.TextToSpeechManager engine;

    /**
     * Shared by the public constructor and by clone; it only stores the engine and builds no
     * callbacks.
     */
    private TextToSpeechManager(city.drill.app.util.speech2.TextToSpeechManager engine) {
        this.engine = engine;
    }

    /**
     * id and context go to the engine unchanged; listener is captured by each callback and
     * dereferenced when the engine fires it, so a null listener fails at the first event, not
     * here.
     */
    public TextToSpeechManager(String id, final Listener listener, Context context) {
        this(new city.drill.app.util.speech2.TextToSpeechManager(id, new city.drill.app.util.speech2.TextToSpeechManager.LifecycleListener() {
            @Override
            public void onInitialized() {
                listener.onInitialized();
            }

            @Override
            public void onInitFailed() {
                listener.onInitializationFailed();
            }

            @Override
            public void onSpeakRequested() {
                listener.onTextToSpeechManagerStarted();
            }

            // Sent to onInitializationTimeout, the Listener's only timeout callback.
            @Override
            public void onSpeakTimeout() {
                listener.onInitializationTimeout();
            }

            @Override
            public void onUtteranceStarted() {
                listener.onStarted();
            }

            @Override
            public void onUtteranceDone() {
                listener.onSpeechDone();
            }

            @Override
            public void onUtteranceError(String errorMessage) {
                listener.onError(errorMessage);
            }

            @Override
            public void onLocaleSet(Object requestIdentifier) {
                listener.onLocaleSpecified(requestIdentifier);
            }

            @Override
            public void onStopped() {
                listener.onStopped();
            }

            @Override
            public void onLocaleUnavailable(Locale locale, Object requestIdentifier) {
                listener.onLocaleSetFailed(locale, requestIdentifier);
            }
        }, context));
    }

    /** Sets the speaking locale; the listener hears back with the given argument. */
    public void setLocale(Locale locale, Object argument) {
        // The engine method is setLocale2; the engine's request identifier comes back through
        // onLocaleSpecified, or together with the locale through onLocaleSetFailed.
        engine.setLocale2(locale, argument);
    }

    /**
     * Rate and pitch go to the engine on every call; the outcome is reported through onStarted,
     * onSpeechDone or onError.
     */
    public void speak(String text, float speechRate, float pitch) {
        engine.speak(text, speechRate, pitch);
    }

    public void stop() {
        engine.stop();
    }

    public void shutdown() {
        engine.shutdown();
    }

    /** A copy of the speaking state without the engine's listener, as state copies need. */
    @Override
    public TextToSpeechManager clone() {
        return new TextToSpeechManager(engine.clone());
    }
}
