/*
 * Runs a lesson program on a handler thread and keeps its timing, per-phrase results and saved
 * snapshots. Control requests are turned into messages or posted tasks on the ProgramHandler,
 * which is created in prepare, so prepare has to run before start, resume, pause or stopProgram.
 * ActionManager runs the actions and calls back through ListenerAdapter. Most callbacks go
 * straight to the StateHost listener; others record recognition data into mLearningResults,
 * schedule the next action or recompute the remaining-time estimate. Snapshots are softClone
 * copies kept in mStateStorage by ControllerState and applied again through restoreFrom.
 * prepareForDump and initializeAfterRestore move the transient results into a serialisable
 * collection and back.
 */
package city.drill.app.counter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.WordSuggestion;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageStore;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.action.model.ProcessState;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.hint.set.HintSet;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseEvent;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.SessionController;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.answer.AnswerPresenter;
import city.drill.app.recording.config.SessionType;
import city.drill.app.recognition.presenter.events.ExpectedToBeProcessedPhrasesUpdatedEvent;
import city.drill.app.recognition.presenter.events.RecognitionFinishedEvent;
import city.drill.app.recognition.presenter.events.RecordingStoppedEvent;
import city.drill.app.recording.request.GetLearningResult;
import city.drill.app.recording.request.GetLinkedRepetitionSectionMandatoryDuration;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.LooperHandler;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.RxUtils;
import city.drill.app.util.speech.RecognizerController;

import io.reactivex.Maybe;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The public constructor builds four child managers and registers two backend request handlers.
 * The private constructor with grandChild true skips them, which leaves those manager fields null,
 * so several methods check them for null before use.
 */
public class LearningProgram extends BaseManager<LearningProgram> {
    // Action types that are also logged in the result of the current phrase
    static final Set<ActionType> PHRASE_LEVEL_ACTIONS_TO_LOG = new HashSet<>(Arrays.asList(
            ActionType.PLAY,
            ActionType.PLAY_TEXT_TO_SPEECH,
            ActionType.RECOGNIZE,
            ActionType.TYPE_TEXT,
            ActionType.INCREMENT_GLOBAL_COUNTER,
            ActionType.INCREMENT_PHRASE_COUNTER,
            ActionType.RESET_PHRASE_COUNTERS,
            ActionType.ADD_PHRASE_TO_BASKET,
            ActionType.REMOVE_PHRASE_FROM_BASKET
    ));

    // Action types logged with a full copy of the action; other actions are logged by their type only
    static final Set<ActionType> ACTIONS_TO_KEEP_FULL_COPY_IN_LOG = new HashSet<>(Arrays.asList(
            ActionType.PLAY,
            ActionType.PLAY_TEXT_TO_SPEECH,
            ActionType.RECOGNIZE,
            ActionType.TYPE_TEXT,
            ActionType.TYPE_TEXT_V2,
            ActionType.NOTIFY,
            ActionType.COMBINED_ASYNC_LOOP_ACTION,
            ActionType.SWITCH_COMMAND,
            ActionType.AUTO_COMPLETE_TYPED_TEXT
    ));

    /**
     * Every message code here is handled on the looper passed to prepare. Posting work as messages
     * puts program steps in one order and lets pending steps be removed before they run.
     */
    protected class ProgramHandler extends LooperHandler {
        public ProgramHandler(Looper looper) {
            super(looper);
        }

        private static final int UPDATE_PROGRAM_DURATION = 0;
        private static final int CALL_NEXT_ACTION = 2;
        private static final int CALL_CURRENT_ACTION = 3;
        private static final int STOP = 4;
        private static final int CALL_IN_HANDLER = 5;
        /**
         * Elapsed-realtime value of the previous duration tick. Zero means there is no baseline
         * yet, so the first tick after a start or stop only records the time and adds nothing.
         */
        private long mLastUpdateTime = 0;

        /**
         * The task travels as the message object under CALL_IN_HANDLER rather than as a plain
         * Runnable, so removeCurrentAction can drop tasks that have not run yet.
         */
        void callInHandler(final rx.functions.Action0 task) {
            sendMessage(obtainMessage(CALL_IN_HANDLER, task));
        }

        @Override
        public void handleMessage(Message msg) {
            // Unknown codes fall through and are ignored. STOP stops without pausing and calls the
            // listener's start() only after the action manager reports that it has stopped.
            switch (msg.what) {
                case UPDATE_PROGRAM_DURATION:
                    timber.log.Timber.d("UPDATE_PROGRAM_DURATION: %d", mCurrentProgramDuration);
                    updateProgramDuration();
                    break;
                case CALL_NEXT_ACTION:
                    timber.log.Timber.d("CALL_NEXT_ACTION");
                    callNextActionSync();
                    break;
                case CALL_CURRENT_ACTION:
                    timber.log.Timber.d("CALL_CURRENT_ACTION");
                    callCurrentActionSync();
                    break;
                case STOP:
                    timber.log.Timber.d("STOP");
                    stopSync(false, null, () -> mLearningProgramListener.start());
                    break;
                case CALL_IN_HANDLER:
                    timber.log.Timber.d("CALL_IN_HANDLER");
                    ((rx.functions.Action0) msg.obj).call();
                    break;
            }
        }

        /**
         * Messages can still be queued after stopSync clears mStarted, so this check keeps a
         * stopped program from moving to another action.
         */
        private void callNextActionSync() {
            if (!isStarted()) {
                timber.log.Timber.i("callNextActionSync: program is not started. Skipping");
                return;
            }

            mActionManager.nextAction();
        }

        /**
         * Same check as callNextActionSync, but this one asks the manager to run the current
         * action again instead of advancing.
         */
        private void callCurrentActionSync() {
            if (!isStarted()) {
                timber.log.Timber.i("callCurrentActionSync: program is not started. Skipping");
                return;
            }

            mActionManager.repeatCurrentAction();
        }

