package city.drill.app.util.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;

import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.util.Pair;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.DefaultPlayerManager;
import city.drill.app.util.player.PlayResourceInfo;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Owns one recognizer controller and its session. A recognition plays the invitation prompt, then
 * runs recognizer sessions one after another (a session that ends early is restarted) until the
 * silence limits or a stop request end it, and reports the controller's events to a
 * {@link RecognitionListener}. With key phrase detection it first listens for the key phrase only.
 */
public class SpeechRecognizerManager<T> {

    /** Events of one recognition; recognition sessions are the recognizer runs within it. */
    public interface RecognitionListener {
        void onRecognitionStarted();

        void onNoise();

        void onRecognitionStopped();

        void onRecognitionSessionStopped();

        void onRecognitionFailed();

        void onRecognitionSessionStarted();

        void onSpeechDetected();

        void onNetworkDetected();

        void onError(String errorDescription, RecognizerError recognizerError);

        void onKeyPhraseDetectionStarted();

        void onBusy();

        /**
         * @param listening    merged partial results of the running session (optional groups)
         * @param alternatives final variations of the last finished session (necessary group)
         * @param source       every results bundle so far, as (stable, unstable) candidates
         * @param cache        match cache of this recognition
         */
        void onResults(List<List<String>> listening, List<List<String>> alternatives,
                       List<Pair<List<SpeechRecognitionUtils.RecognitionResult>, List<SpeechRecognitionUtils.RecognitionResult>>> source,
                       RecognitionResultCache cache);

        void onKeyPhraseDetectionStopped();

        void onResultDetected();

        void onReady();
    }

    // Live recognition state, none of it kept with a stored lesson (a full restore drops the manager).
    transient final RecognitionSession<T> mSession;
    transient final RecognitionListener mListener;
    transient final Context mContext;
    /** The main thread's: Android's SpeechRecognizer is created and driven only there. */
    transient final Handler mHandler = new Handler(Looper.getMainLooper());
    transient final RecognitionResultCache mCache = new RecognitionResultCache();
    transient final Runnable mStopRunnable = this::requestStop;
    transient final RecognitionCallback mCallback = new SessionCallback();
    transient DefaultPlayerManager mPlayerManager;
    transient Disposable mPlayback;
    transient rx.Subscription mReactivation;
    // Parameters of the running recognition.
    transient List<String> mExpectedPhrases;
    transient long mMaxSilenceStart, mMaxSilenceEnd, mMaxDuration;
    transient float mNoiseLevel, mVoiceActivationNoiseLevel;
    transient String mLanguage, mKeyPhrase;
    transient int mMaxAlternatives;
    transient PlayResourceInfo mInvitation, mBusy, mNoiseKeeper, mInterrupted;
    // State of the running recognition.
    transient volatile boolean mRunning, mStopRequested, mSessionRunning, mKeyPhraseDetection, mNoiseHeard;
    /** Latest stop time (elapsed realtime): the first ready plus the duration and the end silence. */
    transient long mCapTime;
    transient SpeechRecognitionUtils.MergedRecognitionData mMerged;
    transient final List<List<String>> mFinalResults = new ArrayList<>();
    transient final List<Pair<List<SpeechRecognitionUtils.RecognitionResult>, List<SpeechRecognitionUtils.RecognitionResult>>> mSources = new ArrayList<>();

    public SpeechRecognizerManager(RecognizerController<T> recognizer, RecognitionListener listener, Context context) {
        mSession = new RecognitionSession<>(recognizer);
        mListener = listener;
        mContext = context;
    }

    public RecognizerController<T> getRecognizer() {
        return mSession.getController();
    }

    /**
     * A copy with its own controller (see RecognizerController.clone), the same listener and no running recognition;
     * none for a manager read back from a saved lesson state (its session is not stored).
     */
    @Override
    public SpeechRecognizerManager<T> clone() {
        return mSession == null ? null : new SpeechRecognizerManager<>(mSession.getController().clone(), mListener, mContext);
    }

    public boolean isSessionExpired(Date now) {
        return mSession.isExpired(now);
    }

    /** Whether the recognition is stopped or stopping, as reported when key phrase detection starts. */
    public boolean getKeyPhraseDetectionState() {
        return !mRunning || mStopRequested;
    }

    /** Deactivating stops the running recognition. */
    public void setActive(boolean active) {
        if (!active) {
            requestStop();
        }
    }

