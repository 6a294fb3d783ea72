/*
 * Listens for a spoken key phrase with a pocketsphinx keyword recognizer and reports progress
 * through a LifecycleListener. The public methods post message codes to a RecognizerHandler bound
 * to the main looper, so state changes run there in posting order. Preparation syncs the speech
 * assets on the io scheduler, then builds the recognizer; if a start is already pending,
 * recognition begins as soon as preparation succeeds. Stopping goes through completeStop, which
 * reports onStopped either directly or through the subscription waiting on stopSubject. The
 * handler and the outer class share the mStarted, mPreparing and mCriticalErrorState flags.
 */
package city.drill.app.util.keyphrase;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.RxUtils;
import city.drill.app.util.LooperHandler;
import city.drill.app.util.StorageFiles;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;

public class KeyPhraseDetector {

    /**
     * Carries out every state transition. Each post method hands a message code to postMessage,
     * and handleMessage dispatches on that code using the outer detector's fields.
     */
    protected class RecognizerHandler extends LooperHandler {

        private static final int MSG_PREPARE = 1;
        private static final int MSG_PREPARED = 2;
        private static final int MSG_PREPARATION_FAILED = 3;
        private static final int MSG_START_LISTENING = 4;
        private static final int MSG_STOP = 5;

        /**
         * Marks the end of a stop. The take(1) subscription made in startRecognition reacts to the
         * first value, and as a PublishSubject it drops any value emitted while nobody is
         * subscribed.
         */
        rx.subjects.PublishSubject<Boolean> stopSubject = rx.subjects.PublishSubject.create();

        public RecognizerHandler() {
            // Binding to the main looper runs every handled message on the main thread.
            super(Looper.getMainLooper());
        }

        public void postPreparationFailed() {
            postMessage(MSG_PREPARATION_FAILED);
        }

        public void postPrepared() {
            postMessage(MSG_PREPARED);
        }

        public void postPrepare() {
            postMessage(MSG_PREPARE);
        }

        public void postStartListening() {
            timber.log.Timber.d("startListening");
            postMessage(MSG_START_LISTENING);
        }

        public void postStopRecording() {
            timber.log.Timber.d("stopRecording");
            postMessage(MSG_STOP);
        }

        /**
         * Handle actions here.
         *
         * @param msg A {@link Message Message} object
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LISTENING:
                    timber.log.Timber.d("MSG_START_LISTENING");
                    startListeningSync();
                    break;
                case MSG_STOP:
                    timber.log.Timber.d("MSG_STOP");
                    stopListeningSync();
                    break;

                case MSG_PREPARATION_FAILED:
                    timber.log.Timber.d("MSG_PREPARATION_FAILED");
                    // The listener hears of the failure even when no start is pending. A pending
                    // start also records a critical error and stops, so its onStopped reports
                    // false.
                    mLifecycleListener.onPreparationFailed();
                    if (mStarted.getValue()) {
                        mCriticalErrorState.set(true);
                        completeStop();
                    }
                    break;

                case MSG_PREPARED:
                    timber.log.Timber.d("MSG_PREPARED");
                    // The recognizer built during preparation is already stored in
                    // mSpeechRecognizer by this point, so startRecognition can use it.
                    mLifecycleListener.onPrepared();
                    // auto-start the recording when the model was prepared
                    if (mStarted.getValue()) startRecognition();
                    break;
                case MSG_PREPARE:
                    // start preparation process
                    timber.log.Timber.d("MSG_PREPARE");
                    startPreparation();
                    break;
            }
        }

        /**
         * Transitions to the started state and starts the preparation or the recognition.
         */
        void startListeningSync() {
            timber.log.Timber.d("startListeningSync");
            // mStarted is set before preparation so that MSG_PREPARED knows to begin recognition
            // once the model is ready.
            mStarted.setValue(true);
            mLifecycleListener.onStart();
            // Clears any error left from the previous run, so this run's onStopped starts out as
            // successful.
            mCriticalErrorState.set(false);
            // A null recognizer means preparation has not finished or has failed. startPreparation
            // ignores the call if a preparation is already running.
            if (mSpeechRecognizer == null) {
                startPreparation();
            } else {
                startRecognition();
            }
            timber.log.Timber.d("startListeningSync: done");
        }