        /**
         * Runs about once per second while the program is started and reschedules itself each
         * time. It stops rescheduling as soon as a tick finds the program stopped.
         */
        private void updateProgramDuration() {
            if (isStarted()) {
                long currentTime = SystemClock.elapsedRealtime();
                if (mLastUpdateTime != 0) {
                    // Example: ticks at 5000 and 6020 give 1020, which is added to the total
                    // duration and subtracted from the section's remaining time.
                    long duration = currentTime - mLastUpdateTime;
                    mCurrentProgramDuration += duration;
                    mSectionRemainingDuration -= duration;

                    // The minimum is the remaining time from the last recalculation minus one
                    // average phrase repetition time. Example: 60000 remaining with an 8000
                    // average gives 52000, so about eight seconds of ticks later the estimate is
                    // rebuilt.
                    if (mSectionRemainingDuration < mSectionRemainingDurationMinimum) {
                        recalculateRemainingTime();
                    }
                }

                mLastUpdateTime = currentTime;

                // The end time gets the cumulative duration, including time carried in from
                // earlier sessions. The start time gets only the part since start(), that is
                // current minus starting.
                mLearningProgramListener.setEndTime(mCurrentProgramDuration);
                mLearningProgramListener.setStartTime(getElapsedProgramDuration());
                scheduleMessageDelayed(UPDATE_PROGRAM_DURATION, 1000);
            } else {
                mLastUpdateTime = 0;
            }
        }

        /**
         * Returns whether a next-action message was pending. Callers use this to learn whether an
         * advance was really cancelled, not just to cancel one.
         */
        public boolean removeNextAction() {
            boolean result = hasMessages(CALL_NEXT_ACTION);

            if (result) {
                removeMessages(CALL_NEXT_ACTION);
            }

            return result;
        }

        /**
         * Drops both repeat requests and not-yet-run CALL_IN_HANDLER tasks, which includes pending
         * start, resume or recognition-request tasks.
         */
        public void removeCurrentAction() {
            removeMessages(CALL_CURRENT_ACTION);
            removeMessages(CALL_IN_HANDLER);
        }

        /**
         * Posting makes the pause run on the looper after the messages already queued, unlike
         * ListenerAdapter.pause, which calls stopSync directly.
         */
        public void pauseProgram(final PauseType pauseType) {
            post(() -> {
                timber.log.Timber.d("PAUSE");
                stopSync(true, pauseType, () -> mLearningProgramListener.setPlayback(pauseType));
            });
        }

        public void scheduleNextAction() {
            scheduleMessage(CALL_NEXT_ACTION);
        }

        public void scheduleStop() {
            scheduleMessage(STOP);
        }

        /**
         * Clearing mStarted first makes every queued CALL_NEXT_ACTION and CALL_CURRENT_ACTION
         * skip. Only duration and next-action messages are removed here.
         */
        public void stopSync(final boolean pausing, final PauseType pauseType, final rx.functions.Action0 callback) {
            timber.log.Timber.d("stopSync: %1$b %2$s", pausing, pauseType);

            mStarted.set(false);

            if (mActionManager != null) mActionManager.stop();
            if (mBluetoothAudioManager != null) mBluetoothAudioManager.stop();

            removeMessages(UPDATE_PROGRAM_DURATION);
            removeMessages(CALL_NEXT_ACTION);

            // Resetting the baseline keeps the stopped period from being counted on the first tick
            // after the next start or resume.
            mLastUpdateTime = 0;

            // The callback and the PROGRAM_PAUSED or PROGRAM_STOPPED event wait until the action
            // manager's started stream emits false. take(1) makes them fire once. The subscription
            // sits in mSubscriptions, so clearing that set before the emission drops both.
            if (mActionManager != null) {
                RxUtils.subscribeWith(mActionManager.started.g()
                        .filter(started -> !started).take(1)
                        .doOnNext(started -> {
                            if (callback != null) {
                                callback.call();
                            }
                        }), (started) -> {
                    dispatchEvent(pausing
                            ? new TrainingEvent(TrainingEventType.PROGRAM_PAUSED, pauseType)
                            : new TrainingEvent(TrainingEventType.PROGRAM_STOPPED)
                    );
                }, mSubscriptions);
            }
        }

        public void scheduleDurationUpdate() {
            scheduleMessage(UPDATE_PROGRAM_DURATION);
        }
    }

    /**
     * Gives RecognitionPresenter the phrase settings by reading them from the action manager on
     * each call, so it sees whatever settings were last set.
     */
    public class SettingsProvider implements RecognitionPresenter.Params {
        @Override
        public PhraseSettings getParams() {
            return getProgramSettings();
        }
    }

    // receives the program callbacks
    transient StateHost mLearningProgramListener;
    /**
     * Runs the actions, holds phrases, counters and the basket, and calls back through
     * ListenerAdapter. Most getters of this class delegate to it.
     */
    ActionManager mActionManager;
    AnswerPresenter mViewStateManager;
    RecognitionPresenter mSectionStatsManager;

    BluetoothManager mBluetoothAudioManager;
    /**
     * Turns counters and the time budget into remaining-time estimates for start and
     * recalculateRemainingTime.
     */
    RemainingTimeTracker mSectionTimeManager = new RemainingTimeTracker();

    // handles messages
    transient ProgramHandler mHandler;
    // results per phrase
    private transient Map<PhraseTheme, PhraseResult> mLearningResults;
    // store state snapshot
    HashMap<ControllerState, Pair<Date, LearningProgram>> mStateStorage;
    /**
     * Atomic because it is read by isStarted from callers outside the handler thread and set
     * inside handler tasks.
     */
    AtomicBoolean mStarted = new AtomicBoolean(false);
    /**
     * True until the first start() runs, and set back to true by getChildren.
     */
    boolean notYetStarted = true;
    /**
     * Total duration passed to start(). The elapsed duration is counted from this value.
     */
    private long mStartingProgramDuration;
    /**
     * Cumulative program time: the value from start, plus the amounts added by resume, plus each
     * duration tick.
     */
    private long mCurrentProgramDuration;
    /**
     * Counts down with each tick and is replaced on each recalculation. It can go negative between
     * recalculations.
     */
    private long mSectionRemainingDuration;
    /**
     * Threshold below which a tick triggers recalculation. start() sets it to 0, so the first
     * recalculation by tick happens only once the remaining time goes below zero.
     */
    private long mSectionRemainingDurationMinimum;
    /**
     * Remaining time minus the basket's remaining time. isTrial reports true while this is
     * positive.
     */
    private long mUnprocessedPhrasesRemainingDuration;

    private transient rx.subscriptions.CompositeSubscription mSubscriptions;
    /**
     * Not transient, unlike mLearningResults, so it carries the results through serialisation.
     * prepareForDump fills it and initializeAfterRestore rebuilds the map from it.
     */
    private Collection<PhraseResult> mLearningResultsToSerialize;