    /**
     * Starts a recognition (ending one still running). The dictionary is not needed here: matching
     * against it is the listener's part.
     */
    public void startRecognition(String[] expectedPhrases, List<String> alternatives, long maxSilenceStartDuration,
                                 long maxSilenceEndDuration, float maxSilenceNoiseLevel, float maxSilenceNoiseLevelForVoiceActivation,
                                 long maxDuration, String language, int maxAlternatives, String keyPhrase,
                                 boolean startFromKeyPhraseDetection, PlayResourceInfo invitation, PlayResourceInfo busy,
                                 PlayResourceInfo noiseKeeper, PlayResourceInfo interrupted, AudioPlayerController<?> player,
                                 rx.Observable<?> reactivations, RelatedItemsDictionary dictionary) {
        if (mRunning) {
            abortSession();
            finish();
        }
        mExpectedPhrases = new ArrayList<>(Arrays.asList(expectedPhrases));
        mExpectedPhrases.addAll(alternatives);
        mMaxSilenceStart = maxSilenceStartDuration;
        mMaxSilenceEnd = maxSilenceEndDuration;
        mMaxDuration = maxDuration;
        mNoiseLevel = maxSilenceNoiseLevel;
        mVoiceActivationNoiseLevel = maxSilenceNoiseLevelForVoiceActivation;
        mLanguage = language;
        mMaxAlternatives = maxAlternatives;
        mKeyPhrase = keyPhrase;
        mInvitation = invitation;
        mBusy = busy;
        mNoiseKeeper = noiseKeeper;
        mInterrupted = interrupted;
        if (player != null && (mPlayerManager == null || mPlayerManager.getController() != player)) {
            if (mPlayerManager != null) {
                mPlayerManager.release();
            }
            mPlayerManager = new DefaultPlayerManager(player, mContext);
        }
        mRunning = true;
        mStopRequested = false;
        mNoiseHeard = false;
        mCapTime = Long.MAX_VALUE;
        mMerged = null;
        mFinalResults.clear();
        mSources.clear();
        mCache.clearCache();
        mKeyPhraseDetection = startFromKeyPhraseDetection;
        mReactivation = reactivations.subscribe(event -> mHandler.post(this::reactivate));
        mListener.onRecognitionStarted();
        if (mKeyPhraseDetection) {
            mListener.onKeyPhraseDetectionStarted();
            mHandler.post(this::startSession);
        } else {
            play(mInvitation, this::startSession);
        }
    }

    /** Ends the recognition; results heard so far are reported when the recognizer has stopped. */
    public void requestStop() {
        if (!mRunning || mStopRequested) {
            return;
        }
        mStopRequested = true;
        mHandler.removeCallbacks(mStopRunnable);
        if (mSessionRunning) {
            mHandler.post(() -> {
                mSession.stopListening();
                mSession.abortRecognition();
            });
        } else {
            finish();
        }
    }

    /** Drops the running recognition without reporting it and releases the recognizer and the player. */
    public void release() {
        mRunning = false;
        mSessionRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        disposeSubscriptions();
        mHandler.post(() -> {
            mSession.abortRecognition();
            mSession.releaseRecognizer();
        });
        if (mPlayerManager != null) {
            mPlayerManager.release();
            mPlayerManager = null;
        }
    }

    void startSession() {
        if (!mRunning || mStopRequested) {
            finish();
            return;
        }
        try {
            // A new recognizer only for the first session or when the controller asks to
            // reinitialize every session.
            if (!mSession.hasRecognizer() || mSession.isBusy()) {
                mSession.restartWith(mCallback);
            }
            mSessionRunning = true;
            mMerged = null;
            if (!mKeyPhraseDetection) {
                mListener.onRecognitionSessionStarted();
            }
            mSession.start(mLanguage, mMaxSilenceEnd, mMaxAlternatives, true, false, false,
                    mKeyPhraseDetection ? mVoiceActivationNoiseLevel : mNoiseLevel,
                    mKeyPhraseDetection ? Collections.singletonList(mKeyPhrase) : mExpectedPhrases);
        } catch (RuntimeException e) {
            timber.log.Timber.e(e);
            mSessionRunning = false;
            mListener.onRecognitionFailed();
            finish();
        }
    }

    /** Ends the running session; the recognition goes on after the prompt unless a stop was requested. */
    void endSession(PlayResourceInfo prompt) {
        if (!mSessionRunning) {
            return;
        }
        mSessionRunning = false;
        if (!mKeyPhraseDetection) {
            mListener.onRecognitionSessionStopped();
        }
        if (mRunning && !mStopRequested) {
            play(prompt, this::startSession);
        } else {
            finish();
        }
    }

    /** Cancels the running session; its callbacks are ignored from here on. */
    void abortSession() {
        if (mSessionRunning) {
            mSessionRunning = false;
            if (!mKeyPhraseDetection) {
                mListener.onRecognitionSessionStopped();
            }
            mHandler.post(mSession::abortRecognition);
        }
    }

    /** A ReactivateRecognition event: the interrupted prompt, then a new session. */
    void reactivate() {
        if (mRunning && !mStopRequested) {
            abortSession();
            if (mPlayback != null) {
                mPlayback.dispose();
            }
            play(mInterrupted, this::startSession);
        }
    }

