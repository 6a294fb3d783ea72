/*
 * Configures and starts a SoundRecorder for one phrase, then turns the recorder's lifecycle events
 * into RecordingCallbacks calls. record() builds the silence timeouts and noise level from the
 * section settings, the content type and the phrase duration. Recorder events pass through
 * HandlerRecordingListener, which posts them to the lesson HandlerThread. The inner listener
 * tracks speech timestamps, debounces silence-timeout updates into SilenceTimeoutUpdatedEvent, and
 * reports invitation and phrase durations when recording ends. setData must run before
 * resumeRecording/startRecording, which must run before record(), because record() uses the
 * recorder that initRecorderManager creates with the handler, scheduler and observable that
 * setData stores.
 */
package city.drill.app.counter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.StartPhase;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recording.config.RecordingParams;
import city.drill.app.recording.config.SessionType;
import city.drill.app.recording.config.event.SilenceTimeoutUpdatedEvent;
import city.drill.app.recording.request.CheckHasOneOfFlag;
import city.drill.app.recording.request.GetLessonSessionState;
import city.drill.app.recording.request.GetRecordingsFile;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.lesson.model.RecognitionTimeoutSettings;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.audio.SilenceCondition;
import city.drill.app.util.audio.SoundRecorder;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.PlayResourceInfo;