    public LearningProgram() {
        this(false);
    }

    /**
     * The same removal goes into every saved snapshot, and through their own storage into nested
     * snapshots, so a later restore works on the same phrase set. Snapshots built without an
     * action manager skip the manager step.
     */
    public void removePhrase(final PhraseTheme phrase) {
        if (mActionManager != null) {
            mActionManager.updatePhrase(phrase);
        }

        for (Pair<Date, LearningProgram> stateSnapshot: mStateStorage.values()) {
            stateSnapshot.second.removePhrase(phrase);
        }
    }

    /**
     * lastRecognitionData must not be null: its text and content type are used directly.
     */
    public void addManualRecognitionResult(PhraseTheme p, PhraseResult.RecognitionData lastRecognitionData, String recognizedText) {
        timber.log.Timber.d("addManualRecognitionResult: text=%s; lastRecognitionData=%s; phrase=%s", recognizedText, lastRecognitionData, p);

        final PhraseResult phraseResult = getLearningResult(p, true);
        // Text holding an alternative separator is not matched. It is stored as typed, with the
        // last recognition's original text and a score of 100. Otherwise the best match for that
        // content type supplies the texts and score.
        final MatchResult match = WordMatcher.containsAlternativeSeparator(recognizedText)
                ? null
                : mActionManager.findBestMatchResult(recognizedText, lastRecognitionData.contentType, p, false);
        // Silence and noise durations are 0 because manual input has no audio. The record goes to
        // the phrase result, to dispatchEvent and to the listener's event log.
        PhraseResult.RecognitionData recognitionData = phraseResult.createRecognitionData(
                match == null ? lastRecognitionData.originalText : match.original,
                match == null ? recognizedText : match.target,
                null,
                match == null ? recognizedText : match.updatedTarget,
                match == null ? 100 : match.score,
                0, 0,
                lastRecognitionData.contentType,
                ActionType.ADD_MANUAL_RECOGNITION_RESULT
        );
        phraseResult.addEvent(TrainingEventType.MANUAL_RECOGNITION_RESULT, recognitionData);
        notifyEvent(TrainingEventType.MANUAL_RECOGNITION_RESULT, p, recognitionData);
        mLearningProgramListener.logEvent(PhraseEvent.MANUAL_RECOGNITION_RESULT, p, recognitionData);
    }

    public void recordAction(PhraseTheme phrase, String actionText, ContentType contentType) {
        mActionManager.addTranslation(phrase, actionText, contentType);
    }

    /**
     * Copies state from one program into another after the base class copy. A null source leaves
     * only the base copy.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void copyState(LearningProgram from, LearningProgram to, ControllerState stateType) {
        super.copyState(from, to, stateType);
        if (from == null) return;

        // For FULL and FULL_NO_INITIALIZE, snapshot pairs are shared by reference, not cloned. The
        // target's results are emptied so the merge at the end rebuilds them only from the source.
        if (stateType.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            to.mLearningResultsToSerialize = from.mLearningResultsToSerialize;

            // copy saved state snapshots
            to.mStateStorage.clear();
            to.mStateStorage.putAll(from.mStateStorage);

            // copy user data
            to.mStarted.set(from.mStarted.get());

            to.mStartingProgramDuration = from.mStartingProgramDuration;
            to.mCurrentProgramDuration = from.mCurrentProgramDuration;
            to.mSectionRemainingDuration = from.mSectionRemainingDuration;
            to.mSectionRemainingDurationMinimum = from.mSectionRemainingDurationMinimum;
            to.mUnprocessedPhrasesRemainingDuration = from.mUnprocessedPhrasesRemainingDuration;
            to.mLearningResults.clear();
            to.notYetStarted = from.notYetStarted;
        }

        copyChildState(from, to, stateType, (obj, v) -> obj.mActionManager = v, obj -> obj.mActionManager, ActionManager.class);
        copyChildState(from, to, stateType, (obj, v) -> obj.mViewStateManager = v, obj -> obj.mViewStateManager, AnswerPresenter.class);
        copyChildState(from, to, stateType, (obj, v) -> obj.mBluetoothAudioManager = v, obj -> obj.mBluetoothAudioManager, BluetoothManager.class);

        // When both sides lack a stats manager, a new one with null params is created. When only
        // the target lacks one, it gets a soft clone. Otherwise the existing one is restored in
        // place.
        if (from.mSectionStatsManager == null) {
            if (to.mSectionStatsManager == null) {
                to.mSectionStatsManager = new RecognitionPresenter(null);
            }
        } else {
            if (to.mSectionStatsManager == null) {
                to.mSectionStatsManager = (RecognitionPresenter) from.mSectionStatsManager.softClone(stateType);
            } else {
                to.mSectionStatsManager.restoreFrom(from.mSectionStatsManager, stateType);
            }
        }

        // The source time manager is dereferenced here, so the source must have one whenever the
        // target does not.
        if (to.mSectionTimeManager == null) {
            to.mSectionTimeManager = from.mSectionTimeManager.softClone(stateType);
        } else {
            to.mSectionTimeManager.restoreFrom(from.mSectionTimeManager, stateType);
        }

        // Merges entry by entry: phrases already in the target take the source state, and missing
        // ones are added as copies. For lighter state types, target entries absent from the source
        // stay.
        rx.Observable.from(from.mLearningResults.entrySet()).toBlocking().forEach(entry -> {
            if (to.mLearningResults.containsKey(entry.getKey())) {
                to.mLearningResults.get(entry.getKey()).copyStateFrom(entry.getValue(), stateType);
            } else {
                to.mLearningResults.put(entry.getKey(), entry.getValue().copy(stateType));
            }
        });
    }

    public Action getAction() {
        return mActionManager.getCurrentAction();
    }

    public Command getCommand() {
        return mActionManager.getCurrentCommand();
    }

    public HintSet getLessonData() {
        return mActionManager.getActiveHintSet();
    }

    public PhraseTheme getCurrentPhrase() {
        return mActionManager.getCurrentPhrase();
    }

    public int getCurrentIndex() {
        return mActionManager.getCurrentPhraseIndex();
    }

    /**
     * Results are created lazily. With createIfAbsent false an unknown phrase returns null. The
     * LinkedHashMap keeps phrases in the order their first result was created.
     */
    public PhraseResult getLearningResult(PhraseTheme phrase, boolean createIfAbsent) {
        PhraseResult result = mLearningResults.get(phrase);

        if (result == null && createIfAbsent) {
            result = new PhraseResult(phrase);
            mLearningResults.put(phrase, result);
        }

        return result;
    }

