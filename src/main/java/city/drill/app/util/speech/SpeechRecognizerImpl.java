/*
 * Drives Android's SpeechRecognizer for a RecognizerController: it creates recognizers, preferring
 * one installed recognition service once its version code is high enough, forwards each
 * RecognitionListener callback to a RecognitionCallback, and shifts audio stream volumes around a
 * session. setListener must run before start or abortRecognition, because both call the stored
 * listener. The volume methods share two saved fields: invalidate saves stream 3, restart copies
 * that onto stream 8 and keeps what that call returns, flush restores stream 8 and isActive
 * restores stream 3. restart and isActive report error 100 to the listener when a volume change is
 * refused or does not stick.
 */
package city.drill.app.util.speech;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import androidx.core.app.NotificationManagerCompat;

import city.drill.app.bus.MessageBus;
import city.drill.app.training.presenter.lesson.steps.in.IsScreenActiveRequest;
import city.drill.app.recognition.result.StartPhase;
import city.drill.app.recognition.result.WakeLockMode;
import city.drill.app.util.AudioStreams;
import city.drill.app.util.PackageUtils;
import city.drill.app.util.r2.Analytics;

import app.speech.LockController;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public abstract class SpeechRecognizerImpl implements RecognizerController<SpeechRecognizer> {
    public static final int ALTERNATIVE_STREAM = 8;
    public static final int ERROR_SET_VOLUME = 100;
    public static final int RECOGNIZER_STREAM = 3;
    /**
     * Shared by every instance: the first constructor that finds a qualifying service stores it,
     * and later constructors then skip the lookup.
     */
    static ComponentName sRecognitionProvider = null;
    /**
     * Set by setListener and read by start, abortRecognition and the volume checks; start and
     * abortRecognition call it without a null check.
     */
    transient RecognitionCallback listener;
    transient AudioManager mAudioManager;
    transient Context mContext;
    /**
     * Set in start and used by onReadyForSpeech to report how long the recognizer took to become
     * ready.
     */
    transient long mStartTime;
    /**
     * Stream 8 volume returned by setStreamVolume in restart, written back by flush.
     */
    int originalAlternativeStreamVolume;
    /**
     * Stream 3 volume returned by adjustStreamVolume in invalidate; read by restart and restored
     * by isActive.
     */
    int originalRecognitionStreamVolume;
    transient ActivityManager mActivityManager;
    transient NotificationManagerCompat mNotificationManager;
    transient MessageBus mMessagesManager;
    final boolean mRepairOnDestroy;
    final long mRmsEventTimeout;
    final boolean mShouldReinitEverySession;
    final boolean mShouldPlayInvitationSoundOnRecognitionAutoRestart;
    final StartPhase mRecognitionInvitationSoundPlaybackMode;
    final WakeLockMode mRecognitionConnectionSoundPlaybackMode;

    protected SpeechRecognizerImpl(Builder<?, ?> builder) {
        mRecognitionInvitationSoundPlaybackMode = builder.invitationSoundMode;
        mShouldPlayInvitationSoundOnRecognitionAutoRestart = builder.shouldPlayOnRestart;
        mRecognitionConnectionSoundPlaybackMode = builder.connectionSoundMode;
        mShouldReinitEverySession = builder.reinitEverySession;
        mRepairOnDestroy = builder.repairOnDestroy;
        mRmsEventTimeout = builder.rmsEventTimeout;
        mContext = builder.context;
        mAudioManager = builder.audioManager;
        mNotificationManager = builder.notificationManager;
        ActivityManager activityManager = null;
        // Falls back to the context's ActivityManager when the builder has none; if both the
        // context and the builder value are null it stays null, and reset would then fail.
        if (builder.activityManager == null && mContext != null) {
            Context context = mContext;
            if (context != null) {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
        } else {
            activityManager = builder.activityManager;
        }
        mActivityManager = activityManager;
        mMessagesManager = builder.messagesManager;
        // Prefer the Google app's recognition service when a recent enough version is installed.
        if (sRecognitionProvider == null && mContext != null && SpeechRecognizer.isRecognitionAvailable(mContext)) {
            // Scans every installed RecognitionService implementation; the return below ends the
            // constructor early, which works because every field is already assigned above.
            for (ResolveInfo resolveInfo : mContext.getPackageManager().queryIntentServices(new Intent("android.speech.RecognitionService"), 0)) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                String packageName = serviceInfo.packageName;
                if (packageName.equals("com.google.android.googlequicksearchbox")) {
                    // The version code must reach the fixed minimum; an older build is passed
                    // over, and the platform default recognizer is used instead.
                    if (PackageUtils.getVersionCode(mContext, serviceInfo.packageName) >= 300207030) {
                        sRecognitionProvider = new ComponentName(packageName, serviceInfo.name);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Static helper that calls setStreamMuted with false for streams 8 and 3, needing only an
     * AudioManager.
     */
    public static void muteRecognitionStreams(AudioManager audioManager) {
        AudioStreams.setStreamMuted(8, false, audioManager);
        AudioStreams.setStreamMuted(3, false, audioManager);
    }

    @Override
    public StartPhase getAudioState() {
        return mRecognitionInvitationSoundPlaybackMode;
    }

    @Override
    public void reset() {
        // Needs mActivityManager to be non-null; asks the platform to kill background processes of
        // the same package that createRecognizer may prefer.
        mActivityManager.killBackgroundProcesses("com.google.android.googlequicksearchbox");
    }

    @Override
    public boolean isAvailable() {
        // ALWAYS_ON and ALWAYS_OFF answer directly; any other mode, null included, asks the
        // message bus and blocks the calling thread until it answers, returning true only when the
        // screen is reported inactive.
        if (mRecognitionConnectionSoundPlaybackMode == WakeLockMode.ALWAYS_ON) {
            return true;
        }
        if (mRecognitionConnectionSoundPlaybackMode == WakeLockMode.ALWAYS_OFF) {
            return false;
        }
        return !((Boolean) mMessagesManager.sendSingle(new IsScreenActiveRequest()).blockingGet()).booleanValue();
    }

    @Override
    public SpeechRecognizer createRecognizer() {
        // Uses the stored service component when one was found, and otherwise the system default
        // recognition service.
        if (sRecognitionProvider != null) {
            return SpeechRecognizer.createSpeechRecognizer(mContext, sRecognitionProvider);
        }
        return SpeechRecognizer.createSpeechRecognizer(mContext);
    }

    @Override
    public void releaseRecognizer(SpeechRecognizer speechRecognizer) {
        speechRecognizer.destroy();
    }

    @Override
    public void dispatchEvent(RecognitionCallback callback, SpeechRecognizer recognizer) {
        // Only rebinds the listener; no event is sent.
        setListener(callback, recognizer);
    }

    @Override
    public void setListener(final RecognitionCallback recognitionCallback, SpeechRecognizer speechRecognizer) {
        listener = recognitionCallback;
        // Passing null detaches the platform listener and also clears listener, so a later start
        // would throw NullPointerException.
        if (recognitionCallback == null) {
            speechRecognizer.setRecognitionListener(null);
        } else {
            speechRecognizer.setRecognitionListener(new RecognitionListener() {

                @Override
                public void onBeginningOfSpeech() {
                    recognitionCallback.onBeginningOfSpeech();
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                    recognitionCallback.onBufferReceived(buffer);
                }

                @Override
                public void onEndOfSpeech() {
                    recognitionCallback.onEndOfSpeech();
                }

                @Override
                public void onError(int error) {
                    // The numeric error code is turned into a message and an error type before it
                    // is forwarded.
                    recognitionCallback.onRecognitionError(error, SpeechRecognitionUtils.getRecognitionErrorMessage(mContext, error), SpeechRecognitionUtils.getRecognitionErrorType(error));
                }

                @Override
                public void onEvent(int eventType, Bundle bundle) {
                    recognitionCallback.onEvent(eventType, bundle);
                }

                @Override
                public void onPartialResults(Bundle bundle) {
                    recognitionCallback.onPartialResults(bundle);
                }

                @Override
                public void onReadyForSpeech(Bundle bundle) {
                    // Reports preparation time as elapsed real time since start, before forwarding
                    // the event.
                    Analytics.trackDataLoad("SPEECH_RECOGNIZER", "PREPARATION", SystemClock.elapsedRealtime() - mStartTime);
                    recognitionCallback.onReadyForSpeech(bundle);
                }

                @Override
                public void onResults(Bundle bundle) {
                    recognitionCallback.onResults(bundle);
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                    recognitionCallback.onRmsChanged(rmsdB);
                }
            });
        }
    }

    @Override
    public void start(String text, long time, int count, boolean enabled, boolean extraEnabled, LockController lockController, float value, Collection<String> phrases, SpeechRecognizer speechRecognizer) {
        // The timestamp is taken before starting, so the preparation time measured in
        // onReadyForSpeech includes the start call.
        mStartTime = SystemClock.elapsedRealtime();
        SpeechRecognitionUtils.startRecognition(speechRecognizer, time, text, count, enabled, mContext);
        // The listener is notified after startRecognition returns, so an exception thrown there
        // skips onRecognitionStarted.
        listener.onRecognitionStarted();
    }

    @Override
    public void abortRecognition(SpeechRecognizer speechRecognizer) {
        // Cancels the platform recognizer first, then reports the cancellation to the listener.
        speechRecognizer.cancel();
        listener.onRecognitionCancelled();
    }

    @Override
    public boolean isPrepared() {
        // Reports the builder's shouldPlayOnRestart flag; isStopped, getElapsedTime and isBusy
        // likewise return repairOnDestroy, rmsEventTimeout and reinitEverySession.
        return mShouldPlayInvitationSoundOnRecognitionAutoRestart;
    }

    @Override
    public boolean isStopped() {
        return mRepairOnDestroy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SpeechRecognizerImpl speechRecognizerImpl = (SpeechRecognizerImpl) obj;
        // Compares only the six configuration values taken from the builder; context, managers,
        // listener and saved volumes take no part, and the classes must match exactly.
        if (mRecognitionInvitationSoundPlaybackMode == speechRecognizerImpl.mRecognitionInvitationSoundPlaybackMode && mShouldPlayInvitationSoundOnRecognitionAutoRestart == speechRecognizerImpl.mShouldPlayInvitationSoundOnRecognitionAutoRestart && mRecognitionConnectionSoundPlaybackMode == speechRecognizerImpl.mRecognitionConnectionSoundPlaybackMode && mShouldReinitEverySession == speechRecognizerImpl.mShouldReinitEverySession && mRepairOnDestroy == speechRecognizerImpl.mRepairOnDestroy && mRmsEventTimeout == speechRecognizerImpl.mRmsEventTimeout) {
            return true;
        }
        return false;
    }

    @Override
    public SpeechRecognizerImpl clone() {
        return null;
    }

    @Override
    public void invalidate() {
        Timber.d("enterDirtyState");
        try {
            // Saves the value adjustStreamVolume returns for stream 3 so restart can copy it and
            // isActive can restore it; a SecurityException is only logged and leaves the previous
            // saved value in place.
            originalRecognitionStreamVolume = AudioStreams.adjustStreamVolume(3, true, 0, mAudioManager);
        } catch (SecurityException e) {
            Timber.e(e);
        }
    }

    @Override
    public void flush() {
        try {
            // Writes stream 8 back to the volume that restart saved; this value is 0 until restart
            // has run.
            AudioStreams.setStreamVolume(8, originalAlternativeStreamVolume, mAudioManager);
        } catch (SecurityException e) {
            Timber.e(e);
        }
    }

    @Override
    public boolean isStarted() {
        return true;
    }

    @Override
    public long getElapsedTime() {
        return mRmsEventTimeout;
    }

    @Override
    public boolean isBusy() {
        return mShouldReinitEverySession;
    }

    @Override
    public boolean hasPendingResult() {
        return true;
    }

    @Override
    public void restart() {
        boolean failed;
        try {
            // Copies the saved stream 3 volume onto stream 8 and keeps what setStreamVolume
            // returns for flush.
            int volume = originalRecognitionStreamVolume;
            originalAlternativeStreamVolume = AudioStreams.setStreamVolume(8, volume, mAudioManager);
            failed = false;
        } catch (SecurityException e) {
            Timber.e(e);
            failed = true;
        }
        // Error 100 is raised when the write failed, or when a non-zero volume was requested but
        // stream 8 still reads 0; for example, a saved 7 with a read-back of 0 reports an error,
        // while a saved 0 never does.
        if (failed || (originalRecognitionStreamVolume != 0 && AudioStreams.getStreamVolume(8, mAudioManager) == 0)) {
            RecognitionCallback recognitionCallback = listener;
            if (recognitionCallback != null) {
                // The error type depends on whether Do Not Disturb is active, so the callback can
                // tell that case apart from other volume refusals.
                recognitionCallback.onRecognitionError(100, SpeechRecognitionUtils.getRecognitionErrorMessage(mContext, 100), AudioStreams.isDndModeActive(mNotificationManager, mContext) ? RecognizerError.VOLUME_SETTINGS_DND_MODE : RecognizerError.VOLUME_SETTINGS);
            }
        }
    }

    @Override
    public boolean applyOptions(Bundle bundle) {
        boolean result = false;
        // A null bundle gives false; more than one recognition result gives true; a single or
        // absent result gives true only when confidence_scores is present.
        if (bundle != null) {
            List<String> stringArrayList = bundle.getStringArrayList("results_recognition");
            boolean hasConfidence = true;
            boolean hasAlternatives = stringArrayList != null && stringArrayList.size() > 1;
            if (!hasAlternatives) {
                // Example: one result plus a confidence array returns true, while one result and
                // no array returns false.
                if (bundle.getFloatArray("confidence_scores") == null) {
                    hasConfidence = false;
                }
                result = hasConfidence;
            } else {
                result = hasAlternatives;
            }
        }
        return result;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public int getSampleRate() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isMuted() {
        return true;
    }

    @Override
    public boolean isActive() {
        boolean failed;
        // Undoes invalidate by adjusting stream 3 back to the saved volume.
        Timber.d("cleanupDirtyState");
        try {
            AudioStreams.adjustStreamVolume(3, false, originalRecognitionStreamVolume, mAudioManager);
            failed = false;
        } catch (SecurityException e) {
            Timber.e(e);
            failed = true;
        }
        // Reads stream 3 back and raises error 100 if it differs from the saved value, for example
        // saved 5 but read as 4; the method returns true either way.
        if (failed || originalRecognitionStreamVolume != AudioStreams.getStreamVolume(3, mAudioManager)) {
            RecognitionCallback recognitionCallback = listener;
            if (recognitionCallback != null) {
                recognitionCallback.onRecognitionError(100, SpeechRecognitionUtils.getRecognitionErrorMessage(mContext, 100), AudioStreams.isDndModeActive(mNotificationManager, mContext) ? RecognizerError.VOLUME_SETTINGS_DND_MODE : RecognizerError.VOLUME_SETTINGS);
            }
        }
        return true;
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public boolean setContinuousMode(boolean enabled) {
        return false;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public boolean isDictating() {
        return true;
    }

    @Override
    public boolean isExpired(Date date) {
        return false;
    }

    @Override
    public int getRetryCount() {
        return 8;
    }

    @Override
    public boolean isInitialized() {
        return false;
    }

    @Override
    public int getLevelFor(int value) {
        // Input 6 maps to 200; every other value, negatives included, maps to 100.
        if (value == 6) {
            return 200;
        }
        return 100;
    }

    /**
     * Self-typed builder: B is the concrete subclass, so inherited setters return it for chaining,
     * and T is the recognizer type it can copy from. Unset fields keep Java defaults: null modes
     * and managers, false flags and a zero timeout.
     */
    public abstract static class Builder<B extends Builder, T extends SpeechRecognizerImpl> {
        private AudioManager audioManager;
        private WakeLockMode connectionSoundMode;
        private Context context;
        private StartPhase invitationSoundMode;
        private MessageBus messagesManager;
        private boolean shouldPlayOnRestart;
        private NotificationManagerCompat notificationManager;
        private ActivityManager activityManager;
        private boolean repairOnDestroy;
        private long rmsEventTimeout;
        private boolean reinitEverySession;

        public Builder() {
        }

        public B setAudioManager(AudioManager audioManager) {
            this.audioManager = audioManager;
            return self();
        }

        public B setContext(Context context) {
            this.context = context;
            return self();
        }

        public B setMessagesManager(MessageBus messageBus) {
            this.messagesManager = messageBus;
            return self();
        }


        public B setNotificationManager(NotificationManagerCompat manager) {
            this.notificationManager = manager;
            return self();
        }

        public B setConnectionSoundPlaybackMode(WakeLockMode wakeLockMode) {
            this.connectionSoundMode = wakeLockMode;
            return self();
        }

        public B setInvitationSoundPlaybackMode(StartPhase recognitionAudioState) {
            this.invitationSoundMode = recognitionAudioState;
            return self();
        }

        public B setRepairOnDestroy(boolean repairOnDestroy) {
            this.repairOnDestroy = repairOnDestroy;
            return self();
        }

        public B setRmsEventTimeout(long rmsEventTimeout) {
            this.rmsEventTimeout = rmsEventTimeout;
            return self();
        }

        public B setShouldPlayOnRestart(boolean shouldPlayOnRestart) {
            this.shouldPlayOnRestart = shouldPlayOnRestart;
            return self();
        }

        public B setReinitEverySession(boolean reinitEverySession) {
            this.reinitEverySession = reinitEverySession;
            return self();
        }

        /**
         * Copy constructor that seeds every configuration value and manager from an existing
         * recognizer; the listener and saved volumes are not copied.
         */
        public Builder(T recognizer) {
            this.invitationSoundMode = recognizer.mRecognitionInvitationSoundPlaybackMode;
            this.shouldPlayOnRestart = recognizer.mShouldPlayInvitationSoundOnRecognitionAutoRestart;
            this.connectionSoundMode = recognizer.mRecognitionConnectionSoundPlaybackMode;
            this.reinitEverySession = recognizer.mShouldReinitEverySession;
            this.repairOnDestroy = recognizer.mRepairOnDestroy;
            this.rmsEventTimeout = recognizer.mRmsEventTimeout;
            this.audioManager = recognizer.mAudioManager;
            this.notificationManager = recognizer.mNotificationManager;
            this.activityManager = recognizer.mActivityManager;
            this.messagesManager = recognizer.mMessagesManager;
            this.context = recognizer.mContext;
        }

        public B self() {
            // Unchecked cast, correct only when B is the subclass actually being built.
            return (B) this;
        }
    }
}
