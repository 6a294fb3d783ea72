/*
 * Runs one listening session at a time over an AudioRecorder and reports its lifecycle to a
 * Listener. The public start and stop calls only post messages; VoiceHandler.handleMessage runs
 * startSync or stopSync on the handler's looper. startSync marks the session started, prepares and
 * starts the recorder, logs RMS batches, schedules a stop after the maximum duration and waits on
 * fullStopSignal for realStop. fullStop tears this down and leads to realStop, which reports
 * success unless a critical error was flagged. mStarted is shared state: it gates repeated starts
 * and recorder callbacks, and its changes end RMS batches.
 */
package city.drill.app.util.voice;

import android.content.Context;
import android.os.Message;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.LooperHandler;

import app.speech.AudioRecorder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import timber.log.Timber;

public class VoiceDetector {

    BooleanObservable mStarted = new BooleanObservable(false);
    /**
     * Set when prepare or start throws and cleared at the next start; realStop reports its
     * negation as the success flag.
     */
    AtomicBoolean mCriticalErrorState = new AtomicBoolean(false);
    transient VoiceHandler mHandler;
    transient AudioRecorder mVoiceRecorder;
    transient Subscription mAwaitRealStopSubscription;
    transient Subscription mStopOnDurationSubscription;
    transient Context mContext;
    transient Listener mLifecycleListener;
    private float mMaxSilenceNoiseLevel;
    private long mMaxListeningDuration;
    /**
     * Receives the dB level from both the silence and the voice callbacks.
     */
    transient rx.subjects.PublishSubject<Float> mOnRmsChangedNotifier = rx.subjects.PublishSubject.create();
    transient rx.subscriptions.CompositeSubscription mNoiseDetectorSubscription;

    private VoiceDetector() {
    }

    /**
     * The clone copies only the thresholds and the two flags; its handler, recorder, listener and
     * context stay null.
     */
    @Override
    public VoiceDetector clone() {
        VoiceDetector clone = new VoiceDetector();
        clone.mMaxSilenceNoiseLevel = mMaxSilenceNoiseLevel;
        clone.mMaxListeningDuration = mMaxListeningDuration;
        clone.mStarted.setValue(mStarted.getValue());
        clone.mCriticalErrorState.set(mCriticalErrorState.get());
        return clone;
    }

    /**
     * Dropping the await subscription first makes fullStop call realStop directly on this thread,
     * so the listener hears onListeningStopped before the recorder is released.
     */
    public void shutdown() {
        Timber.d("shutdown");
        if (mStarted.getValue()) {
            if (mAwaitRealStopSubscription != null) {
                mAwaitRealStopSubscription.unsubscribe();
                mAwaitRealStopSubscription = null;
            }
            mHandler.fullStop();
        }
        if (mVoiceRecorder != null) {
            mVoiceRecorder.release();
        }
    }

    /**
     * The check here and the one in startSync both apply, because the start runs later on the
     * handler thread; if two posted starts are queued, startSync skips the second.
     */
    public void startListening2(float maxSilenceRmsDb, long maxListeningDurationMs) {
        Timber.d("startListening() called with: maxSilenceNoiseLevel = %.2f; maxListeningDuration = %d", maxSilenceRmsDb, maxListeningDurationMs);
        if (mStarted.getValue()) {
            throw new IllegalStateException("The voice detection is already stared, invalid state");
        }
        mMaxSilenceNoiseLevel = maxSilenceRmsDb;
        mMaxListeningDuration = maxListeningDurationMs;
        mHandler.startRecording();
    }

    /**
     * When not started, clearing the queue also cancels a start that was posted but has not run
     * yet.
     */
    public void stopListening() {
        Timber.d("stop");
        if (!mStarted.getValue()) {
            mHandler.removeCallbacksAndMessages(null);
            Timber.d("stop: the voice detection is already stopped, skipping...");

        } else {
            mHandler.stopRecording();
        }
    }

    public VoiceDetector(Listener listener, Context context) {
        mVoiceRecorder = new AudioRecorder(new AudioRecorder.AudioRecorderCallback() {
            @Override
            public void onSilence(byte[] data, int size, float db) {
                mOnRmsChangedNotifier.onNext(db);
            }

            @Override
            public void onSpeechStart() {
                // Speech start and end are forwarded only while a session is active, so events
                // that arrive after a stop are logged and dropped.
                if (mStarted.getValue()) {
                    mLifecycleListener.onVoiceStart();
                } else {
                    Timber.w("onVoiceStart: received event after the recording was cancelled");
                }
            }

            @Override
            public void onSpeechEnd() {
                if (mStarted.getValue()) {
                    mLifecycleListener.onVoiceEnd();
                } else {
                    Timber.w("onVoiceEnd: received event after the recording was cancelled");
                }
            }

            @Override
            public void onVoice(byte[] data, int size, float db) {
                mOnRmsChangedNotifier.onNext(db);
            }
        });
        mLifecycleListener = listener;
        mContext = context;
        mHandler = new VoiceHandler();
    }