    /**
     * Returns the field itself, so callers see and change the live map.
     */
    public Map<PhraseTheme, PhraseResult> getLearningResults() {
        return mLearningResults;
    }

    public WordSuggestion getPhraseRecord(PhraseTheme p, ContentType contentType) {
        return mActionManager.getRecognitionSuggestion(p, contentType);
    }

    public Map<PhraseTheme, CounterSet> getPhraseStats() {
        return mActionManager.getCountersMap();
    }

    public List<Integer> getBasketIndexes() {
        return mActionManager.getBasketPhraseIndexes();
    }

    public Map<PhraseTheme, CounterSet> getPhraseCounters() {
        return mActionManager.getPhraseCountersMap();
    }

    public long getCurrentProgramDuration() {
        return mCurrentProgramDuration;
    }

    public MessageStore getProgramMessages() {
        return mActionManager.getProgramMessages();
    }

    public String getActionText(ContentType contentType) {
        return mActionManager.getLastRecognizedText(contentType);
    }

    /**
     * Time since start() only. Example: starting 120000 and current 185000 give 65000.
     */
    public long getElapsedProgramDuration() {
        return mCurrentProgramDuration - mStartingProgramDuration;
    }

    public long getSectionRemainingDuration() {
        return mSectionRemainingDuration;
    }

    public PhraseSettings getProgramSettings() {
        return mActionManager.getSettings();
    }

    public boolean hasActions(TrainingTrigger... flags) {
        return mActionManager.hasGlobalFlags(flags);
    }

    public boolean hasPendingPhrases() {
        return mActionManager.isInterrupted();
    }

    public boolean isNotYetStarted() {
        return notYetStarted;
    }

    /**
     * Callback target of ActionManager. Most methods forward unchanged to the StateHost listener.
     * The rest drive the handler, manage snapshots, trigger time recalculation or build and record
     * recognition results.
     */
    public class ListenerAdapter implements ActionManager.ActionParams {
        @Override
        public void onPhraseUpdated(PhraseTheme phrase) {
            timber.log.Timber.d("onPhraseUpdated");
        }

        @Override
        public void onPhraseSelected(PhraseTheme phrase) {
            timber.log.Timber.d("onPhraseSelected: %s", PhraseTheme.shortStringOf(phrase));
        }

        @Override
        public boolean isMicrophoneAvailable() {
            return mLearningProgramListener.hasPendingSync();
        }

        @Override
        public Date getStartDate() {
            return mLearningProgramListener.getLastUpdated();
        }

        @Override
        public int getCounterValue(Object phrase, VariableScope scope, StatisticKey statisticKey) {
            return mLearningProgramListener.getMaxCounter(phrase, scope, statisticKey);
        }

        @Override
        public int getSessionCount() {
            return mLearningProgramListener.getVersion();
        }

        @Override
        public void onTextToSpeechLocaleNotSupported(Locale locale) {
            mLearningProgramListener.setLocale(locale);
        }

        @Override
        public void onProgramDone() {
            mLearningProgramListener.rewind();
        }

        @Override
        public void onRecordingError(String result) {
            timber.log.Timber.w("onRecordingError: %1$s", result);
            mLearningProgramListener.setTag(result);
        }

        @Override
        public void onRecordingStarted() {
            mLearningProgramListener.finish();
        }

        /**
         * Queuing a message rather than calling nextAction directly lets the current callback
         * return first and lets removeNextAction cancel the advance.
         */
        @Override
        public void requestNextAction() {
            mHandler.scheduleNextAction();
        }

        @Override
        public void onVoiceDetectionStopped(boolean speechDetected, boolean recordingAvailable) {
            mLearningProgramListener.setFlags(speechDetected, recordingAvailable);
        }

        @Override
        public boolean isSoundEnabled() {
            return mLearningProgramListener.isLoaded();
        }

        @Override
        public void onPlayError(String message) {
            mLearningProgramListener.setName(message);
        }

        @Override
        public void onRecognitionStarted() {
            mLearningProgramListener.pause();
        }

        @Override
        public void onRecognitionReady() {
            mLearningProgramListener.cancel();
        }

        @Override
        public void onRecognitionSessionFinished(Date dateRecorded, Date endTime, boolean success, RecognizerController<?> source) {
            mLearningProgramListener.scheduleSync(dateRecorded, endTime, success, source);
        }

        @Override
        public void onRecognitionCancelled() {
            mLearningProgramListener.stop();
        }

        /**
         * The snapshot is a soft clone of this whole program for that state type, stamped with the
         * current time.
         */
        @Override
        public void saveState(ControllerState stateType) {
            timber.log.Timber.d("saveState: %s", stateType);
            mStateStorage.put(stateType, Pair.of(new Date(), softClone(stateType)));
        }

        @Override
        public boolean hasSavedState(ControllerState stateType) {
            boolean containsKey = mStateStorage.containsKey(stateType);
            timber.log.Timber.d("hasState: stateType=%s; result=%b", stateType, containsKey);
            return containsKey;
        }

        @Override
        public void onVoiceDetectionStarted() {
            mLearningProgramListener.open();
        }

        @Override
        public void onTextToSpeechStarted() {
            mLearningProgramListener.release();
        }

        @Override
        public void onVoiceDetected() {
            mLearningProgramListener.begin();
        }

        /**
         * Calls stopSync on the calling thread, without the queuing that LearningProgram.pause
         * uses.
         */
        @Override
        public void pause(PauseType pauseType) {
            mHandler.stopSync(true, pauseType, () -> mLearningProgramListener.setPlayback(pauseType));
        }

        @Override
        public RelatedItemsDictionary getVariationMatcher(ContentType contentType) {
            return mLearningProgramListener.createHandler(contentType);
        }

        @Override
        public void onTextToSpeechInitialized() {
            mLearningProgramListener.end();
        }

        @Override
        public void onPlayFinished(boolean paused) {
            mLearningProgramListener.setEnabled(paused);
        }

        @Override
        public void onTextToSpeechStopped() {
            mLearningProgramListener.close();
        }

        /**
         * True only when a pending next-action message existed and was removed.
         */
        @Override
        public boolean isNextActionCancelled() {
            return mHandler.removeNextAction();
        }

