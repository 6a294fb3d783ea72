/*
 * Wraps one TextToSpeech engine so that a single utterance id can be spoken, stopped and timed,
 * with each step reported to a LifecycleListener. The engine's init callback creates the
 * SpeechHandler and installs the progress listener; only then do speak, stop and setLocale2 pass
 * checkInitialized. speak stores the request and posts a start message. runSpeak sets mStarted,
 * arms a three-second watch for onStart and speaks. onDone, an error or stop leads to performStop,
 * which clears mStarted and reports onStopped. shutdown nulls the listener, after which callbacks
 * are dropped.
 */
package city.drill.app.util.speech2;

import android.content.Context;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import city.drill.app.util.speech.SpeechRecognitionUtils;
import city.drill.app.util.RxUtils;
import city.drill.app.util.LooperHandler;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

import timber.log.Timber;

public class TextToSpeechManager {
    public static final String PACKAGE_NAME = "com.google.android.tts";
    transient Context mContext;
    transient volatile TextToSpeech mTextToSpeech;
    transient SpeechHandler mHandler;
    transient Subscription setLocaleResultSubscription;

    String mText; // default

    Float mVolume; // default

    float mSpeechRate; // default

    float mPitch; // default

    String mUtteranceId;

    Locale mLocale; // default

    int mMaxAttempts;
    int mCurrentAttempt = 0;
    /**
     * Set true by runSpeak and false by performStop. Progress callbacks and stop read it to decide
     * whether an utterance is in flight.
     */
    AtomicBoolean mStarted = new AtomicBoolean(false);

    transient LifecycleListener mLifecycleListener;

    private TextToSpeechManager(String utteranceId) {
        this.mUtteranceId = utteranceId;
    }

