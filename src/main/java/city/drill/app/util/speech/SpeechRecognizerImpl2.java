/*
 * Drives a GrpcSpeechRecognizer through the RecognizerController interface. createRecognizer
 * builds it from the stored Context, and start fills a recognition Intent with language settings,
 * split phrase hints, the access token with its expiry and the noise-start flag. setListener wraps
 * the callback in RecognitionListenerAdapter, which relays platform listener calls, translates
 * error codes and interprets service events. Token value, expiry and the noise flag are the state
 * that clone copies and equals compares. The Context is transient and is neither copied nor
 * compared, and many status queries return fixed values.
 */
package city.drill.app.util.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;

import androidx.core.app.BundleCompat;

import app.speech.GrpcSpeechRecognizer;
import app.speech.LockController;
import app.speech.RecognitionErrorCode;
import app.speech.RecognitionEvent;

import city.drill.app.recognition.result.StartPhase;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class SpeechRecognizerImpl2 implements RecognizerController<GrpcSpeechRecognizer> {

    /**
     * Upper length handed to StringUtils.splitPhrase for every hint piece built in
     * createRecognizerIntent.
     */
    public static final int MAX_HINT_LENGTH = 100;
    String mTokenValue;
    /**
     * Null counts as expired in isExpired, but start reads it with getTime(), so it has to be set
     * before start runs.
     */
    Date mTokenExpirationTime;
    boolean mStartRecognitionOnNoiseDetected;
    /**
     * Left out of copyStateTo as well as serialization, so a clone carries no Context for
     * createRecognizer or start.
     */
    transient Context mContext;

    /**
     * Used by clone, which then fills the fields through copyStateTo.
     */
    protected SpeechRecognizerImpl2() {
    }

    public SpeechRecognizerImpl2(String tokenValue, Date tokenExpirationTime, boolean startRecognitionOnNoiseDetected, Context context) {
        mTokenValue = tokenValue;
        mTokenExpirationTime = tokenExpirationTime;
        mStartRecognitionOnNoiseDetected = startRecognitionOnNoiseDetected;
        mContext = context;
    }

    public static Intent createRecognizerIntent(String language, long initialSilenceMillis, int maxBeamSize, boolean showPartialResults, boolean singleUtterance, LockController lockController, float maxSilenceNoiseLevel, Collection<String> expectedPhrases, Context context) {
        // The base intent comes from SpeechRecognitionUtils with a null first argument; the extras
        // below are layered on top of it.
        final Intent intent = SpeechRecognitionUtils.createRecognitionIntent(null, initialSilenceMillis, language, maxBeamSize, showPartialResults, context);
        final Bundle bundle = new Bundle();
        // The lock controller travels as a binder, so it is placed in a Bundle via BundleCompat
        // and that bundle is merged into the intent.
        BundleCompat.putBinder(bundle, "android.speech.extra.LOCKED_CONTROLLER", lockController);
        intent.putExtras(bundle);
        intent.putExtra("android.speech.extra.MAXIMUM_SILENCE_NOISE_LEVEL", maxSilenceNoiseLevel);
        intent.putExtra("android.speech.extra.SINGLE_UTTERANCE", singleUtterance);
        final List<String> newExpectedPhrases = new ArrayList<>();
        // break long phrases at sentence, clause and word delimiters
        for (final String phrase : expectedPhrases) {
            // Each phrase can yield several hints. The third pattern treats a hyphen as a break
            // only when another delimiter or the end of text follows, so hyphenated words stay
            // whole. An empty collection yields an empty hint list.
            newExpectedPhrases.addAll(StringUtils.splitPhrase(phrase, MAX_HINT_LENGTH,
                    new String[]{"[!?\\.]", "[,;:]",
                            "([!?\u00bf,;\\.\u2026\\s:\"\u201c\u201d\u00ab\u00bb\u201e\u201c\\(\\)\u2014\u2013]|-(?=([!?\u00bf,;\\.\u2026\\s:\"\u201c\u201d\u00ab\u00bb\u201e\u201c\\(\\)\u2014\u2013]|$)))"}));
        }
        Timber.d("startListening: newExpectedPhrases=[%s]",
                StringUtils.join(
                        ",", newExpectedPhrases, word -> '"' + word + '"'));
        // The extra requires an ArrayList, so the list is copied into one.
        intent.putStringArrayListExtra("android.speech.extra.PHRASES", new ArrayList<>(newExpectedPhrases));
        return intent;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public StartPhase getAudioState() {
        return StartPhase.AFTER_READY;
    }

    @Override
    public boolean hasPendingResult() {
        return RecognizerUtil.isRecognizerAvailable(this);
    }

    @Override
    public void invalidate() {

    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public int getSampleRate() {
        return 3;
    }

    @Override
    public boolean isInitialized() {
        // True when the token is missing or already past its expiry at the moment of the call.
        return isExpired(new Date());
    }

    @Override
    public void flush() {

    }

    @Override
    public boolean hasPermission() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public SpeechRecognizerImpl2 clone() {
        // Built through the protected no-arg constructor and filled by copyStateTo, which
        // subclasses can override to copy their own fields.
        final SpeechRecognizerImpl2 copy = new SpeechRecognizerImpl2();
        copyStateTo(copy);
        return copy;
    }

    /**
     * The Date is assigned by reference, so the original and the copy share one Date object.
     */
    protected void copyStateTo(SpeechRecognizerImpl2 copy) {
        copy.mTokenValue = mTokenValue;
        copy.mTokenExpirationTime = mTokenExpirationTime;
        copy.mStartRecognitionOnNoiseDetected = mStartRecognitionOnNoiseDetected;
    }

    @Override
    public boolean shouldRetry(int errorCode, long elapsed) {
        return true;
    }

    @Override
    public int getLevelFor(int decibels) {
        return 0;
    }

    @Override
    public long getElapsedTime() {
        return 0;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isDictating() {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void restart() {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean setContinuousMode(boolean autoRestart) {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isInWindow(long sessionDuration, long lastNoiseEventElapsedTime, boolean hasRecognitionResults) {
        return true;
    }

    @Override
    public GrpcSpeechRecognizer createRecognizer() {
        return GrpcSpeechRecognizer.create(mContext);
    }

    @Override
    public void releaseRecognizer(GrpcSpeechRecognizer recognizer) {
        recognizer.destroy();
    }

    @Override
    public void dispatchEvent(RecognitionCallback callback, GrpcSpeechRecognizer recognizer) {
        // Dispatching does nothing beyond installing the callback on the recognizer through
        // setListener.
        setListener(callback, recognizer);
    }

    @Override
    public void setListener(RecognitionCallback listener, GrpcSpeechRecognizer recognizer) {
        // A null listener clears the recognizer's listener rather than being wrapped, because the
        // adapter calls its listener on every callback.
        if (listener == null) {
            recognizer.setRecognitionListener(null);
        }
        else {
            recognizer.setRecognitionListener(new RecognitionListenerAdapter(listener));
        }
    }

    @Override
    public boolean acceptsChunk(int errorCode, int retryCount, long lastNoiseEventElapsedTime) {
        return true;
    }

    @Override
    public void start(String language, long initialSilenceMillis, int maxBeamSize, boolean showPartialResults, boolean singleUtterance, app.speech.LockController lockController, float maxSilenceNoiseLevel, Collection<String> expectedPhrases, GrpcSpeechRecognizer recognizer) {
        // The intent is built with the stored Context, then gets the token, its expiry as epoch
        // milliseconds and the noise-start flag before listening starts.
        final Intent intent = createRecognizerIntent(language, initialSilenceMillis, maxBeamSize, showPartialResults, singleUtterance, lockController, maxSilenceNoiseLevel, expectedPhrases, mContext);
        intent.putExtra("android.speech.extra.TOKEN", mTokenValue);
        intent.putExtra("android.speech.extra.TOKEN_EXPIRATION", mTokenExpirationTime.getTime());
        intent.putExtra("android.speech.extra.START_ON_NOISE_DETECTED", mStartRecognitionOnNoiseDetected);
        recognizer.startListening(intent);
    }

    @Override
    public void abortRecognition(GrpcSpeechRecognizer recognizer) {
        // Aborting maps to stopListening rather than destroy; releaseRecognizer is what destroys.
        recognizer.stopListening();
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (o != null) {
            // instanceof accepts subclasses; only token value, expiry and the noise flag are
            // compared, and the Context is ignored.
            if (o instanceof SpeechRecognizerImpl2) {
                SpeechRecognizerImpl2 rhs = (SpeechRecognizerImpl2) o;
                return ObjectUtils.areEqual(mTokenValue, rhs.mTokenValue) && ObjectUtils.areEqual(mTokenExpirationTime, rhs.mTokenExpirationTime) && mStartRecognitionOnNoiseDetected == rhs.mStartRecognitionOnNoiseDetected;
            }
        }
        return false;
    }

    @Override
    public boolean isMuted() {
        // Reports the noise-start flag as the muted state.
        return mStartRecognitionOnNoiseDetected;
    }

    @Override
    public boolean isExpired(Date now) {
        // after() is strict, so an expiry exactly equal to now is not yet expired; a null expiry
        // always is.
        return mTokenExpirationTime == null || now.after(mTokenExpirationTime);
    }

    // true when the results bundle holds more than one recognition candidate
    @Override
    public boolean applyOptions(Bundle recognitionCandidates) {
        // A missing bundle or a missing results_recognition list gives false; e.g. a list of two
        // candidates gives true, one gives false.
        if (recognitionCandidates == null) {
            return false;
        }
        final List<String> results = recognitionCandidates.getStringArrayList("results_recognition");
        return results != null && results.size() > 1;
    }

    public static class RecognitionListenerAdapter
            implements RecognitionListener {
        /**
         * Every callback forwards to this field without a null check, so the adapter needs a
         * non-null callback.
         */
        RecognitionCallback listener;

        public RecognitionListenerAdapter(RecognitionCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.onBeginningOfSpeech();
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            listener.onBufferReceived(buffer);
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            // With no matching code the message stays null and the category UNKNOWN. Only
            // UNAVAILABLE maps to NETWORK and the Play services code to PLAY_SERVICES; every other
            // matched code gets its own message but keeps UNKNOWN.
            String errorMessage = null;
            RecognizerError reportedError = RecognizerError.UNKNOWN;
            if (RecognitionErrorCode.CANCELLED.matchesCode(error)) {
                errorMessage = "Operation cancelled";
            } else if (RecognitionErrorCode.UNKNOWN.matchesCode(error)) {
                errorMessage = "Unknown";
            } else if (RecognitionErrorCode.INVALID_ARGUMENT.matchesCode(error)) {
                errorMessage = "Invalid argument";
            } else if (RecognitionErrorCode.DEADLINE_EXCEEDED.matchesCode(error)) {
                errorMessage = "Deadline exceed";
            } else if (RecognitionErrorCode.NOT_FOUND.matchesCode(error)) {
                errorMessage = "Not found";
            } else if (RecognitionErrorCode.ALREADY_EXISTS.matchesCode(error)) {
                errorMessage = "Already exists";
            } else if (RecognitionErrorCode.PERMISSION_DENIED.matchesCode(error)) {
                errorMessage = "Permission denied";
            } else if (RecognitionErrorCode.UNAUTHENTICATED.matchesCode(error)) {
                errorMessage = "Unauthenticated";
            } else if (RecognitionErrorCode.RESOURCE_EXHAUSTED.matchesCode(error)) {
                errorMessage = "Resource exhausted";
            } else if (RecognitionErrorCode.FAILED_PRECONDITION.matchesCode(error)) {
                errorMessage = "Failed precondition";
            } else if (RecognitionErrorCode.ABORTED.matchesCode(error)) {
                errorMessage = "Aborted";
            } else if (RecognitionErrorCode.OUT_OF_RANGE.matchesCode(error)) {
                errorMessage = "Out of range";
            } else if (RecognitionErrorCode.UNIMPLEMENTED.matchesCode(error)) {
                errorMessage = "Unimplemented";
            } else if (RecognitionErrorCode.INTERNAL.matchesCode(error)) {
                errorMessage = "Internal";
            } else if (RecognitionErrorCode.UNAVAILABLE.matchesCode(error)) {
                reportedError = RecognizerError.NETWORK;
                errorMessage = "Unavailable";
            } else if (RecognitionErrorCode.DATA_LOSS.matchesCode(error)) {
                errorMessage = "Data loss";
            } else if (RecognitionErrorCode.GOOGLE_PLAY_SERVICES_ERROR.matchesCode(error)) {
                reportedError = RecognizerError.PLAY_SERVICES;
                errorMessage = "Invalid Google Play Services";
            }
            // The raw code is passed along with the message and category, even when the message
            // stayed null.
            listener.notifyError(error, errorMessage, reportedError);
        }

        /**
         * Set by a stop-requested service event and cleared by a service-started event; read when
         * a single utterance ends.
         */
        boolean stopRequested = false;

        @Override
        public void onEvent(int eventType, Bundle bundle) {
            Timber.d("onEvent: eventType=%d; params=%s", eventType, bundle);
            // After a single utterance ends, the callback hears end of speech and then, unless a
            // stop was requested, a fresh start notification.
            if (RecognitionEvent.END_OF_SINGLE_UTTERANCE.matchesCode(eventType)) {
                listener.notifyEndOfSpeech();

                if (!stopRequested) {
                    listener.notifyStarted();
                }
            } else if (RecognitionEvent.SERVICE_STOPPED.matchesCode(eventType)) {
                // End of speech is reported before stopped so the callback sees the usual order.
                listener.notifyEndOfSpeech();
                listener.notifyStopped();
            } else if (RecognitionEvent.RECOGNITION_STARTED.matchesCode(eventType)) {
                listener.notifyStarted();
            } else {
                // Service start and stop-request events update stopRequested and then, like any
                // unmatched event, pass through to onEvent; the three events handled above are not
                // forwarded.
                if (RecognitionEvent.SERVICE_STARTED.matchesCode(eventType)) {
                    stopRequested = false;
                } else if (RecognitionEvent.SERVICE_STOP_REQUESTED.matchesCode(eventType)) {
                    stopRequested = true;
                }
                listener.onEvent(eventType, bundle);
            }
        }

        @Override
        public void onPartialResults(Bundle params) {
            listener.onPartialResults(params);
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.onReadyForSpeech(params);
        }

        @Override
        public void onResults(Bundle params) {
            listener.onResults(params);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            listener.onRmsChanged(rmsdB);
        }
    }

}