        /**
         * Expects a snapshot saved under stateType, which callers can check with hasSavedState.
         * The snapshot stays stored after use, so it can be restored again.
         */
        @Override
        public void restoreState(ControllerState stateType) {
            timber.log.Timber.d("restoreState: %s", stateType);
            PhraseTheme prevPhrase = getCurrentPhrase();
            Pair<Date, LearningProgram> state = mStateStorage.get(stateType);
            restoreFrom(state.second, stateType);
            PhraseTheme currentPhrase = getCurrentPhrase();
            // Phrases are compared by reference. A change is logged as PHRASE_SWITCHED with the
            // new index and RESTORE mode.
            if (prevPhrase != currentPhrase) {
                onEvent(PhraseEvent.PHRASE_SWITCHED, getCurrentIndex(), currentPhrase, prevPhrase, RestoreMode.RESTORE);
            }
            mLearningProgramListener.setState(stateType, state.first);
        }

        @Override
        public PhraseResult getPhraseResult(PhraseTheme p, boolean createIfAbsent) {
            return getLearningResult(p, createIfAbsent);
        }

        @Override
        public List<RecognitionResult> getRecognitionResults(PhraseTheme phrase, ContentType contentType, boolean needsTranslate, boolean useExtendedHints) {
            return mLearningProgramListener.loadRecognitions(phrase, contentType, needsTranslate, useExtendedHints);
        }

        @Override
        public void onTranslationOrExplanationAdded(PhraseTheme currentPhrase, String text, ContentType contentType) {
            timber.log.Timber.d("onTranslationOrExplanationAdded");
        }

        @Override
        public void onAlternativePartsApplied(List<List<String>> options, List<List<String>> tieredOptions, MatchResult match, String autoRecognition, Action action) {
            mLearningProgramListener.saveSentences(options, tieredOptions, match, autoRecognition, action);
        }

        @Override
        public void requestExplanation(PhraseTheme phrase, String key, String value) {
            mLearningProgramListener.recordPhrase(phrase, key, value);
        }

        @Override
        public void requestTranslation(PhraseTheme p, String text, String hint, String prompt) {
            mLearningProgramListener.recordMiss(p, text, hint, prompt);
        }

        @Override
        public boolean isOnline() {
            return mLearningProgramListener.isReady();
        }

        @Override
        public void onBasketChanged(List<Integer> basket) {
            mLearningProgramListener.saveItemIds(basket);
        }

        /**
         * The listener always gets the new counters. Only changes to minimum remaining repeats or
         * total repeats trigger a remaining-time recalculation.
         */
        @Override
        public void onPhraseCountersUpdated(PhraseTheme phrase, StatisticKey[] updateFlags, Map<PhraseTheme, CounterSet> stats) {
            mLearningProgramListener.restoreCounters(stats);

            if (ArrayUtils.contains(StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS, updateFlags)
                    || ArrayUtils.contains(StatisticKey.PHRASE_TOTAL_REPEATS, updateFlags)) {
                recalculateRemainingTime();
            }
        }

        @Override
        public void onTextToSpeechError(String value) {
            mLearningProgramListener.setSessionToken(value);
        }

        @Override
        public void checkInternetStatus(CommandType[] playbackOrder, CommandType[] program) {
            mLearningProgramListener.saveSnapshots(playbackOrder, program);
        }

        @Override
        public void onRecognitionResultAdded(PhraseTheme phrase, ContentType contentType, PhraseResult.RecognitionData recognitionData, MatchResult match, Action action) {
            timber.log.Timber.d("onLastRecognitionResultFailedAdjusted: recognitionData=%s", recognitionData);
            mLearningProgramListener.recordRecognition(phrase, contentType, match, recognitionData, recognitionData.initialSilenceDuration, recognitionData.noiseDuration, action, false, false, true, false, false);
        }

        @Override
        public void onTextReplaced(ContentType contentType, String action, String result) {
            mLearningProgramListener.recordBadRecognition(contentType, action, result);
        }

        /**
         * Example: 90000 remaining with 30000 in the basket leaves 60000 for unprocessed phrases,
         * so this returns true.
         */
        @Override
        public boolean isTrial() {
            return mUnprocessedPhrasesRemainingDuration > 0;
        }

        @Override
        public void onAlternativeProblemDetected(AlternativeText alternativeText, int actualRepeatCount, ContentType contentType, PhraseTheme p) {
            mLearningProgramListener.addRecord(alternativeText, actualRepeatCount, contentType, p);
        }

        @Override
        public boolean canSwitchToPhrase(PhraseTheme p, RestoreMode mode) {
            return mLearningProgramListener.isAllowed(p, mode);
        }