        void startPreparation() {
            timber.log.Timber.d("startPreparationSync() called");
            // getAndSet tests and claims the flag in one step, so overlapping calls start only one
            // pipeline. The flag is cleared again on both success and error below.
            if (!mPreparing.getAndSet(true)) {
                if (mPrepareSubscription != null) {
                    mPrepareSubscription.unsubscribe();
                }
                // The asset sync runs on the io scheduler, and buildRecognizer and the flag resets
                // run after the RxUtils.mainScheduler() steps. Errors are logged, posted as a
                // preparation failure and then replaced by an empty stream, so subscribe never
                // receives onError and only success posts MSG_PREPARED.
                mPrepareSubscription = Observable.fromCallable(() -> {
                    initAssets(mContext);
                    return sAssetsDir;
                })
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .lift(RxUtils.mainScheduler())
                        .doOnNext(RxUtils.unchecked(KeyPhraseDetector.this::buildRecognizer))
                        .doOnError(timber.log.Timber::e)
                        .lift(RxUtils.mainScheduler())
                        .doOnNext(ignored -> mPreparing.set(false))
                        .doOnError(error -> mPreparing.set(false))
                        .doOnError(error -> postPreparationFailed())
                        .onErrorResumeNext(error -> Observable.empty())
                        .subscribe(ignored -> postPrepared());
            } else {
                timber.log.Timber.w("startPreparationSync: duplicate call, already prepared or preparing");
            }
        }

        private void startRecognition() {
            timber.log.Timber.d("startListeningExplicitSync() called");
            try {
                // The search is registered again on every start, so a key phrase changed by
                // startListening takes effect. The shared name "wakeup" links this search to the
                // startListening call below.
                mSpeechRecognizer.addKeyphraseSearch("wakeup", mKeyPhrase);
                mSpeechRecognizer.startListening("wakeup", mMaxListeningDuration);
                // While this subscription is set, completeStop leaves the onStopped report to it,
                // and the next value on stopSubject triggers that report.
                mAwaitRealStopSubscription =
                                stopSubject
                                .take(1)
                                .subscribe(ignored -> {
                                    onRealStop();
                                });
            } catch (Exception error) {
                // Any exception here, including a call on a still-null recognizer, ends the run as
                // a critical error, so onStopped receives false.
                timber.log.Timber.e(error, "startListeningExplicitSync() failed");
                mLifecycleListener.onError();
                mCriticalErrorState.set(true);
                completeStop();
            }
        }

        private void stopListeningSync() {
            timber.log.Timber.d("stopListeningSync");
            if (mSpeechRecognizer != null) {
                try {
                    mSpeechRecognizer.stop();
                } catch (RuntimeException e) {
                    timber.log.Timber.e(e, null);
                }
            }
            completeStop();
        }

        private void completeStop() {
            timber.log.Timber.d("onFullStop");
            mStarted.setValue(false);
            // Dropping the queued messages stops a start or prepare that was posted before this
            // stop from running afterwards.
            removeCallbacksAndMessages(null);
            // no recognition is awaiting its stop event, so report the stop right away
            if (mAwaitRealStopSubscription == null) onRealStop();
            // When a recognition is waiting, its take(1) subscriber receives this value and calls
            // onRealStop. When none is waiting, the direct call above has already reported and the
            // value is dropped.
            stopSubject.onNext(true);
        }

        /**
         * Reports the stop to the listener.
         */
        private void onRealStop() {
            timber.log.Timber.d("onWrappedServiceRealStop");
            // Clearing the subscription lets the next recognition install a fresh one and keeps a
            // later stopSubject value from reporting the stop twice.
            if (mAwaitRealStopSubscription != null) {
                mAwaitRealStopSubscription.unsubscribe();
                mAwaitRealStopSubscription = null;
            }
            // onStopped gets true unless a critical error was recorded since the last start.
            mLifecycleListener.onStopped(!mCriticalErrorState.get());
        }
    }

    public interface LifecycleListener {