    public interface Listener {
        void onListeningStarted();

        void onVoiceStart();

        void onVoiceEnd();

        void onError();

        void onListeningStopped(boolean successfully);
    }

    protected class VoiceHandler extends LooperHandler {

        static final int MSG_START_LISTENING = 1;
        static final int MSG_STOP = 2;

        /**
         * fullStop emits on this subject; startSync subscribes with take(1), so realStop runs once
         * per session.
         */
        rx.subjects.PublishSubject<Boolean> fullStopSignal = rx.subjects.PublishSubject.create();

        public void startRecording() {
            Timber.d("startRecording");
            postMessage(MSG_START_LISTENING);
        }

        public void stopRecording() {
            Timber.d("stopRecording");
            postMessage(MSG_STOP);
        }

        void startSync() {
            Timber.d("startListeningSync");
            if (mStarted.getValue()) {
                Timber.d("startListeningSync: the voice detection is already started, skipping...");
                return;
            }

            // The flag is set before the listener call and before the recorder is touched.
            // Releasing first resets the recorder from any previous session before prepare.
            mStarted.setValue(true);
            mLifecycleListener.onListeningStarted();
            mVoiceRecorder.release();
            mCriticalErrorState.set(false);
            try {
                mVoiceRecorder.prepare();
                mVoiceRecorder.start(mMaxSilenceNoiseLevel);

                // logs the non-empty batches of rms values collected every second until the detection stops
                mNoiseDetectorSubscription = new rx.subscriptions.CompositeSubscription();
                // Each batch closes on every one-second tick and on a later false value of
                // mStarted; skip(1) drops the first emission, so only a change counts.
                mNoiseDetectorSubscription.add(
                        mOnRmsChangedNotifier.buffer(
                                Observable.merge(
                                        mStarted.toObservable().skip(1).filter(b -> !b),
                                        Observable.interval(1000L, 1000L, TimeUnit.MILLISECONDS)
                                ))
                                .filter(list -> !list.isEmpty())
                                .subscribe(rmsDb -> Timber.d("mOnRmsChangedNotifier: rmsDb %s", rmsDb)));

                // With mMaxListeningDuration at 10000, a stop is posted 10 s after the start
                // unless fullStop unsubscribes first; the filter skips the stop if the session has
                // already ended.
                mStopOnDurationSubscription = (Observable.just(true)
                        .delay(mMaxListeningDuration, TimeUnit.MILLISECONDS)
                        .filter($ -> mStarted.getValue())
                        .doOnNext($ -> Timber.d("Cancel because of total duration"))
                        .subscribe($ -> stopRecording()));
                mAwaitRealStopSubscription = fullStopSignal.take(1).subscribe($ -> realStop());
            } catch (Exception e) {
                Timber.e(e, "prepare() failed");
                mLifecycleListener.onError();
                mCriticalErrorState.set(true);
                fullStop();
            }
        }

        private void stopSync() {
            Timber.d("stopListeningSync");
            // A failing recorder stop is only logged, so fullStop still clears state and reports.
            try {
                mVoiceRecorder.stop();
            } catch (RuntimeException e) {
                Timber.e(e, null);
            }
            fullStop();
        }

        /**
         * Clearing mStarted first makes the duration timer's filter and the recorder callbacks
         * ignore the session. Removing queued messages drops any pending start or stop. realStop
         * then runs either directly or through the fullStopSignal emission.
         */
        private void fullStop() {
            Timber.d("onFullStop");
            mStarted.setValue(false);
            if (mStopOnDurationSubscription != null) {
                mStopOnDurationSubscription.unsubscribe();
                mStopOnDurationSubscription = null;
            }
            if (mNoiseDetectorSubscription != null) {
                mNoiseDetectorSubscription.clear();
            }
            removeCallbacksAndMessages(null);
            if (mAwaitRealStopSubscription == null) {
                realStop();
            }
            fullStopSignal.onNext(true);
        }

        /**
         * Reports success as the negation of mCriticalErrorState, so a failed prepare gives false.
         */
        private void realStop() {
            Timber.d("onWrappedServiceRealStop");
            if (mAwaitRealStopSubscription != null) {
                mAwaitRealStopSubscription.unsubscribe();
                mAwaitRealStopSubscription = null;
            }
            mLifecycleListener.onListeningStopped(!mCriticalErrorState.get());
        }

        /**
         * Message codes other than the two defined ones are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LISTENING:
                    Timber.d("MSG_START_LISTENING");
                    startSync();
                    return;
                case MSG_STOP:
                    Timber.d("MSG_STOP");
                    stopSync();
                    return;
            }
        }
    }

}