        @Override
        public boolean isAutoplay() {
            return mLearningProgramListener.isActive();
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> findLastRecognitionData(
                ContentType contentType, int depth, boolean includeFailed, boolean includeManual,
                boolean includeAutoRecognized, boolean includeInterrupted, ActionType[] actionTypes
        ) {
            return mLearningProgramListener.queryRecords(contentType, depth, includeFailed, includeManual, includeAutoRecognized, includeInterrupted, actionTypes);
        }

        @Override
        public void onAlternativeMatched(PhraseTheme phrase, ContentType contentType, MatchResult match, boolean success, String autoRecognition) {
            mLearningProgramListener.recordAnswer(phrase, contentType, match, success, autoRecognition);
        }

        @Override
        public void onRecordingFailed() {
            timber.log.Timber.w("onRecordingFailed");
            mLearningProgramListener.resume();
        }

        /**
         * Every event is logged. Removing a phrase from the basket also recalculates the remaining
         * time, because the basket's share of the estimate changes.
         */
        @Override
        public void onEvent(PhraseEvent event, Object... parameters) {
            mLearningProgramListener.logEvent(event, parameters);
            switch (event) {
                case PHRASE_REMOVED_FROM_BASKET:
                    recalculateRemainingTime();
                    break;
                default:
                    // noop;
            }
        }

        /**
         * True once the elapsed time reaches the configured total length. Example: total 600000
         * and elapsed 600000 give true.
         */
        @Override
        public boolean isReviewMode() {
            return getProgramSettings().getTotalLength() <= getElapsedProgramDuration();
        }

        /**
         * Enabled while the time tracker counts no phrases.
         */
        @Override
        public boolean isTutorialEnabled() {
            return mSectionTimeManager.getPhrasesCount() == 0;
        }

        /**
         * Builds a recognition record for an answer and stores it on the phrase result. It then
         * dispatches and posts the result and returns the listener's recordRecognition decision.
         * action must not be null.
         */
        @Override
        public boolean handleAnswer(
                PhraseTheme phrase, ContentType contentType, MatchResult match, String autoRecognition,
                int initialSilenceDuration, int noiseDuration, Action action, boolean speechDetected,
                boolean recognitionRecorded, boolean interrupted, boolean onDemand, boolean autoRecognized,
                boolean manuallyCompleted, int fileSize, ProcessState processState, final File recordingFile
        ) {
            final PhraseResult phraseResult = getPhraseResult(phrase, true);
            // Qualifies only while running and not interrupted, not auto-recognized or manually
            // completed, with a non-empty file, and either with no recognition recording or with
            // one that heard speech and was not on demand. Example: recorded, speech detected, on
            // demand gives false. Not recorded with fileSize 10 gives true.
            boolean qualifies = isRunning()
                    && !mActionManager.isInterrupted()
                    && !interrupted
                    && !autoRecognized
                    && !manuallyCompleted
                    && fileSize > 0 && (recognitionRecorded && speechDetected && !onDemand || !recognitionRecorded);
            PhraseResult.RecognitionData.Builder builder = new PhraseResult.RecognitionData.Builder();
            builder.setOriginalText(match == null ? "" : match.original);
            builder.setRecognizedText(match == null ? "" : match.target);
            builder.setAutoRecognizedText(autoRecognition);
            builder.setUpdatedRecognizedText(match == null ? "" : match.updatedTarget);
            // The score is kept only for a non-qualifying answer with a match, a running and
            // uninterrupted program, a perfect match when on demand, and a process state not
            // interrupted externally or internally. Every other case stores -1, so qualifying
            // answers always carry -1.
            builder.setConfidenceScore(
                    match != null && isRunning()
                            && !mActionManager.isInterrupted()
                            && (!onDemand || match.isPerfect())
                            && !qualifies
                            && !ArrayUtils.contains(processState, new ProcessState[]{
                                    ProcessState.INTERRUPTED_EXTERNALLY,
                                    ProcessState.INTERRUPTED_INTERNALLY
                            })
                            ? match.score
                            : -1
            );
            builder.setInitialSilenceDuration(initialSilenceDuration);
            builder.setNoiseDuration(noiseDuration);
            builder.setContentType(contentType);
            builder.setActionType(action.actionType);
            builder.setSpeechDetected(speechDetected);
            builder.setManuallyCompleted(manuallyCompleted);
            builder.setRecordingFile(recordingFile);
            PhraseResult.RecognitionData recognitionData = builder.build();

            phraseResult.addRecognitionData(recognitionData);
            phraseResult.addEvent(TrainingEventType.RECOGNITION_RESULT, recognitionData);

            notifyEvent(TrainingEventType.RECOGNITION_RESULT, recognitionData);
            postEvent(new RecognitionFinishedEvent(phrase, contentType, match, recognitionData, initialSilenceDuration, noiseDuration, action, speechDetected, recognitionRecorded, interrupted, onDemand, qualifies));

            return mLearningProgramListener.recordRecognition(phrase, contentType, match, recognitionData, initialSilenceDuration, noiseDuration, action, speechDetected, recognitionRecorded, interrupted, onDemand, qualifies);
        }

        @Override
        public boolean isRunning() {
            return isStarted();
        }

        /**
         * Phrase-level logging needs both a listed action type and a non-null phrase. The
         * timestamp is taken before checkMatch, whose answer is returned.
         */
        @Override
        public boolean onBeforeAction(Command command, Action action, Action rootAction, PhraseTheme p) {
            // log action result
            if (PHRASE_LEVEL_ACTIONS_TO_LOG.contains(action.actionType) && p != null) {
                PhraseResult existingPhraseResult = getPhraseResult(p, true);
                existingPhraseResult.addEvent(TrainingEventType.ACTION, action);
            }

            final Date now = new Date();
            boolean matched = mLearningProgramListener.checkMatch(command, action, rootAction, p);

            // Types outside the full-copy set are replaced by a new action that carries only the
            // type, so the dispatched event holds no other fields of the action.
            if (!ACTIONS_TO_KEEP_FULL_COPY_IN_LOG.contains(action.actionType)) {
                Action.ActionBuilder actionBuilder = new Action.ActionBuilder();
                actionBuilder.setActionType(action.actionType);
                action = actionBuilder.build();
            }

            dispatchEvent(new TrainingEvent(
                    now,
                    TrainingEventType.ACTION,
                    action
            ));

            return matched;
        }

        @Override
        public void onTextToSpeechDone() {
            mHandler.scheduleNextAction();
        }
    }

    public boolean isStarted() {
        return mStarted.get();
    }

    /**
     * Needs the listener from prepare and a stats manager. Every training event goes to both.
     */
    void dispatchEvent(TrainingEvent event) {
        mLearningProgramListener.setFilter(event);
        mSectionStatsManager.onEvent(event);
    }

    public void notifyEvent(TrainingEventType event, Object... args) {
        dispatchEvent(new TrainingEvent(event, args));
    }

    /**
     * Queued behind pending handler messages, then stops with pausing set and reports the pause
     * type to the listener's setPlayback.
     */
    public void pause(PauseType pauseType) {
        timber.log.Timber.d("pause: %1$s", pauseType);
        mHandler.pauseProgram(pauseType);
    }

    /**
     * The handler is created only on the first call. Later calls keep the first looper even if a
     * different thread is given. Settings and session notifications are rebound on each call.
     */
    public void prepare(String nativeLanguage, String foreignLanguage, MessageStore programMessages, PhraseSettings settings, Context context, StateHost listener, rx.Observable<SessionController> sessionController, HandlerThread looper) {
        timber.log.Timber.d("prepare: nativeLanguage=%s; foreignLanguage=%s, programMessages=%s", nativeLanguage, foreignLanguage, programMessages);

        if (mHandler == null) {
            mHandler = new ProgramHandler(looper.getLooper());
        }

        this.mLearningProgramListener = listener;
        mActionManager.setData(nativeLanguage, foreignLanguage, programMessages, settings, looper, context);
        mSectionStatsManager.bindNotifications(settings.sectionType, sessionController);
    }

