/*
 * Pairs one recognizer object of type RECOGNIZER with the RecognizerController that operates it,
 * and forwards almost every query and command to that controller. The session holds the
 * recognizer: restartWith creates it through the controller, start, dispatchEvent and
 * abortRecognition hand it back, and releaseRecognizer releases and drops it. A dirty flag is set
 * by invalidate and recomputed from the controller by refreshDirtyState. The forwarding methods
 * assume mController is non-null.
 */
package city.drill.app.util.speech;

import android.os.Bundle;

import city.drill.app.recognition.result.StartPhase;

import app.speech.LockController;

import java.util.Collection;
import java.util.Date;

import timber.log.Timber;

public class RecognitionSession<RECOGNIZER> extends LockController {
    /**
     * Used only by clone, which fills in mController itself.
     */
    private RecognitionSession() {
    }

    void reset() {
        this.mController.reset();
    }

    public boolean isDictating() {
        return this.mController.isDictating();
    }

    /**
     * Passes the current recognizer, which is null before restartWith has run.
     */
    public void dispatchEvent(RecognitionCallback safeCallback) {
        this.mController.dispatchEvent(safeCallback, mRecognizer);
    }

    public boolean isPrepared() {
        return this.mController.isPrepared();
    }

    public boolean isAvailable() {
        return this.mController.isAvailable();
    }

    public boolean isBusy() {
        return this.mController.isBusy();
    }

    boolean isStopped() {
        return this.mController.isStopped();
    }

    public boolean isConnected() {
        return this.mController.isConnected();
    }

    public void start(String languageCode, long silenceLength, int maxResults, boolean partialResults, boolean singleUtterance, boolean locked, float maxSilenceNoiseLevel, Collection<String> expectedPhrases) {
        Timber.d("startListening: languageCode=%s; silenceDuration=%d; maxAlternatives=%d; partialResults=%b, singleUtterance=%b; locked=%b; maxSilenceNoiseLevel=%f; expectedPhrases=%s", languageCode, silenceLength, maxResults, partialResults, singleUtterance, locked, maxSilenceNoiseLevel, expectedPhrases);
        // The lock state is set before the controller starts, and the session itself is handed
        // over as the LockController.
        setLocked(locked);
        mController.start(languageCode, silenceLength, maxResults, partialResults, singleUtterance, this, maxSilenceNoiseLevel, expectedPhrases, mRecognizer);
    }

    public void abortRecognition() {
        // Without a recognizer the controller is not called.
        if (mRecognizer != null) {
            mController.abortRecognition(mRecognizer);
        }
    }

    /**
     * Only clears the lock; the controller is not told anything here.
     */
    public void stopListening() {
        setLocked(false);
    }

    public boolean acceptsChunk(int offset, int length, long currentTime) {
        return mController.acceptsChunk(offset, length, currentTime);
    }

    public boolean shouldRetry(int errorCode, long elapsedMs) {
        return mController.shouldRetry(errorCode, elapsedMs);
    }

    public boolean refreshDirtyState() {
        // Dirty exactly when the controller reports inactive; returns true when it is active.
        mInDirtyState = !mController.isActive();
        return !mInDirtyState;
    }

    @Override
    protected RecognitionSession<RECOGNIZER> clone() {
        // The copy gets a cloned controller, or null, but no recognizer and a clear dirty flag.
        RecognitionSession<RECOGNIZER> recognitionSession = new RecognitionSession<>();
        recognitionSession.mController = this.mController == null ? null : this.mController.clone();
        return recognitionSession;
    }

    public void releaseRecognizer() {
        if (mRecognizer != null) {
            mController.releaseRecognizer(mRecognizer);
            // Cleared so hasRecognizer reports false and abortRecognition and releaseRecognizer do
            // nothing until a new one is created.
            mRecognizer = null;
        }
    }

    public boolean isRunning() {
        return this.mController.isRunning();
    }

    public void invalidate() {
        this.mController.invalidate();
        // Stays dirty until refreshDirtyState finds the controller active.
        this.mInDirtyState = true;
    }

    public boolean isExpired(Date date) {
        return this.mController.isExpired(date);
    }

    public RecognizerController<RECOGNIZER> getController() {
        return this.mController;
    }

    public StartPhase getStatus() {
        return this.mController.getAudioState();
    }

    public int getSampleRate() {
        return this.mController.getSampleRate();
    }

    public int getRetryCount() {
        return this.mController.getRetryCount();
    }

    /**
     * Left out of Java serialization; set by restartWith and cleared by releaseRecognizer.
     */
    transient RECOGNIZER mRecognizer;
    RecognizerController<RECOGNIZER> mController;

    public int getLevelFor(int level) {
        return this.mController.getLevelFor(level);
    }

    public long getElapsedTime() {
        return this.mController.getElapsedTime();
    }

    public boolean isInitialized() {
        return this.mController.isInitialized();
    }

    boolean mInDirtyState;

    public RecognitionSession(RecognizerController<RECOGNIZER> recognizerController) {
        this.mController = recognizerController;
    }

    public boolean isDirty() {
        return this.mInDirtyState;
    }

    public boolean hasRecognizer() {
        return this.mRecognizer != null;
    }

    public boolean applyOptions(Bundle bundle) {
        return this.mController.applyOptions(bundle);
    }

    public boolean isInWindow(long start, long end, boolean angle) {
        return this.mController.isInWindow(start, end, angle);
    }

    public void restart() {
        this.mController.restart();
    }

    public void flush() {
        this.mController.flush();
    }

    public void restartWith(RecognitionCallback safeCallback) {
        if (this.mRecognizer != null) {
            // The old recognizer is released first; then a new one is created and the callback is
            // dispatched with it.
            this.mController.releaseRecognizer(this.mRecognizer);
        }
        this.mRecognizer = this.mController.createRecognizer();
        dispatchEvent(safeCallback);
    }
}
