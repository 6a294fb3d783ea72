package city.drill.app.util.speech;

import android.os.Bundle;

import city.drill.app.recognition.result.StartPhase;

import app.speech.LockController;

import java.util.Collection;
import java.util.Date;

/**
 * Backend-specific operations on a recognizer of type RECOGNIZER; RecognitionSession delegates
 * almost every call here.
 */
public interface RecognizerController<RECOGNIZER> {
    boolean setContinuousMode(boolean enabled);

    public StartPhase getAudioState();

    boolean isInitialized();

    void releaseRecognizer(RECOGNIZER recognizer);

    public int getLevelFor(int level);

    void reset();

    boolean isAvailable();

    boolean acceptsChunk(int offset, int length, long currentTime);

    boolean isPrepared();

    boolean hasPermission();

    /**
     * RecognitionSession.clone relies on this to give a copy its own controller.
     */
    RecognizerController<RECOGNIZER> clone();

    boolean isStopped();

    boolean hasPendingResult();

    void invalidate();

    /**
     * The lock controller is the calling session itself.
     */
    void start(String languageCode, long silenceDuration, int maxAlternatives, boolean partialResults, boolean singleUtterance, LockController lockController, float maxSilenceNoiseLevel, Collection<String> expectedPhrases, RECOGNIZER recognizer);

    void abortRecognition(RECOGNIZER recognizer);

    void dispatchEvent(RecognitionCallback callback, RECOGNIZER recognizer);

    /** Sets (or, with null, clears) the callback that receives the recognizer's events. */
    void setListener(RecognitionCallback callback, RECOGNIZER recognizer);

    boolean isConnected();

    public int getSampleRate();

    boolean isMuted();

    void flush();

    boolean isStarted();

    /**
     * Called again on every restartWith, after the previous instance is released.
     */
    RECOGNIZER createRecognizer();

    boolean shouldRetry(int errorCode, long elapsedMs);

    long getElapsedTime();

    boolean isRunning();

    boolean isDictating();

    public int getRetryCount();

    boolean isBusy();

    void restart();

    boolean isExpired(Date timestamp);

    boolean applyOptions(Bundle params);

    boolean isActive();

    boolean isInWindow(long start, long end, boolean angle);

    /** Whether a short silent recognition should run first (slow first start); none needs it by default. */
    default boolean prefersWarmUp() {
        return false;
    }

    /** Whether the recognizer must be recreated before the next recognition: by default only on a reset request. */
    default boolean requiresRecreation(boolean resetRequested) {
        return resetRequested;
    }

    /** Whether the noise keeper prompt may be played while noise is heard without a result. */
    default boolean supportsNoiseKeeper() {
        return true;
    }
}