    /**
     * Both variants create the result map, snapshot storage and subscription set. Only grandChild
     * false creates the child managers and backend handlers.
     */
    private LearningProgram(boolean grandChild) {
        super();
        mLearningResults = new LinkedHashMap<>();
        mStateStorage = new HashMap<>();
        mSubscriptions = new rx.subscriptions.CompositeSubscription();

        if (!grandChild) {
            addChildManager(mActionManager = new ActionManager(new ListenerAdapter()));
            addChildManager(mViewStateManager = new AnswerPresenter());
            addChildManager(mSectionStatsManager = new RecognitionPresenter(new SettingsProvider()));
            addChildManager(mBluetoothAudioManager = new BluetoothManager());

            getBackend().register(new PhraseRequestHandler());
            getBackend().register(new RecordingResultHandler());
        }
    }

    /**
     * Stores a live values view of the results, then recurses so every snapshot is also ready to
     * serialise.
     */
    public void prepareForDump() {
        timber.log.Timber.d("prepareForDump");
        mLearningResultsToSerialize = mLearningResults.values();

        for (Pair<Date, LearningProgram> phraseResults: mStateStorage.values()) {
            phraseResults.second.prepareForDump();
        }
    }

    public void applyAction(ContentType content) {
        mActionManager.setTextToSpeechContentType(content);
    }

    /**
     * Does work only for FULL. The handler is not rebuilt here, so prepare must still run before
     * the program is controlled.
     */
    @Override
    public void initializeAfterRestore(ControllerState stateType) {
        timber.log.Timber.d("initializeAfterRestore: stateType=%s", stateType);

        if (stateType == ControllerState.FULL) {
            if (mLearningResultsToSerialize != null) {
                for (PhraseResult phraseResult: mLearningResultsToSerialize) {
                    mLearningResults.put(phraseResult.phrase, phraseResult);
                }
            }

            if (mStateStorage == null) {
                mStateStorage = new HashMap<>();
            }

            for (Pair<Date, LearningProgram> phraseResults: mStateStorage.values()) {
                LearningProgram pair = phraseResults.second;

                // Snapshot collections are iterated without a null check, which relies on
                // prepareForDump having filled them before the dump.
                for (PhraseResult phraseResult: pair.mLearningResultsToSerialize) {
                    pair.mLearningResults.put(phraseResult.phrase, phraseResult);
                }
            }

            if (mSubscriptions == null) {
                mSubscriptions = new rx.subscriptions.CompositeSubscription();
            }

            // Subscriptions from before serialisation do not carry over. mStarted is reset because
            // no handler loop is running after a restore.
            mSubscriptions.clear();

            // assume program is not running
            mStarted.set(false);
            mActionManager.initializeAfterRestore(new ListenerAdapter(), stateType);
            mSectionStatsManager.initializeAfterRestore(new SettingsProvider(), stateType);
            mSectionTimeManager.initializeAfterRestore(stateType);
        }
    }

    /**
     * Blocks the calling thread until the linked repetition section duration arrives. The budget
     * is total length minus elapsed minus that duration. Example: 900000 total, 300000 elapsed and
     * 120000 linked pass 480000.
     */
    public void recalculateRemainingTime() {
        timber.log.Timber.d("recalculateRemainingTime() called");

        long linkedRepetitionSectionDuration = (Long) request(new GetLinkedRepetitionSectionMandatoryDuration()).blockingGet();

        RemainingTimeTracker.RemainingTimeData data = mSectionTimeManager.recalculateTime2(
                mActionManager.getGlobalCounter(StatisticKey.PROCESSED_PHRASES),
                mActionManager.getGlobalCounter(StatisticKey.EXCLUDED_PHRASES),
                mActionManager.getPhrasesCount(),
                getPhraseCounters().values(),
                (getProgramSettings().getTotalLength() - getElapsedProgramDuration()) - linkedRepetitionSectionDuration,
                true
        );

        timber.log.Timber.d("recalculateRemainingTime(): calculated time %s", data);

        // Example: remaining 480000 and average phrase time 15000 give a minimum of 465000. A
        // basket share of 200000 leaves 280000 for unprocessed phrases.
        mSectionRemainingDurationMinimum = (long) ((mSectionRemainingDuration = data.remainingTime) - getProgramSettings().averagePhraseRepetitionTime);
        mUnprocessedPhrasesRemainingDuration = data.remainingTime - data.basketRemainingTime;

        // publish how many phrases are expected to be processed
        postEvent(new ExpectedToBeProcessedPhrasesUpdatedEvent(mActionManager.getPhrases(data.expectedUnprocessedPhrasesCount), getBasketIndexes().size()));

        // notify the listener
        mLearningProgramListener.setElapsed(mSectionRemainingDuration);
    }

    /**
     * Full reset: results and timers, started flag, first-run flag, snapshots, every queued
     * handler message and callback, and all subscriptions.
     */
    @Override
    public void getChildren() {
        super.getChildren();

        clearLearningState(false);
        mStarted.set(false);
        notYetStarted = true;
        mStateStorage.clear();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        mLearningResults.clear();

        mSubscriptions.clear();
    }

    public void startRecording(boolean synthesizeSpeech, RecognizerController<?> recognizer, Context context) {
        mActionManager.setRecognizerController(synthesizeSpeech, recognizer, context);
    }

    public void releaseRecorder(Context context) {
        mActionManager.reinitializeTextToSpeech(context);
    }

    /**
     * keepTimers true keeps the starting and cumulative durations, while the remaining-time values
     * are always zeroed. It also resets the view-state and Bluetooth managers when present.
     */
    public void clearLearningState(boolean keepTimers) {
        // remove records
        mLearningResults.clear();
        mSectionRemainingDuration = 0;
        mSectionRemainingDurationMinimum = 0;
        mUnprocessedPhrasesRemainingDuration = 0;

        if (!keepTimers) {
            mStartingProgramDuration = 0;
            mCurrentProgramDuration = 0;
        }

        if (mViewStateManager != null) {
            mViewStateManager.getChildren();
        }

        if (mBluetoothAudioManager != null) {
            mBluetoothAudioManager.getChildren();
        }

        // reset detail entries
        mLearningResultsToSerialize = null;
    }

    /**
     * Clearing subscriptions after the base transform drops any stop callback still waiting for
     * the manager to report stopped.
     */
    @Override
    public void actionTransform() {
        super.actionTransform();
        mSubscriptions.clear();
    }

    // program control