import io.reactivex.Scheduler;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class RecordingController extends BaseManager<RecordingController> {

    /**
     * True from the recorder's onStart until onRecordingFinished. stopRecordingAndNotify checks it
     * to choose between stopping the recorder and replaying the last result.
     */
    public final BooleanObservable started = new BooleanObservable(Boolean.FALSE);
    /**
     * Set from the success flag when recording finishes, or to false on failure.
     * stopRecordingAndNotify replays it when no recording is running.
     */
    boolean mLastRecordingResult;
    SoundRecorder mMediaRecorderManager;
    /**
     * Chosen in record(). When it equals MAX_VOLUME_UNSPECIFIED, readiness is reported from
     * onReadyToListen; otherwise it is reported from onReady.
     */
    private float mMaxSilenceNoiseLevel;
    /**
     * Set in record(). When it is PROGRAM_MESSAGE_VOICE_COMMAND, the listener stops recording as
     * soon as speech finishes.
     */
    private ContentType mContentType;
    RecordingParams mRecordingParams;
    /**
     * Created once in setData from the lesson HandlerThread. All recorder events except onStart
     * are posted through it.
     */
    private transient Handler mLessonThreadHandler;
    /**
     * Lesson-thread scheduler used for the 100 ms debounce timer, so the timer's emissions arrive
     * on the same thread as the posted events.
     */
    private transient Scheduler mLessonThreadScheduler;
    transient Context mContext;
    /**
     * Subscribed on every recording start to flag manual completion, and also passed to the
     * recorder in record().
     */
    transient Observable<?> mManualCompleteRecordingObservable;
    transient RecordingCallbacks mParams;
    /**
     * Kept so that stopRecordingAndNotify can replay a finish event through the same posting
     * wrapper the recorder uses.
     */
    private transient SoundRecorder.RecordingListener mLifecycleListener;

    /**
     * Leaves mParams null; initializeAfterRestore supplies it when the state is FULL.
     */
    RecordingController() {
    }

    public RecordingController(RecordingCallbacks params) {
        mParams = params;
    }

    /**
     * Builds the recorder and its listener only while mMediaRecorderManager is null, so repeated
     * resume calls reuse the same recorder until getChildren or initializeAfterRestore clears it.
     */
    private void initRecorderManager(Context context) {
        if (mMediaRecorderManager == null) {
            mLifecycleListener = new HandlerRecordingListener(new SoundRecorder.RecordingListener() {

                // Filled in each onStart and cleared in onRecordingFinished, so subscriptions do
                // not pile up across recordings.
                final CompositeDisposable mClearOnStopSubscription = new CompositeDisposable();
                // Receives the recorder's silence timeouts and the -1 pushed by onSpeechFinished.
                final io.reactivex.processors.PublishProcessor<Long> mSilenceTimeoutProcessor = io.reactivex.processors.PublishProcessor.create();
                // The three timestamps come from SystemClock.elapsedRealtime; -1 means the moment
                // has not happened yet in this recording.
                long mFirstSpeechEventTime;
                long mLastSpeechEventTime;
                long mReadyTime;
                boolean mNoiseDetected;
                boolean mManuallyCompleted;

                @Override
                public void onStart() {
                    Timber.d("Recording started");
                    started.setValue(true);
                    mFirstSpeechEventTime = -1;
                    mLastSpeechEventTime = -1;
                    mReadyTime = -1;
                    mNoiseDetected = false;
                    mManuallyCompleted = false;

                    // Needs setData to have supplied the observable beforehand.
                    mClearOnStopSubscription.add(mManualCompleteRecordingObservable.subscribe((aVoid) -> {
                        mManuallyCompleted = true;
                    }));

                    // A negative timeout uses an empty selector and passes at once. A non-negative
                    // one waits 100 ms and is dropped if a newer value arrives within that time.
                    // The comparer treats two consecutive negatives as equal, so a run of -1
                    // values yields one event. Example: 3000 followed by nothing within 100 ms
                    // gives an event carrying 2900.
                    mClearOnStopSubscription.add(mSilenceTimeoutProcessor
                            .debounce((timeout) ->
                                    (timeout < 0) ? Flowable.empty() : Flowable.timer(100, TimeUnit.MILLISECONDS, mLessonThreadScheduler))
                            .distinctUntilChanged((aLong, aLong2) -> aLong < 0 && aLong2 < 0)
                            .subscribe((timeout) -> {
                                // Non-negative timeouts are reduced by the 100 ms delay above
                                long resultTimeout = timeout;
                                if (resultTimeout >= 0) {
                                    resultTimeout -= 100;
                                }
                                sendEvent(new SilenceTimeoutUpdatedEvent(resultTimeout));
                            }));

                    // Called after both subscriptions exist, so events fired from this callback
                    // are already observed.
                    mParams.onRecordingStarted();
                }

                @Override
                public void onSoundDetected() {
                    mNoiseDetected = true;
                }

                @Override
                public void onSilenceTimeout(long timeout) {
                    mSilenceTimeoutProcessor.onNext(timeout);
                }

                @Override
                public void onError(String message) {
                    Timber.w("On media recorder error");
                    mParams.onRecordingError(message);
                }

                @Override
                public void onFailure() {
                    Timber.w("On media recorder failed");
                    // Records a false result so a later stopRecordingAndNotify replay reports
                    // failure.
                    mLastRecordingResult = false;
                    mParams.onRecordingFailed();
                }

                @Override
                public void onRecordingFinished(final boolean success) {
                    Timber.d("Recording stopped: success=%1$b", success);

                    mLastRecordingResult = success;

                    // Invitation duration: First speech event time - recording ready time
                    int invitationDuration = (mFirstSpeechEventTime == -1) ? 0
                            : (int) Math.max(0, mFirstSpeechEventTime - mReadyTime);

                    // Phrase duration: Last speech event time - first speech event time, plus 250 ms
                    int phraseDuration = (mLastSpeechEventTime == -1) ? 0
                            : (int) Math.max(0, mLastSpeechEventTime - mFirstSpeechEventTime + 250L);

                    mParams.onRecordingFinished(
                            invitationDuration,
                            phraseDuration,
                            mNoiseDetected,
                            mMediaRecorderManager.getFile(),
                            success,
                            mManuallyCompleted);

                    // clear() disposes the current subscriptions but leaves the container usable
                    // for the next onStart.
                    mClearOnStopSubscription.clear();
                    
                    // Set only after the callback, so started still reads true while
                    // onRecordingFinished handlers run.
                    started.setValue(false);
                }

                @Override
                public void onReadyToListen() {
                    // Reports readiness here only in auto-detect mode; onReady covers the other
                    // mode, so the two methods split the report by noise level.
                    if (mMaxSilenceNoiseLevel == SoundRecorder.MAX_VOLUME_UNSPECIFIED) {
                        mParams.onRecordingReady();
                    }
                }

                @Override
                public void onSpeechFinished(int noiseEventsCount) {
                    // Pushes -1 through the debounce immediately, which signals that the silence
                    // countdown has ended.
                    mSilenceTimeoutProcessor.onNext((long) -1);

                    // Speech is timed only after onReady has set the ready time, which keeps
                    // invitationDuration measured from readiness.
                    if (mReadyTime != -1) {
                        mLastSpeechEventTime = SystemClock.elapsedRealtime();
                        if (mFirstSpeechEventTime == -1) {
                            Timber.d("onSpeechDetected() called with: noiseEventsCount = %s", noiseEventsCount);
                            // Backdates the first speech by (noiseEventsCount + 1) × 50 ms.
                            // Example: 9 events reported at 12,000 ms give 12,000 − 500 = 11,500.
                            mFirstSpeechEventTime = mLastSpeechEventTime - (noiseEventsCount + 1) * 50L;
                        }
                    }

                    // For voice commands, recording ends at the first finished utterance;
                    // stopRecording does nothing if recording has already stopped.
                    if (mContentType == FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND) {
                        stopRecording();
                    }
                }

                @Override
                public void onAmplitude(int amplitude) {

                }

                @Override
                public void onReady() {
                    Timber.d("RecordActionsManager.onReady() called");
                    // Keeps only the first onReady of a recording, because later ones must not
                    // shift the invitation start.
                    if (mReadyTime == -1) {
                        mReadyTime = SystemClock.elapsedRealtime();
                    }

                    if (mMaxSilenceNoiseLevel != SoundRecorder.MAX_VOLUME_UNSPECIFIED) {
                        mParams.onRecordingReady();
                    }
                }
            });

            mMediaRecorderManager = new SoundRecorder(mLifecycleListener, context);
        }
    }

    /**
     * Shuts the recorder down and drops any listener events still queued on the lesson thread. The
     * recorder reference is kept, so initRecorderManager will not build a new one.
     */
    private void releaseResources() {
        Timber.d("softShutdown");

        if (mMediaRecorderManager != null) {
            mMediaRecorderManager.shutdown();
        }

        if (mLessonThreadHandler != null) {
            mLessonThreadHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void copyState(RecordingController from, RecordingController to, ControllerState state) {
        super.copyState(from, to, state);
        if (from == null) {
            return;
        }

        if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            releaseResources();
            to.mMediaRecorderManager = (from.mMediaRecorderManager == null) ? null : from.mMediaRecorderManager.clone();
            to.mMaxSilenceNoiseLevel = from.mMaxSilenceNoiseLevel;
            to.mContentType = from.mContentType;
            to.mLastRecordingResult = from.mLastRecordingResult;
            to.mRecordingParams = from.mRecordingParams;
            to.started.setValue(from.started.getValue());
        }
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public boolean getLastRecordingResult() {
        return mLastRecordingResult;
    }

    public RecordingParams getRecordingParams() {
        return mRecordingParams;
    }

    /**
     * Only FULL resets the state. Clearing the recorder makes the next resumeRecording build a
     * fresh one whose listener reports to the new callbacks.
     */
    public void initializeAfterRestore(RecordingCallbacks params, ControllerState state) {
        Timber.d("initializeAfterRestore: stateType=%s; params=%s", state, params);
        if (state == ControllerState.FULL){
            mParams = params;
            mMediaRecorderManager = null;
            started.setValue(false);
        }
    }
    
    /**
     * Uses the context stored by setData.
     */
    public void resumeRecording() {
        Timber.d("onResume");

        initRecorderManager(mContext);
    }

    public void startRecording() {
        Timber.d("onStart");
        resumeRecording();
    }

    /**
     * Stores the content type and parameters, derives the start and end silence limits and the
     * silence conditions, picks the noise level, fetches the target file, then starts the
     * recorder. Every request(...).blockingGet() blocks the calling thread until it answers.
     */
    public void record(PhraseTheme phrase,
                       ContentType contentType,
                       RecordingParams recordingParams) {
        Timber.d("record() called with: contentType = %s; recordingParams = %s",
                contentType,
                recordingParams);

        List<SilenceCondition> silenceConditions = new ArrayList<>();

        mContentType = contentType;
        mRecordingParams = recordingParams;

        long maxSilenceDurationStart;
        long maxSilenceDurationEnd;

        PhraseSettings settings = request(new GetLessonSessionState()).blockingGet();

        // START_ONLY uses two minutes (120,000 ms) for both limits and a single condition.
        if (recordingParams.sessionType == SessionType.START_ONLY) {
            maxSilenceDurationEnd = TimeUnit.MINUTES.toMillis(2);
            maxSilenceDurationStart = maxSilenceDurationEnd;
            silenceConditions.add(new SilenceCondition(maxSilenceDurationEnd, maxSilenceDurationEnd));
        } else {
            // Questions and voice commands take the end limit from the learning-settings delay for
            // delayType and the start limit from the recognition timeout settings, with one end
            // condition.
            if (ArrayUtils.contains(contentType,
                    new ContentType[]{ContentKind.QUESTION, FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND})) {

                long timeout = mParams.getLessonData().sectionSettingsExtra.learningSettings.getDelay(recordingParams.delayType);
                RecognitionTimeoutSettings recognitionTimeoutSettings =
                        settings.sectionSettingsExtra.recognitionSettings.recognitionTimeoutSettings;

                maxSilenceDurationEnd = timeout;
                maxSilenceDurationStart = recognitionTimeoutSettings.maxSilenceStartDuration;
                silenceConditions.add(new SilenceCondition(recognitionTimeoutSettings.maxSilenceEndDuration, maxSilenceDurationEnd));

            } else {
                // Every other content type scales limits by the duration of the phrase's text for
                // this content type.
                TimedText timedText = phrase.bindTheme(contentType);

                // The global new-material-introduction flag switches to the introduction timeout
                // settings.
                boolean newMaterialIntroduction = request(new CheckHasOneOfFlag(
                        VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.NEW_MATERIAL_INTRODUCTION)).blockingGet();
                RecognitionTimeoutSettings recognitionTimeoutSettings;
                if (newMaterialIntroduction) {
                    recognitionTimeoutSettings = settings.sectionSettingsExtra.introductionTimeoutSettings;
                } else {
                    recognitionTimeoutSettings = settings.sectionSettingsExtra.recognitionSettings.recognitionTimeoutSettings;
                }

                int reportingLag = 1000;
                // Example: a 3000 ms text gives a 2000 ms reserve; an 800 ms text gives 0 instead
                // of a negative value.
                long clientTimeManipulationReserve = Math.max(0, timedText.getDurationMs() - reportingLag);

                // Example: 3000 ms with a ratio of 2.0 gives a 6000 ms end limit.
                maxSilenceDurationEnd = (long) (timedText.getDurationMs() * recognitionTimeoutSettings.maxListeningDurationRatio);
                // The four operational-suggestion types start with the intermediate silence
                // duration; all other types use the start duration.
                maxSilenceDurationStart = ArrayUtils.contains(contentType,
                        new ContentType[]{FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN,
                                FeedbackType.OPERATIONAL_SUGGESTION_NATIVE,
                                FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN,
                                FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE})
                        ? recognitionTimeoutSettings.maxSilenceIntermediateDuration
                        : recognitionTimeoutSettings.maxSilenceStartDuration;

                // Adds two conditions in order: the intermediate one bounded by the scaled
                // reserve, then the end one bounded by maxSilenceDurationEnd.
                silenceConditions.add(new SilenceCondition(recognitionTimeoutSettings.maxSilenceIntermediateDuration,
                        (long) (clientTimeManipulationReserve * recognitionTimeoutSettings.maxIntermediateListeningDurationRatio)));

                silenceConditions.add(new SilenceCondition(recognitionTimeoutSettings.maxSilenceEndDuration, maxSilenceDurationEnd));
            }
        }

        switch (recordingParams.maxSilenceVolume) {
            // Reuses the level the recorder already holds; a value of exactly 0 is treated as
            // unspecified, so readiness falls back to onReadyToListen.
            case LAST_OR_AUTO_DETECT:
                mMaxSilenceNoiseLevel = mMediaRecorderManager.getMaxSilenceNoiseLevel();
                if (Float.compare(mMaxSilenceNoiseLevel, 0.0F) == 0) {
                    mMaxSilenceNoiseLevel = SoundRecorder.MAX_VOLUME_UNSPECIFIED;
                }
                break;
            case AUTO_DETECT:
                mMaxSilenceNoiseLevel = SoundRecorder.MAX_VOLUME_UNSPECIFIED;
                break;
            case PREDEFINED:
                mMaxSilenceNoiseLevel = settings.sectionSettingsExtra.recognitionSettings.maxAlternativeSilenceNoiseLevel;
        }

        // RecordingFileCache registers a handler for this request that names the file after its
        // recording counter.
        File recordingsFile = request(new GetRecordingsFile()).blockingGet();

        // The invitation sound flag is off for voice commands and otherwise follows the
        // BEFORE_START playback mode; voice commands also get no invitation resource.
        mMediaRecorderManager.startRecording2(
                recordingsFile,
                maxSilenceDurationStart,
                silenceConditions.toArray(new SilenceCondition[silenceConditions.size()]),
                mMaxSilenceNoiseLevel,
                maxSilenceDurationEnd,
                contentType != FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND && settings.sectionSettingsExtra.recognitionSettings.speechRecognitionInvitationSoundPlaybackMode == StartPhase.BEFORE_START,
                (contentType == FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND) ? null :
                        mParams.getInvitation(phrase, FeedbackType.PROGRAM_MESSAGE, PromptId.SAY_INVITATION),
                mParams.getPromptSettings(),
                mManualCompleteRecordingObservable);
    }

    /**
     * Sets component data.
     */
    public void setData(Context context,
                        Observable<?> manualCompleteRecordingObservable,
                        HandlerThread handlerThread) {
        // Context and observable are replaced on every call. The handler and scheduler are built
        // only on the first call, so a later, different HandlerThread is ignored.
        Timber.d("setData");
        mContext = context;
        mManualCompleteRecordingObservable = manualCompleteRecordingObservable;

        if (mLessonThreadHandler == null) {
            mLessonThreadHandler = new Handler(handlerThread.getLooper());
        }
        if (mLessonThreadScheduler == null) {
            mLessonThreadScheduler = io.reactivex.android.schedulers.AndroidSchedulers.from(handlerThread.getLooper());
        }
    }

    /**
     * Never replays a result when no recording is running.
     */
    public void stopRecording() {
        stopRecordingAndNotify(false);
    }

    /**
     * While recording runs, this only asks the recorder to stop, and the finish callback arrives
     * later through the listener. Otherwise, with notifyListener set, it replays the last result
     * through the wrapper, which needs initRecorderManager to have run.
     */
    public void stopRecordingAndNotify(boolean notifyListener) {
        Timber.d("stop");
        //need to stop recording only if it is actually started
        if (started.getValue()) {
            if (mMediaRecorderManager != null) {
                mMediaRecorderManager.stopRecording();
            }
        } else {
            if (notifyListener) {
                mLifecycleListener.onRecordingFinished(mLastRecordingResult);
            }
        }
    }

    @Override
    public void getChildren() {
        super.getChildren();

        releaseResources();

        mMediaRecorderManager = null;
        mMaxSilenceNoiseLevel = 0;
        mContentType = null;
        mLastRecordingResult = false;
        mRecordingParams = null;
        started.setValue(false);
    }

    @Override
    public void actionTransform() {
        super.actionTransform();
        releaseResources();
    }

    /**
     * Receives recorder results. Every method except onRecordingStarted is reached on the lesson
     * thread; onRecordingStarted runs on whichever thread called onStart.
     */
    public interface RecordingCallbacks {

        PhraseSettings getLessonData();

        void onRecordingReady();

        void onRecordingFinished(int invitationDuration, int phraseDuration, boolean noiseDetected, File recordingFile, boolean success, boolean completedManually);

        void onRecordingStarted();

        void onRecordingError(String message);

        void onRecordingFailed();

        PlayResourceInfo getInvitation(PhraseTheme phrase, ContentType contentType, MessageType messageType);

        AudioPlayerController getPromptSettings();
    }

    /**
     * Moves recorder events onto the lesson thread by posting them to mLessonThreadHandler, so the
     * inner listener's fields are touched from that thread.
     */
    class HandlerRecordingListener implements SoundRecorder.RecordingListener {

        SoundRecorder.RecordingListener mInternalListener;

        HandlerRecordingListener(SoundRecorder.RecordingListener internalListener) {
            mInternalListener = internalListener;
        }

        @Override
        public void onStart() {
            // Not posted, so the per-recording reset and the subscriptions are in place before any
            // event the recorder posts afterwards runs.
            mInternalListener.onStart();
        }

        @Override
        public void onSoundDetected() {
            mLessonThreadHandler.post(() -> mInternalListener.onSoundDetected());
        }

        @Override
        public void onSilenceTimeout(long timeout) {
            mLessonThreadHandler.post(() -> mInternalListener.onSilenceTimeout(timeout));
        }

        @Override
        public void onError(String message) {
            mLessonThreadHandler.post(() -> mInternalListener.onError(message));
        }

        @Override
        public void onFailure() {
            mLessonThreadHandler.post(() -> mInternalListener.onFailure());
        }

        @Override
        public void onRecordingFinished(boolean success) {
            mLessonThreadHandler.post(() -> mInternalListener.onRecordingFinished(success));
        }

        @Override
        public void onAmplitude(int amplitude) {
            mLessonThreadHandler.post(() -> mInternalListener.onAmplitude(amplitude));
        }

        @Override
        public void onReadyToListen() {
            mLessonThreadHandler.post(() -> mInternalListener.onReadyToListen());
        }

        @Override
        public void onSpeechFinished(int noiseEventsCount) {
            mLessonThreadHandler.post(() -> mInternalListener.onSpeechFinished(noiseEventsCount));
        }

        @Override
        public void onReady() {
            mLessonThreadHandler.post(() -> mInternalListener.onReady());
        }
    }
}