        /**
         * Triggered when the keyphrase detection is started.
         */
        void onStart();

        /**
         * Triggered when the recognizer was prepared.
         */
        void onPrepared();

        /**
         * Triggered if the recognizer could not be prepared.
         */
        void onPreparationFailed();

        /**
         * Triggered if a problem occurred during the processing
         * (recognizer errors or exceptions).
         */
        void onError();

        /**
         * Triggered when the keyphrase detector was stopped.
         *
         * @param assemblingOutput true if no critical error occurred;
         *                         false if the preparation or the recognition failed.
         */
        void onStopped(boolean assemblingOutput);

        /**
         * Triggered if a key phrase was detected.
         */
        void onKeyPhraseDetected();

        /**
         * Triggered when the recognizer reports the beginning of speech.
         */
        void onBeginningOfSpeech();

        /**
         * Triggered when the recognizer reports the end of speech.
         */
        void onEndOfSpeech();
    }

    transient LifecycleListener mLifecycleListener;
    transient Context mContext;
    transient RecognizerHandler mHandler;
    transient Subscription mPrepareSubscription;
    transient Subscription mAwaitRealStopSubscription;
    /**
     * Set by startListening before the start message is posted. It is used both to register the
     * search and to match partial hypotheses.
     */
    private String mKeyPhrase;
    private long mMaxListeningDuration;

    // true while the recognizer is being prepared
    transient AtomicBoolean mPreparing = new AtomicBoolean(false);
    /**
     * Marks an active run. It gates the recognizer callbacks, the auto-start after preparation and
     * the handling of a preparation failure.
     */
    BooleanObservable mStarted = new BooleanObservable(false);

    /**
     * Set to true when a critical error occurred; the stop is then reported as unsuccessful.
     */
    AtomicBoolean mCriticalErrorState = new AtomicBoolean(false);

    /**
     * Stays null until preparation succeeds. startListeningSync checks it to choose between
     * preparing and recognizing.
     */
    transient KeywordRecognizer mSpeechRecognizer;
    /**
     * Shared by all instances, so once initAssets sets it, later preparations skip the asset sync.
     */
    static File sAssetsDir;

    /**
     * Used only by clone. The instance it creates has no listener, context, handler or recognizer.
     */
    private KeyPhraseDetector() {
    }

    /**
     * Initializes the keyphrase detection and starts preparing the recognizer.
     *
     * @param lifecycleListener receives keyphrase detection events
     * @param context the context used to initialize the assets
     */
    public KeyPhraseDetector(LifecycleListener lifecycleListener, Context context) {
        mLifecycleListener = lifecycleListener;
        mContext = context;
        mHandler = new RecognizerHandler();
        // Preparation begins at construction, so the model may already be ready when
        // startListening is called.
        mHandler.postPrepare();
    }

    /**
     * Syncs the speech model shipped with the application, once.
     *
     * @throws IOException thrown on any IO operation with the assets
     */
    public static synchronized void initAssets(Context context) throws IOException {
        // The method is synchronized and checks for null, so concurrent first calls sync the
        // assets only once.
        if (sAssetsDir == null) {
            timber.log.Timber.d("KeyPhraseDetectionManager.init");
            // The sync target is a "sync" folder inside the directory from
            // StorageFiles.getFilesDirectory2, and the returned File becomes the root for the
            // model files.
            Assets sync = new Assets(context, new File(StorageFiles.getFilesDirectory2(context), "sync").getAbsolutePath());
            sAssetsDir = sync.f();
        }
    }