    void finish() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mStopRunnable);
        disposeSubscriptions();
        if (mKeyPhraseDetection) {
            mKeyPhraseDetection = false;
            mListener.onKeyPhraseDetectionStopped();
        }
        mListener.onRecognitionStopped();
    }

    void disposeSubscriptions() {
        if (mPlayback != null) {
            mPlayback.dispose();
        }
        if (mReactivation != null) {
            mReactivation.unsubscribe();
        }
    }

    /** Plays the prompt (when there is one and a player), then runs next on the handler's thread. */
    void play(PlayResourceInfo prompt, Runnable next) {
        if (prompt == null || mPlayerManager == null) {
            mHandler.post(next);
        } else {
            mPlayback = mPlayerManager.playTrack(prompt).subscribe(status -> mHandler.post(next), e -> mHandler.post(next));
        }
    }

    /** Stops after the given silence, but not later than the cap. */
    void stopAfter(long delay) {
        mHandler.removeCallbacks(mStopRunnable);
        mHandler.postDelayed(mStopRunnable, Math.max(0, Math.min(delay, mCapTime - SystemClock.elapsedRealtime())));
    }

    void onBundle(Bundle bundle, boolean last) {
        if (!mSessionRunning || bundle == null) {
            return;
        }
        Pair<List<SpeechRecognitionUtils.RecognitionResult>, List<SpeechRecognitionUtils.RecognitionResult>> candidates = Pair.of(
                SpeechRecognitionUtils.getRecognitionResults(bundle, mMaxAlternatives, 0),
                SpeechRecognitionUtils.getRecognitionResults(bundle, 0, mMaxAlternatives));
        if (mKeyPhraseDetection) {
            if (containsKeyPhrase(candidates.first) || containsKeyPhrase(candidates.second)) {
                abortSession();
                mKeyPhraseDetection = false;
                mListener.onKeyPhraseDetectionStopped();
                play(mInvitation, this::startSession);
            } else if (last) {
                endSession(null);
            }
            return;
        }
        if (!candidates.first.isEmpty()) {
            mListener.onResultDetected();
            if (mSession.isConnected()) {
                mListener.onNetworkDetected();
            }
        }
        mSources.add(candidates);
        List<List<String>> listening = Collections.emptyList();
        if (last) {
            List<String> variations = SpeechRecognitionUtils.getMergedResult(candidates, null, false).stableData;
            if (!variations.isEmpty()) {
                // Each utterance is judged on its own: a later session's result replaces an earlier one.
                mFinalResults.clear();
                mFinalResults.add(variations);
            }
            mMerged = null;
        } else {
            mMerged = SpeechRecognitionUtils.getMergedResult(candidates, mMerged, true);
            listening = SpeechRecognitionUtils.getCombinedRecognitionResults(listening, mMerged);
        }
        mListener.onResults(listening, new ArrayList<>(mFinalResults), new ArrayList<>(mSources), mCache);
        if (last) {
            endSession(null);
        }
    }

    boolean containsKeyPhrase(List<SpeechRecognitionUtils.RecognitionResult> candidates) {
        for (SpeechRecognitionUtils.RecognitionResult candidate : candidates) {
            if (mKeyPhrase == null || candidate.str.toLowerCase().contains(mKeyPhrase.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** Turns the recognizer's events into the listener's; events after a session ended are ignored. */
    class SessionCallback implements RecognitionCallback {
        @Override
        public void onReadyForSpeech(Bundle params) {
            if (mSessionRunning && !mKeyPhraseDetection) {
                if (mCapTime == Long.MAX_VALUE) {
                    mCapTime = SystemClock.elapsedRealtime() + mMaxDuration + mMaxSilenceEnd;
                }
                stopAfter(mNoiseHeard ? mMaxSilenceEnd : mMaxSilenceStart);
                mListener.onReady();
            }
        }

        /** Speech is noise as well: from here on the end silence limit applies. */
        @Override
        public void onBeginningOfSpeech() {
            if (mSessionRunning && !mKeyPhraseDetection) {
                mListener.onSpeechDetected();
                onRmsChanged(Float.POSITIVE_INFINITY);
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            if (mSessionRunning && !mKeyPhraseDetection && rmsdB > mNoiseLevel) {
                mNoiseHeard = true;
                stopAfter(mMaxSilenceEnd);
                mListener.onNoise();
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            onBundle(partialResults, false);
        }

        @Override
        public void onResults(Bundle results) {
            onBundle(results, true);
        }

        @Override
        public void onRecognitionCancelled() {
            endSession(null);
        }

        @Override
        public void notifyStopped() {
            endSession(null);
        }

        @Override
        public void onRecognitionError(int error, String errorMessage, RecognizerError errorType) {
            if (!mSessionRunning) {
                return;
            }
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                // Nothing recognized: listening goes on, after the noise keeper prompt if noise was heard.
                endSession(mNoiseHeard && !mKeyPhraseDetection ? mNoiseKeeper : null);
            } else if (error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                mListener.onBusy();
                endSession(mBusy);
            } else {
                // The listener's error handling stops the recognition (the lesson's error pause), so the session ends before it.
                mSessionRunning = false;
                mListener.onError(errorMessage, errorType);
            }
        }
    }
}
