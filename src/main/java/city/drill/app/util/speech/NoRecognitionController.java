/*
 * Stands in for a speech recognizer in modes where nothing is listened to, so callers can drive it
 * like a real one. The only shared state is the started flag, its start time and the callback. The
 * callback is set through setListener or dispatchEvent and must be set before start or
 * deliverResult for any event to reach it. start marks the controller started and reports start
 * and readiness. abortRecognition, reset and releaseRecognizer clear the flag, and so does
 * deliverResult after it reports text as a result. Most other methods return fixed answers.
 */
package city.drill.app.util.speech;

import android.content.Context;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import app.speech.LockController;

import city.drill.app.recognition.result.StartPhase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * The recognizer controller of the modes that do not listen (no recognition, recording only,
 * keyboard typing): a start is reported to the callback but nothing is heard, and an abort
 * cancels it. Subclasses hand text to {@link #deliverResult} to report it as a recognition result.
 */
public class NoRecognitionController implements RecognizerController<Object> {

    transient Context mContext;
    transient RecognitionCallback mCallback;
    /**
     * Volatile, so a change made on one thread is seen by readers on another. It is set only by
     * start and cleared by abortRecognition, reset, releaseRecognizer and deliverResult.
     */
    transient volatile boolean mStarted;
    /**
     * Stamped by start and read by getElapsedTime only while the controller is started.
     */
    transient long mStartTime;

    /**
     * Leaves the context null; clone passes on whatever context this instance holds.
     */
    NoRecognitionController() {
    }

    public NoRecognitionController(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean setContinuousMode(boolean enabled) {
        return false;
    }

    @Override
    public StartPhase getAudioState() {
        return StartPhase.AFTER_READY;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void releaseRecognizer(Object recognizer) {
        mStarted = false;
    }

    @Override
    public int getLevelFor(int level) {
        return 100;
    }

    @Override
    public void reset() {
        mStarted = false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean acceptsChunk(int offset, int length, long currentTime) {
        return true;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public NoRecognitionController clone() {
        // The copy keeps only the context: it starts with no callback and is not started.
        return new NoRecognitionController(mContext);
    }

    @Override
    public boolean isStopped() {
        return !mStarted;
    }

    @Override
    public boolean hasPendingResult() {
        return false;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void start(String languageCode, long silenceDuration, int maxAlternatives, boolean partialResults,
                      boolean singleUtterance, LockController lockController, float maxSilenceNoiseLevel,
                      Collection<String> expectedPhrases, Object recognizer) {
        // The time is written before the volatile flag, so a reader that sees the flag set also
        // sees this start time.
        mStartTime = System.currentTimeMillis();
        mStarted = true;
        // Read once into a local so both events go to the same callback even if setListener runs
        // in between.
        RecognitionCallback callback = mCallback;
        if (callback != null) {
            callback.onRecognitionStarted();
            callback.onReadyForSpeech(new Bundle());
        }
    }

    @Override
    public void abortRecognition(Object recognizer) {
        mStarted = false;
        RecognitionCallback callback = mCallback;
        if (callback != null) {
            callback.onRecognitionCancelled();
        }
    }

    @Override
    public void dispatchEvent(RecognitionCallback callback, Object recognizer) {
        setListener(callback, recognizer);
    }

    @Override
    public void setListener(RecognitionCallback callback, Object recognizer) {
        mCallback = callback;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public int getSampleRate() {
        return 16000;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public Object createRecognizer() {
        return new Object();
    }

    @Override
    public boolean shouldRetry(int errorCode, long elapsedMs) {
        return false;
    }

    @Override
    public long getElapsedTime() {
        // For example, a start at 1000 ms read at 3500 ms gives 2500; once stopped it gives 0.
        return mStarted ? System.currentTimeMillis() - mStartTime : 0L;
    }

    @Override
    public boolean isRunning() {
        return mStarted;
    }

    @Override
    public boolean isDictating() {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void restart() {
    }

    @Override
    public boolean isExpired(Date timestamp) {
        return false;
    }

    @Override
    public boolean applyOptions(Bundle params) {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isInWindow(long start, long end, boolean hasResults) {
        return true;
    }

    /**
     * Reports text as the result of the running recognition (speech begins and ends, then the
     * text is the only alternative) and ends it; does nothing while not started.
     */
    protected void deliverResult(String text) {
        RecognitionCallback callback = mCallback;
        // Because the flag is cleared below, a second call, or a call after an abort, reports
        // nothing.
        if (!mStarted || callback == null || text == null) {
            return;
        }
        // Cleared before any callback runs, so a callback that calls back into this controller
        // already sees it stopped.
        mStarted = false;
        Bundle results = new Bundle();
        // One alternative with a matching one-entry confidence array of 1, so both lists line up
        // by index.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[]{1f});
        // Sent in the same order as the platform recognizer's listener events: speech begins,
        // speech ends, then results.
        callback.onBeginningOfSpeech();
        callback.onEndOfSpeech();
        callback.onResults(results);
    }
}