    private void buildRecognizer(File assetsDir) throws IOException {
        KeywordRecognizerSetup config = KeywordRecognizerSetup.defaultSetup();
        // Both the acoustic model and the dictionary are resolved under the synced asset root
        // passed in from the preparation pipeline.
        config.setAcousticModel(new File(assetsDir, "en-us-ptm"));
        config.setDictionary(new File(assetsDir, "cmudict-en-us.dict"));
        config.setKeywordThreshold(1e-19f);
        KeywordRecognizer speechRecognizer = config.getRecognizer();
        speechRecognizer.addListener(new RecognitionListener() {
            @Override
            public void onError(Exception e) {
                timber.log.Timber.e(e);
                mLifecycleListener.onError();
                stop();
            }

            @Override
            public void onResult(Hypothesis hypothesis) {
                timber.log.Timber.d("onResult() called with: hypothesis = %s", hypothesis);
            }

            @Override
            public void onPartialResult(Hypothesis hypothesis) {
                // if a hypothesis is not null then it could be used to detect the keyword
                if (hypothesis == null) return;
                // Hypotheses that arrive after a stop are logged rather than forwarded.
                if (mStarted.getValue()) {
                    // Matching is a substring test, so a hypothesis that contains the phrase among
                    // other words still counts. Each matching partial result fires
                    // onKeyPhraseDetected again.
                    if (hypothesis.getHypstr().indexOf(mKeyPhrase) != -1) {
                        mLifecycleListener.onKeyPhraseDetected();
                    }
                } else
                    timber.log.Timber.w("onPartialResult: received event after the recording was cancelled");
            }

            @Override
            public void onTimeout() {
                timber.log.Timber.d("onTimeout() called");
            }

            @Override
            public void onBeginningOfSpeech() {
                if (mStarted.getValue())
                    mLifecycleListener.onBeginningOfSpeech();
                else
                    timber.log.Timber.w("onBeginningOfSpeech: received event after the recording was cancelled");
            }

            @Override
            public void onEndOfSpeech() {
                if (mStarted.getValue())
                    mLifecycleListener.onEndOfSpeech();
                else
                    timber.log.Timber.w("onEndOfSpeech: received event after the recording was cancelled");
            }
        });
        // The recognizer is assigned only after its listener is attached, so a non-null field
        // always has callbacks wired.
        mSpeechRecognizer = speechRecognizer;
    }

    /**
     * During an active run, both subscriptions are dropped before completeStop so that onStopped
     * is sent directly rather than through stopSubject. Pending messages and any preparation are
     * then cancelled, and the recognizer is shut down.
     */
    public void shutdown() {
        timber.log.Timber.d("shutdown");
        if (mStarted.getValue()) {
            if (mAwaitRealStopSubscription != null) {
                mAwaitRealStopSubscription.unsubscribe();
                mAwaitRealStopSubscription = null;
            }
            if (mPrepareSubscription != null) {
                mPrepareSubscription.unsubscribe();
                mPrepareSubscription = null;
            }
            mHandler.completeStop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // This also cancels a preparation still in flight when no run was active.
        if (mPrepareSubscription != null) {
            mPrepareSubscription.unsubscribe();
            mPrepareSubscription = null;
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.shutdown();
        }
    }

    public void startListening(String keyPhrase, long maxListeningDuration) {
        timber.log.Timber.d("startListening() called with: keyPhrase = %s; maxListeningDuration = %d", keyPhrase, maxListeningDuration);
        // mStarted is only set when the posted start message is handled, not by this call.
        if (mStarted.getValue()) throw new IllegalStateException("The keyword detection is already stared, invalid state");
        mKeyPhrase = keyPhrase;
        mMaxListeningDuration = maxListeningDuration;
        mHandler.postStartListening();
    }

    public void stop() {
        timber.log.Timber.d("stop");
        // When no run is active, no stop is posted. Clearing the queue instead cancels a start
        // that was posted but not yet handled.
        if (!mStarted.getValue()) {
            // drop pending messages
            mHandler.removeCallbacksAndMessages(null);
            timber.log.Timber.d("stop: the key phrase detection is already stopped, skipping...");
        } else {
            mHandler.postStopRecording();
        }
    }

    @Override
    public KeyPhraseDetector clone() {
        KeyPhraseDetector keyPhraseDetector = new KeyPhraseDetector();
        keyPhraseDetector.mKeyPhrase = mKeyPhrase;
        keyPhraseDetector.mMaxListeningDuration = mMaxListeningDuration;
        keyPhraseDetector.mStarted.setValue(mStarted.getValue());
        keyPhraseDetector.mPreparing.set(mPreparing.get());
        keyPhraseDetector.mCriticalErrorState.set(mCriticalErrorState.get());
        return keyPhraseDetector;
    }
}