    public TextToSpeechManager(String id, LifecycleListener lifecycleListener, Context context) {
        this.mLifecycleListener = lifecycleListener;
        this.mContext = context;
        this.mUtteranceId = id;

        // The init callback does nothing once shutdown has nulled the listener. On success it
        // creates the handler before calling onInitialized, so a listener may call speak from
        // inside onInitialized.
        try {
            mTextToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
                if (mLifecycleListener == null) return;

                if (status == TextToSpeech.SUCCESS) {
                    Timber.d("Text to speech initialized");

                    dispatchSpeak();

                    mLifecycleListener.onInitialized();
                } else {
                    Timber.e("Could not initialize TextToSpeech.");
                    mLifecycleListener.onInitFailed();
                }
            }, PACKAGE_NAME);
        } catch (Exception ex) {
            // A construction error goes down the same onInitFailed path as an engine init failure.
            Timber.e(ex, "Could not initialize TextToSpeech.");
            mLifecycleListener.onInitFailed();
        }
    }

    private void checkInitialized() {
        if (mHandler == null) {
            throw new IllegalStateException("The TextToSpeechManager is not initialized. " +
                    "Make sure you've received LifecycleListener.onTextToSpeechInitialized call");
        }
    }

    private void unsubscribeLocaleResult() {
        if (setLocaleResultSubscription != null) {
            setLocaleResultSubscription.unsubscribe();
            setLocaleResultSubscription = null;
        }
    }

    /**
     * Creates the handler, then installs the progress listener at once, or posts the setup to
     * retry on the handler if the engine field is still null.
     */
    private void dispatchSpeak() {
        Timber.d("init");

        mHandler = new SpeechHandler();

        Runnable listenerSetup = new UtteranceListenerSetup();

        if (mTextToSpeech == null) {
            mHandler.post(listenerSetup);
        } else {
            listenerSetup.run();
        }
    }

    @Override
    public TextToSpeechManager clone() {
        // Copies only the speech settings and state. The clone has no engine, handler or listener,
        // so its speak, stop and setLocale2 fail checkInitialized.
        TextToSpeechManager clone = new TextToSpeechManager(mUtteranceId);

        clone.mText = mText;
        clone.mVolume = mVolume;
        clone.mSpeechRate = mSpeechRate;
        clone.mPitch = mPitch;
        clone.mLocale = mLocale;
        clone.mMaxAttempts = mMaxAttempts;
        clone.mCurrentAttempt = mCurrentAttempt;
        clone.mStarted.set(mStarted.get());

        return clone;
    }

    public void setLocale2(Locale locale, Object requestIdentifier) {
        Timber.d("setLocale() called with: locale = %s; requestIdentifier = %s", locale, requestIdentifier);

        checkInitialized();

        // A repeat of the current locale reports success at once without touching the engine.
        // mLocale is null until a first success, so the first call always goes through to the
        // engine.
        if (locale.equals(mLocale)) {
            mLifecycleListener.onLocaleSet(requestIdentifier);
            return;
        }

        // Cancels any earlier request that is still waiting, so only the latest result updates
        // mLocale and reaches the listener.
        unsubscribeLocaleResult();

        // setLanguage runs on an io thread and its result is handled on the main thread.
        // LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as failure and clear mLocale, so a later
        // call for the same locale retries instead of short-circuiting. Every other code counts as
        // success.
        setLocaleResultSubscription = rx.Observable.just(true)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(it -> mTextToSpeech.setLanguage(locale))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .lift(RxUtils.transformer())
                .subscribe(integer -> {
                    if (mLifecycleListener == null) {
                        Timber.w("setLocaleResultSubscription: received event after shutdown");
                    } else if (integer != TextToSpeech.LANG_MISSING_DATA && integer != TextToSpeech.LANG_NOT_SUPPORTED) {
                        mLocale = locale;
                        mLifecycleListener.onLocaleSet(requestIdentifier);
                    } else {
                        Timber.e("Language is not available.");
                        mLocale = null;

                        mLifecycleListener.onLocaleUnavailable(locale, requestIdentifier);
                    }
                });
    }

    /**
     * While speaking, performStop runs directly so the listener still gets onStopped before it is
     * cleared. Otherwise only pending messages are dropped, such as a start that has not been
     * handled yet. With the listener nulled, later init, locale and progress callbacks are
     * ignored.
     */
    public void shutdown() {
        Timber.d("shutdown");

        if (mStarted.get()) {
            mHandler.performStop();
        } else if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        mLifecycleListener = null;

        if (mTextToSpeech != null) {
            mTextToSpeech.setOnUtteranceProgressListener(null);
            mTextToSpeech.shutdown();
        }
    }

    public void speak(String text, float speechRate, float pitch) {
        speak(text, null, speechRate, pitch);
    }

    public void speak(String text, Float volume, float speechRate, float pitch) {
        startSpeaking(text, volume, speechRate, pitch, 2);
    }

    /**
     * Throws unless the manager is initialized and idle. runSpeak reads the request fields only
     * when the handler processes message 1, so they must be set before postStart.
     */
    private void startSpeaking(String text, Float volume, float speechRate, float pitch, int maxAttempts) {
        Timber.d("speak: text='%s'; volume=%s; speechRate=%f; pitch=%f; maxAttempts=%d;", text, volume, speechRate, pitch, maxAttempts);

        checkInitialized();

        if (mStarted.get()) {
            throw new IllegalStateException("The text to speech manager is already stared, invalid state");
        }

        mText = text;
        mVolume = volume;
        mSpeechRate = speechRate;
        mPitch = pitch;
        mMaxAttempts = maxAttempts;
        mCurrentAttempt = 0;

        mHandler.postStart();
    }

    public void stop() {
        Timber.d("stop");
        checkInitialized();

        // Not started can still mean a start message is queued; removing all messages cancels it
        // before runSpeak runs.
        if (!mStarted.get()) {
            mHandler.removeCallbacksAndMessages(null);
            Timber.d("stop: the text to speech manager is already stopped, skipping...");
        } else {
            // Stops through the handler as message 2, so performStop runs from handleMessage
            // rather than on the caller's stack.
            mHandler.postStop();
        }
    }

    /**
     * Serialises start and stop work as messages 1 and 2. It also owns the latch that records
     * whether onStart arrived for the current utterance.
     */
    protected class SpeechHandler extends LooperHandler {
        CountDownLatch latch;

        void runSpeak() {
            Timber.d("speakSync");

            mStarted.set(true);

            mLifecycleListener.onSpeakRequested();

            // Reports a timeout if the utterance has not started within three seconds.
            latch = new CountDownLatch(1);
            // The await blocks an io thread, not the caller. The latch is then re-emitted on the
            // main thread, and a count still at 1 means neither onStart nor a stop counted it
            // down. For example, onStart after 1 s leaves a count of 0 and no timeout, while
            // silence for 3 s leaves 1 and fires onSpeakTimeout.
            rx.Observable.just(latch)
                    .observeOn(rx.schedulers.Schedulers.io())
                    .flatMap(latch -> {
                        try {
                            Timber.d("Text to speech await thread %1$s", Thread.currentThread().getName());

                            try {
                                //noinspection ResultOfMethodCallIgnored
                                latch.await(3L, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                Timber.e(e, null);
                            }

                            return rx.Observable.just(latch).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        } catch (Exception e) {
                            return rx.Observable.error(e);
                        }
                    })
                    .subscribe(latch -> {
                        Timber.d("Text to speech onNext thread %1$s", Thread.currentThread().getName());

                        if (latch.getCount() != 0) {
                            mLifecycleListener.onSpeakTimeout();
                        }
                    });

            // The watch is armed before the utterance is queued, so an onStart that arrives
            // immediately still finds the latch.
            PermissionUtils.speak(mText, mTextToSpeech, mUtteranceId, mVolume, mSpeechRate, mPitch);
        }

        /**
         * mStarted is cleared first so that late onDone or onError callbacks are logged and
         * ignored. Counting the latch down keeps the pending watch from reporting a timeout after
         * a stop.
         */
        private void performStop() {
            Timber.d("stopSync");

            mStarted.set(false);

            removeCallbacksAndMessages(null);

            mTextToSpeech.stop();

            unsubscribeLocaleResult();

            if (latch != null && latch.getCount() > 0) {
                latch.countDown();
            }

            mLifecycleListener.onStopped();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Timber.d("MSG_TEXT_TO_SPEECH_START");
                    runSpeak();
                    break;
                case 2:
                    Timber.d("MSG_TEXT_TO_SPEECH_STOP");
                    performStop();
                    break;
            }
        }

        public void postStart() {
            postMessage(1);
        }

        public void postStop() {
            postMessage(2);
        }

        public void releaseLatch() {
            latch.countDown();
        }
    }

    /**
     * Installs the progress listener once the engine exists, re-posting itself to the handler
     * until the field is set. It gives up once shutdown has cleared the listener.
     */
    class UtteranceListenerSetup implements Runnable {
        @Override
        public void run() {
            if (mLifecycleListener == null) return;

            if (mTextToSpeech == null) {
                mHandler.post(this);
                return;
            }

            // This is only a starting value, since speak applies the caller's rate on every
            // utterance.
            mTextToSpeech.setSpeechRate(0.5f);

            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                // Both onError overloads land here, and the single-argument form passes -1 as the
                // code. An error is reported only for this manager's utterance id while started,
                // and is followed by stop, which posts the stop message.
                private void reportError(String utteranceId, int errorCode) {
                    if (mStarted.get()) {
                        if (mUtteranceId.equals(utteranceId)) {
                            String errorMessage = SpeechRecognitionUtils.getRecognitionErrorMessage(mContext, errorCode);

                            Timber.d("onError %1$s", errorMessage);

                            mLifecycleListener.onUtteranceError(errorMessage);

                            stop();
                        }
                    } else {
                        Timber.w("doOnError: received event after the text to speech was cancelled");
                    }
                }

                @Override
                public void onError(String utteranceId, int errorCode) {
                    Timber.e("onError: %1$s %2$d", utteranceId, errorCode);

                    reportError(utteranceId, errorCode);
                }

                @Override
                public void onError(String utteranceId) {
                    Timber.e("onError: %1$s", utteranceId);

                    reportError(utteranceId, -1);
                }

                @Override
                public void onDone(String utteranceId) {
                    Timber.d("onDone: %1$s", utteranceId);

                    if (mStarted.get()) {
                        if (mUtteranceId.equals(utteranceId)) {
                            mLifecycleListener.onUtteranceDone();
                            stop();
                        }
                    } else {
                        Timber.w("onDone: received event after the text to speech was cancelled");
                    }
                }

                @Override
                public void onStart(String utteranceId) {
                    Timber.d("onStart: %1$s", utteranceId);

                    if (mStarted.get()) {
                        if (mUtteranceId.equals(utteranceId)) {
                            mLifecycleListener.onUtteranceStarted();
                            mHandler.releaseLatch();
                        }
                    } else {
                        Timber.w("onStart: received event after the text to speech was cancelled");
                    }
                }
            });
        }
    }

    /**
     * onInitialized or onInitFailed comes from engine setup. For each utterance onSpeakRequested
     * comes first, and onStopped follows once the utterance finishes, errs or is stopped.
     */
    public interface LifecycleListener {
        void onInitialized();

        void onInitFailed();

        void onSpeakRequested();

        void onSpeakTimeout();

        void onUtteranceStarted();

        void onUtteranceDone();

        void onUtteranceError(String errorMessage);

        void onLocaleSet(Object requestIdentifier);

        void onStopped();

        void onLocaleUnavailable(Locale locale, Object requestIdentifier);
    }
}