    public void resume(LessonSettings lessonSettings, PhraseSettings settings, rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> programListener, long currentProgramDuration, boolean adjustTimer) {
        // Runs as a handler task and is ignored if the program is already started. The given
        // duration is added to the cumulative total only, so the elapsed time grows by it too.
        timber.log.Timber.d("resume: timeToAppendToProgramDuration=%d", currentProgramDuration);

        mHandler.callInHandler(() -> {
            if (mStarted.get()) {
                timber.log.Timber.w("start: duplicate call, ignoring");
                return;
            }

            mCurrentProgramDuration += currentProgramDuration;

            notifyEvent(TrainingEventType.PROGRAM_RESUMED);
            mActionManager.onResume(lessonSettings, settings, programListener);
            mBluetoothAudioManager.resumeBluetoothWatch();
            mSectionStatsManager.onStart();
            mSectionTimeManager.clear();
            // mStarted is set before the next action is queued, so the queued message passes its
            // isStarted check. With adjustTimer true no duration ticks are scheduled.
            mStarted.set(true);
            mHandler.scheduleNextAction();

            if (!adjustTimer) {
                mHandler.scheduleDurationUpdate();
            }

            mLearningProgramListener.reset();
            // The lesson hears that its program runs again (PhraseCallbacks.onResume).
            mLearningProgramListener.resume();
        });
    }

    /**
     * Runs as a handler task and is ignored if already started. The leading stopSync clears
     * pending messages and stops child managers before the fresh start.
     */
    public void start(LessonSettings lessonSettings, PhraseSettings settings, long currentProgramDuration, List<PhraseTheme> learningItems, int currentIndex, rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> programListener) {
        timber.log.Timber.d("start() called with: lessonSettings = %s; settings = %s; currentProgramDuration = %d", lessonSettings, settings, currentProgramDuration);

        mHandler.callInHandler(() -> {
            if (mStarted.get()) {
                timber.log.Timber.w("start: duplicate call, ignoring");
                return;
            }

            // first time a program has run
            notYetStarted = false;
            mStateStorage.clear();
            mHandler.stopSync(false, null, null);

            notifyEvent(TrainingEventType.PROGRAM_STARTED);
            mActionManager.start(lessonSettings, settings, learningItems, programListener);
            mBluetoothAudioManager.start();
            mSectionStatsManager.resetStats();

            int remainingPhrasesCount = learningItems.size();
            // With no configured average, it is derived as section length divided by phrase count
            // and by repetitions per phrase. Example: 600000 over 20 phrases and 3 repetitions
            // gives 10000. No phrases gives 0.
            int averagePhraseRepetitionTime = settings.averagePhraseRepetitionTime == 0
                    ? (int) (remainingPhrasesCount == 0 ? 0 : settings.sectionLength / remainingPhrasesCount / settings.averageRepetitionsCount)
                    : (int) settings.averagePhraseRepetitionTime;
            // Example: index 5, average 10000 and 3 repetitions give 150000, capped at the total
            // length. Index 0 gives 0.
            mSectionRemainingDuration = (long) Math.min(settings.getTotalLength(), currentIndex * averagePhraseRepetitionTime * settings.averageRepetitionsCount);
            mSectionRemainingDurationMinimum = 0;

            mSectionTimeManager.start(settings.averageRepetitionsCount, averagePhraseRepetitionTime, currentIndex, mSectionRemainingDuration);
            mLearningResults.clear();

            mStartingProgramDuration = currentProgramDuration;
            mCurrentProgramDuration = currentProgramDuration;

            // Passes the remaining time clamped at zero and false as the last flag, unlike
            // recalculateRemainingTime. Only the unprocessed share is taken from the result here.
            RemainingTimeTracker.RemainingTimeData remainingTimeData = mSectionTimeManager.recalculateTime2(
                    mActionManager.getGlobalCounter(StatisticKey.PROCESSED_PHRASES),
                    mActionManager.getGlobalCounter(StatisticKey.EXCLUDED_PHRASES),
                    mActionManager.getPhrasesCount(),
                    getPhraseCounters().values(),
                    Math.max(0, mSectionRemainingDuration),
                    false
            );

            mUnprocessedPhrasesRemainingDuration = remainingTimeData.remainingTime - remainingTimeData.basketRemainingTime;

            mStarted.set(true);
            mHandler.scheduleNextAction();

            mLearningProgramListener.flush();
            mHandler.scheduleDurationUpdate();
        });
    }

    /**
     * Queues the stop, so it runs after the messages already pending on the handler.
     */
    public void stopProgram() {
        mHandler.scheduleStop();
    }

    /**
     * Pending next and current actions and not-yet-run tasks are removed on the caller's thread.
     * Whether a next action was pending is passed to the switch, and the callback runs on the
     * handler thread with the manager's answer.
     */
    public void requestRecognition(rx.functions.Action1<Boolean> callback, boolean startAction, boolean manualCommand, boolean fallback, CommandType... commandTypes) {
        final boolean hasNext = mHandler.removeNextAction();
        mHandler.removeCurrentAction();

        mHandler.callInHandler(() -> {
            final boolean switched = mActionManager.switchToOnDemandCommandIfExists(hasNext, startAction, manualCommand, fallback, commandTypes);
            callback.call(switched);
        });
    }

    /**
     * Registered with the backend in the constructor. Only successful recordings of a session type
     * other than START_ONLY that have a file are attached to the current phrase's result and
     * dispatched.
     */
    public class RecordingResultHandler {
        @RequestMethod
        public void handle(RecordingStoppedEvent data) {
            if (data.success && data.recordingParams.sessionType != SessionType.START_ONLY) {
                if (data.file != null) {
                    PhraseResult phraseResult = getLearningResult(getCurrentPhrase(), true);
                    TrainingEvent record = new TrainingEvent(TrainingEventType.RECORDING, data.file.getAbsolutePath());

                    phraseResult.addEventRecord(record);

                    dispatchEvent(record);
                }
            }
        }
    }

    /**
     * Answers GetLearningResult requests lazily: the lookup runs when the Maybe is subscribed. An
     * absent result without createIfAbsent becomes an empty Optional.
     */
    public class PhraseRequestHandler {
        @ActionMethod
        public Maybe<Optional<PhraseResult>> handle(GetLearningResult action) {
            return Maybe.fromCallable(() -> Optional.ofNullable(getLearningResult(action.phrase, action.createIfAbsent)));
        }
    }
}
