/*
 * Runs a lesson program one action at a time. nextAction and repeatCurrentAction pick an action
 * from the current command, and handleAction hands it to one of fourteen child controllers
 * according to its type. Each controller reports back through an inner listener class, and the
 * listener usually asks the host (ActionParams) for the next action through advanceAction or
 * advanceIfAllowed. The host then calls nextAction again, which closes the loop. The position in
 * the program lives in shared fields: the action index, a stack of saved indexes for nested
 * commands, a stack for nested combined async actions, and three atomic flags that decide whether
 * advancing is allowed. setData must run before start or onResume, because both end in
 * checkInitialized. The same object also answers bus requests about the current action, settings
 * and program messages.
 */
package city.drill.app.counter;

import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.action.model.ActionData;
import city.drill.app.action.model.MediaClip;
import city.drill.app.action.model.ProcessState;
import city.drill.app.bus.ActionMethod;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageStore;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.core.messages.util.ProgramMessageAssigner;
import city.drill.app.core.messages.util.ProgramMessageTexts;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionCondition;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.ActionSource;
import city.drill.app.action.model2.LoopStep;
import city.drill.app.action.model2.LoopType;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.request.theme.GetThemeForPhraseRequest;
import city.drill.app.action.core.PauseType;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.lesson.model.RecognitionSettings;
import city.drill.app.core.program.model.settings.section.RecognizerControllers;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.data.model.util.ReplacementMode;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.WordSuggestion;
import city.drill.app.feature.content.model.types.extended.ExtendedContentType;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.CounterSettings;
import city.drill.app.recognition.result.SequenceMode;
import city.drill.app.recognition.result.PhraseEvent;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.result.HintType;
import city.drill.app.recognition.presenter.timer.RecognitionTimer;
import city.drill.app.recognition.presenter.events.HintSetActivatedEvent;
import city.drill.app.recognition.presenter.events.RecordingStoppedEvent;
import city.drill.app.recording.config.RecordingParams;
import city.drill.app.recording.config.SessionType;
import city.drill.app.recording.config.event.StopRecordingRequested;
import city.drill.app.recording.request.CheckConnectionSpeed;
import city.drill.app.recording.request.GetBestMatchResultWithAlternatives;
import city.drill.app.recording.request.GetContentType;
import city.drill.app.recording.request.GetCurrentAction;
import city.drill.app.recording.request.GetLessonSessionState;
import city.drill.app.recording.request.HideAnswerIndicator;
import city.drill.app.recording.request.ShowAnswerIndicator;
import city.drill.app.programmessages.ProgramMessagesPreparer;
import city.drill.app.playback.request.GetProgramMessageAudioInfoRequest;
import city.drill.app.typing.TypingPresenter;
import city.drill.app.answer.update.SetViewStateTextRequest;
import city.drill.app.feature.program.engine.support.ContentTypes;
import city.drill.app.flow2.ContentTypeMapper;
import city.drill.app.hint.set.HintSet;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.SectionConfig;
import city.drill.app.lesson.main.data.api.lesson.Fragment2;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.PhraseHintPair;
import city.drill.app.lesson.main.data.api.lesson.IntroductionPhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.lesson.main.data.api.helpers.PhraseUtils;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.AndroidPlayerController;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.typing2.LetterStatus;
import city.drill.app.util.typing2.TypingState;

import io.reactivex.Single;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives the action loop and owns the child controllers. The unchecked suppression covers the raw
 * casts of action parameters and of Optional results that run through the class.
 */
@SuppressWarnings("unchecked")
public class ActionManager extends BaseManager<ActionManager>  {
    /**
     * Transient, like mProgramMessages and mParams, so Java serialization skips it. setData sets
     * it, and it is later passed to the recognizer, the player and the theme message preparation.
     */
    transient Context mContext;

    /**
     * Set by setData and checked by onResume through checkInitialized, so start or onResume before
     * setData throws IllegalStateException; getChildren clears it again.
     */
    boolean mInitialized = false;
    /**
     * Set only by switchToOnDemandCommandIfExists, so the INTERVAL_DELAY that follows an on-demand
     * switch waits 0 instead of the configured delay. Every advance request clears it, whether or
     * not the advance is allowed.
     */
    private boolean mAvoidDelayInNextAction;
    String mForeignLanguage;
    String mNativeLanguage;
    PhraseSettings mSettings;
    /**
     * The last action that handleAction accepted after onBeforeAction did not veto it. Listener
     * callbacks compare against it so that a late result from a controller only advances if that
     * controller's action is still current.
     */
    Action mCurrentAction;
    /**
     * The COMBINED_ASYNC_ACTION or COMBINED_ASYNC_LOOP_ACTION being stepped through. While it is
     * set, performAction re-enters it instead of reading the command's action list.
     */
    Action mCurrentCombinedAsyncAction;
    /**
     * Position in the current command's action list. performAction(NEXT_ACTION) increments before
     * reading, so a value of -1 makes the next step read index 0; start, onResume,
     * onCommandSwitched and popCommandFromStack all rely on that pre-increment.
     */
    int mLastActionIndex;
    /**
     * Position of the next child, or next loop element, inside mCurrentCombinedAsyncAction.
     * combineAsyncActions compares it with the child count or the loop data length to detect the
     * end.
     */
    int mLastCombinedAsyncActionIndex;
    /**
     * Program message texts and audio for the section, prepared by ProgramMessagesPreparer in
     * setData and again whenever the phrase switches to another lesson.
     */
    transient MessageStore mProgramMessages;
    PhraseTheme mCurrentPhrase;
    /**
     * Recorded by a NOTIFY action carrying SECTION_PART_INTRODUCTION and read back by
     * ConditionListener.getLastSectionPartType, so conditions can branch on the last introduced
     * section part.
     */
    MessageType mLastSectionPartIntroductionType;
    /**
     * Runs in step with the command stack inside mCommandActionManager. saveCommandActionToStack
     * pushes the resume index with each pushed command, popCommandFromStack pops it, and
     * getLastStackAction peeks it.
     */
    LinkedList<Integer> mLastActionIndexStack = new LinkedList<>();

    /**
     * Outer combined async actions suspended while a nested one runs. Entries are pushed and
     * popped together with mCombinedAsyncActionIndexStack, so both lists always have the same
     * length.
     */
    LinkedList<Action> mCombinedAsyncActionsStack = new LinkedList<>();
    /**
     * The saved mLastCombinedAsyncActionIndex of each suspended outer combined action, restored
     * when the inner one finishes.
     */
    LinkedList<Integer> mCombinedAsyncActionIndexStack = new LinkedList<>();

    /**
     * True only while switchToOnDemandCommandIfExists swaps commands. canAdvance is then false, so
     * the onCommandSwitched callback fired during the swap does not request an action before the
     * stacks and flags are settled.
     */
    AtomicBoolean mRequestingOnDemandCommand = new AtomicBoolean(false);
    /**
     * True while combineActions runs its children one after another. Children that finish at once
     * cannot each request the next action; combineActions requests once at the end.
     */
    AtomicBoolean mCombiningActions = new AtomicBoolean(false);
    /**
     * Cleared at the start of every handleAction and set when an on-demand command takes over.
     * isCurrentActionOneOf treats an interrupted action as invalid, so callbacks from controllers
     * being stopped do not advance.
     */
    AtomicBoolean mInterrupted = new AtomicBoolean(false);
    /**
     * True while any of the seven controllers that run timed work is busy. initializeStartedField
     * keeps it updated, and switchToOnDemandCommandIfExists waits for it to turn false before
     * moving on.
     */
    public BooleanObservable started = new BooleanObservable(false);

    /**
     * Host callbacks. Every request for the next action goes through mParams.requestNextAction;
     * the manager never calls nextAction on itself.
     */
    transient ActionParams mParams;
    TextToSpeechController mTextToSpeechActionManager;
    PhraseRecognizer mRecognizeActionManager;
    RecordingController mRecordActionManager;
    VoiceManager mVoiceDetectionActionManager;
    TypingPresenter mTypeActionsManager;
    PhrasePlayer mPlayActionManager;
    PhraseBasketSession mPhraseActionsManager;
    CommandManager mCommandActionManager;
    ConditionEvaluator mConditionActionManager;
    FlagState mFlagActionsManager;
    CounterState mCounterActionsManager;
    PhraseAlternativeHandler mPhraseAlternativeActionsManager;
    HintManager mTutorialActionsManager;
    /**
     * Schedules INTERVAL_DELAY waits. Like mTypeActionsManager it has no listener, and its results
     * come back through the Maybe or Single that handleAction subscribes to.
     */
    RecognitionTimer mDelayActionsManager;

    /**
     * Tells performAction whether to move the index forward (NEXT_ACTION) or to run the action at
     * the current index again (CURRENT_ACTION).
     */
    enum AdvanceMode {
        NEXT_ACTION, CURRENT_ACTION;
    }

    /**
     * Builds an instance with no params and no child controllers. The child fields stay null until
     * something assigns them, such as the setters that copyState passes to copyChildState.
     */
    private ActionManager() {
    }

    /**
     * Each child that reports back gets a new listener instance bound to this manager;
     * TypingPresenter and RecognitionTimer get none and answer through subscriptions.
     * initializeStartedField has to run last, because it reads the started observables of children
     * created just above.
     */
    public ActionManager(ActionParams eventHandler) {
        mParams = eventHandler;

        addChildManager(mTextToSpeechActionManager = new TextToSpeechController(new TextToSpeechListener()));
        addChildManager(mRecognizeActionManager = new PhraseRecognizer(new RecognizeListener()));
        addChildManager(mRecordActionManager = new RecordingController(new RecordListener()));
        addChildManager(mVoiceDetectionActionManager = new VoiceManager(new VoiceDetectionListener()));
        addChildManager(mTypeActionsManager = new TypingPresenter());
        addChildManager(mPlayActionManager = new PhrasePlayer(new PlayListener()));
        addChildManager(mPhraseActionsManager = new PhraseBasketSession(new PhraseListener()));
        addChildManager(mCommandActionManager = new CommandManager(new CommandListener()));
        addChildManager(mConditionActionManager = new ConditionEvaluator(new ConditionListener()));
        addChildManager(mFlagActionsManager = new FlagState(new FlagListener()));
        addChildManager(mCounterActionsManager = new CounterState(new CounterListener()));
        addChildManager(mPhraseAlternativeActionsManager = new PhraseAlternativeHandler(new PhraseAlternativeListener()));
        addChildManager(mTutorialActionsManager = new HintManager(new TutorialListener()));
        addChildManager(mDelayActionsManager = new RecognitionTimer());

        getBackend().registerHandlers(new EventHandlers());

        initializeStartedField();
    }

    /**
     * Brings every session field back to its constructor value after the base class call. The
     * child controller references and mParams are kept, so the manager can be reused after
     * setData.
     */
    @Override
    public void getChildren() {
        super.getChildren();

        mInitialized = false;
        mAvoidDelayInNextAction = false;
        mSettings = null;
        mProgramMessages = null;
        mForeignLanguage = null;
        mNativeLanguage = null;
        mCurrentAction = null;
        mCurrentCombinedAsyncAction = null;
        mRequestingOnDemandCommand.set(false);
        mCombiningActions.set(false);
        mLastCombinedAsyncActionIndex = 0;
        mCombinedAsyncActionIndexStack.clear();
        mCombinedAsyncActionsStack.clear();
        mInterrupted.set(false);
        started.setValue(false);
        mLastActionIndex = 0;
        mCurrentPhrase = null;
        mLastSectionPartIntroductionType = null;
        mLastActionIndexStack.clear();
    }

    /**
     * Clears the skip-delay flag first, even when advancing is blocked. Only then does it ask the
     * host for the next action, and only if canAdvance allows it. It returns whether a request was
     * actually made.
     */
    private boolean advanceIfAllowed() {
        boolean advanced = false;
        mAvoidDelayInNextAction = false;
        if (canAdvance()) {
            mParams.requestNextAction();
            advanced = true;
        }
        return advanced;
    }

    /**
     * Same gate as advanceIfAllowed, without the result. Listener callbacks use it when the caller
     * does not need to know whether the request was made.
     */
    private void advanceAction() {
        mAvoidDelayInNextAction = false;
        if (canAdvance()) {
            mParams.requestNextAction();
        }
    }

    /**
     * Guards onResume, and through it start, against running before setData has supplied settings,
     * languages and program messages.
     */
    private void checkInitialized() {
        if (!mInitialized) {
            throw new IllegalStateException("ActionManager is not initialized. Don't forget to call setData method first");
        }
    }

    /**
     * First checks that the current action has one of the expected types; a null current action
     * matches none of them and is logged as an error. The interruption flag is consulted only
     * after a type match and only when checkInterrupted is true. For example, with RECORD current
     * and PLAY expected, the result is false no matter what the interruption flag says.
     */
    private boolean checkValidCurrentAction(boolean checkInterrupted, ActionType... actionTypes) {
        ActionType currentActionType = mCurrentAction == null ? null : mCurrentAction.actionType;
        boolean valid = false;
        for (ActionType actionType : actionTypes) {
            if (currentActionType == actionType) {
                valid = true;
                break;
            }
        }
        if (!valid) {
            timber.log.Timber.e("checkValidCurrentAction: invalid current action. Expected actionTypes [%1$s] but current is %2$s",
                    TextUtils.join(",", actionTypes), currentActionType);
        } else if (checkInterrupted) {
            valid = !isInterrupted();
            if (!valid) {
                timber.log.Timber.d("checkValidCurrentAction: interrupted action");
            }
        }
        return valid;
    }

    /**
     * The usual check before advancing from a callback: the type must match and the action must
     * not have been interrupted.
     */
    private boolean isCurrentActionOneOf(ActionType... actionTypes) {
        return checkValidCurrentAction(true, actionTypes);
    }

    /**
     * Forgets the combined async action being stepped and every suspended outer one. It is called
     * when the command or the command position changes, so a stale combined action cannot resume
     * inside another command.
     */
    private void resetCombinedAsyncState() {
        mLastCombinedAsyncActionIndex = 0;
        mCurrentCombinedAsyncAction = null;
        mCombinedAsyncActionsStack.clear();
        mCombinedAsyncActionIndexStack.clear();
    }

    /**
     * When the content has translation variations, the host searches the last recognition data
     * across phrases, including the current one, and returns that phrase with the data. Otherwise
     * only the given phrase's result is searched, and a null match becomes a null pair rather than
     * a pair with a null side.
     */
    private Pair<PhraseTheme, PhraseResult.RecognitionData> findPhraseRecognitionResult(PhraseTheme phrase, ContentType contentType, boolean contentCheckRequired, boolean contentSimpleCheckRequired, boolean matchStatusApplicable, boolean hasContentTranslationVariation, int number, ActionType[] checkAvailableActionTypes) {
        Pair result;
        if (hasContentTranslationVariation) {
            result = mParams.findLastRecognitionData(contentType, number, true, contentCheckRequired, contentSimpleCheckRequired, matchStatusApplicable, checkAvailableActionTypes);
        } else {
            PhraseResult.RecognitionData recognitionData = mParams.getPhraseResult(phrase, true).findRecognitionData(contentType, number, contentCheckRequired, contentSimpleCheckRequired, matchStatusApplicable, checkAvailableActionTypes);
            result = recognitionData == null ? null : Pair.of(phrase, recognitionData);
        }
        return result;
    }

    /**
     * Looks the text up in the current MessageStore, so it needs setData to have run; before that
     * mProgramMessages is null.
     */
    private String getProgramMessageText(MessageType messageType) {
        return mProgramMessages.getMessage(messageType);
    }

    /**
     * combineLatest produces its first value only after each of the seven sources has emitted
     * once. After that, any change recomputes the OR and pushes it into started. The subscription
     * is registered through addDisposable. Controllers without timed work, such as flags or
     * counters, do not take part.
     */
    private void initializeStartedField() {
        timber.log.Timber.d("initializeStartedField");

        addDisposable(
                io.reactivex.Flowable.combineLatest(
                        mRecognizeActionManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mRecognizeActionManager %1$b", b)),
                        mRecordActionManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mRecordActionManager %1$b", b)),
                        mVoiceDetectionActionManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mVoiceDetectionActionManager %1$b", b)),
                        mTypeActionsManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mTypeActionsManager %1$b", b)),
                        mTextToSpeechActionManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mTextToSpeechActionManager %1$b", b)),
                        mPlayActionManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mPlayActionManager %1$b", b)),
                        mDelayActionsManager.started.asObservable().doOnNext(b -> timber.log.Timber.d("startedField: updated started state for mDelayActionsManager %1$b", b)),
                        (b1, b2, b3, b4, b5, b6, b7) ->
                            b1 || b2 || b3 || b4 || b5 || b6 || b7
                ).doOnNext(b -> timber.log.Timber.d("startedField: updated combined started state %1$b", b)).subscribe(started.asObserver())
        );
    }

    /**
     * The index is pushed before pushCommand, because the onCommandSaved callback logs the top of
     * the index stack. When the next action was cancelled, one more is pushed so that it is
     * skipped on return. For example, with index 3 the stack gets 4; popCommandFromStack restores
     * 4, lowers it to 3 and the next step reads 4, skipping action 3. Without cancellation, 3 is
     * pushed and action 3 runs again.
     */
    public void saveCommandActionToStack(boolean nextActionCancelled) {
        timber.log.Timber.d("saveCommandActionToStack: nextActionCancelled=%b", nextActionCancelled);
        mLastActionIndexStack.push(nextActionCancelled ? mLastActionIndex + 1 : mLastActionIndex);
        mCommandActionManager.pushCommand();
    }

    /**
     * Forwards to the host unchanged; the inner listeners use it to report basket, flag, counter,
     * command and phrase events.
     */
    public void notifyEvent(PhraseEvent phraseEvent, Object... params) {
        mParams.onEvent(phraseEvent, params);
    }

    /**
     * mInitialized is set before the blocking request for the current learning unit. Theme
     * messages are prepared for the lesson of the current phrase before the MessageStore is
     * stored, then each child receives its context, languages and thread. The settings must carry
     * recognitionSettings, because its controller is read without a null check. If the program
     * type maps to no content type, the text-to-speech locale is left unchanged.
     */
    public void setData(String nativeLanguage, String foreignLanguage, MessageStore programMessages,
            PhraseSettings settings, HandlerThread thread, Context context) {
        mInitialized = true;
        this.mForeignLanguage = foreignLanguage;
        this.mNativeLanguage = nativeLanguage;
        ProgramMessagesPreparer.prepareThemeMessages(programMessages, getBilingualLesson(getCurrentPhrase()),
                (Course) ((Optional) request(new GetCurrentLearningUnitRequest<>()).blockingGet()).orElse(null), context);
        this.mProgramMessages = programMessages;
        this.mSettings = settings;
        this.mContext = context;
        mTextToSpeechActionManager.setData(context, nativeLanguage, foreignLanguage, thread);
        mRecognizeActionManager.setData(context, nativeLanguage, foreignLanguage,
                settings.sectionSettingsExtra.recognitionSettings.recognizerController, thread);
        mRecordActionManager.setData(context, getBackend().observeMessages(StopRecordingRequested.class), thread);
        mVoiceDetectionActionManager.setContext(context);
        mPlayActionManager.setData(new AndroidPlayerController(this.mContext), context);
        mCommandActionManager.initCommandType(this.mSettings.learningProgramType);
        mDelayActionsManager.initScheduler(thread);
        ContentType contentType = ContentTypeMapper.toContentType(this.mSettings.learningProgramType);
        if (contentType != null) {
            setTextToSpeechContentType(contentType);
        }
    }

    /**
     * Stops all child controllers through stopManagers without asking for a dirty stop.
     */
    public void stop() {
        stopManagers(false);
    }

    public void addTranslation(PhraseTheme phrase, String text, ContentType contentType) {
        mPhraseActionsManager.addTranslationOrExplanation(phrase, text, contentType);
    }

    /**
     * Asks each of the seven timed controllers to stop. Completion shows up later as the combined
     * started flag turning false, which switchToOnDemandCommandIfExists waits for.
     */
    public void stopManagers(boolean dirtyStopAllowed) {
        mPlayActionManager.requestStop();
        mRecognizeActionManager.stopRecognition();
        mRecordActionManager.stopRecording();
        mVoiceDetectionActionManager.stop();
        mTypeActionsManager.requestStop();
        mTextToSpeechActionManager.stop();
        mDelayActionsManager.requestStop();
    }

    /**
     * Runs only if applyCommandSteps finds a command for the given types. Setting mInterrupted
     * makes in-flight callbacks stop advancing, and mRequestingOnDemandCommand blocks the advance
     * that switchCommand triggers. The resume index is saved before the combined state is reset,
     * and it is bumped only when the next action is cancelled and no combined async action is
     * active. Then the command is switched, the blocking flag is cleared, the next delay is
     * skipped and the controllers are stopped. When nothing matches but the next action was
     * cancelled, the manager advances right away. The result tells whether a switch happened.
     */
    public boolean switchToOnDemandCommandIfExists(boolean nextActionCancelled, boolean saveCurrentCommandToStack,
            boolean forceCallNextAction, boolean dirtyStopAllowed, CommandType... commandTypes) {
        boolean switched = false;
        timber.log.Timber.d("switchToOnDemandCommandIfExists() called with: nextActionCancelled = %b; saveCurrentCommandToStack = %b; forceCallNextAction = %b; dirtyStopAllowed = %b; commandType = %s",
                nextActionCancelled, saveCurrentCommandToStack, forceCallNextAction, dirtyStopAllowed,
                commandTypes == null ? null : TextUtils.join(",", commandTypes));
        if (mCommandActionManager.applyCommandSteps(getCurrentCommand(), commandTypes) != null) {
            mInterrupted.set(true);
            mRequestingOnDemandCommand.set(true);
            boolean cancelled = nextActionCancelled || mParams.isNextActionCancelled();
            if (saveCurrentCommandToStack) {
                saveCommandActionToStack(cancelled && !isCombinedAsyncActive());
            }
            resetCombinedAsyncState();
            mCommandActionManager.switchCommand(commandTypes);
            mRequestingOnDemandCommand.set(false);
            mAvoidDelayInNextAction = true;
            stopManagers(dirtyStopAllowed);
            if (cancelled || forceCallNextAction) {
                timber.log.Timber.d("switchToOnDemandCommandIfExists: next action was cancelled or forced, call next action if started");
                // wait until all managers are stopped before moving on
                subscribe(started.asObservable().filter(isStarted -> !isStarted).firstOrError()
                        .doOnSuccess(stopped -> timber.log.Timber.d("switchToOnDemandCommandIfExists: managers stopped, calling next action")),
                        stopped -> advanceIfAllowed());
            }
            // The advance waits on started turning false, so the first action of the new command
            // cannot start while an old recording or playback is still shutting down.
            switched = true;
        } else if (nextActionCancelled) {
            advanceIfAllowed();
        }
        return switched;
    }

    /**
     * Hands the phrase to the phrase session without touching mCurrentPhrase. The next
     * handleAction stores whatever phrase it receives.
     */
    public void updatePhrase(PhraseTheme phrase) {
        mPhraseActionsManager.setCurrentPhrase(phrase);
    }

    /**
     * Three gates: the host must be running, no on-demand switch may be in progress, and no
     * synchronous combineActions may be running. Every advance in this class passes through here,
     * except the direct requestNextAction in combineAsyncActions.
     */
    public boolean canAdvance() {
        return mParams.isRunning() && !mRequestingOnDemandCommand.get() && !mCombiningActions.get();
    }

    /**
     * compareAndSet returns true only for the outermost call, so a COMBINED_ACTION nested inside
     * another leaves the flag set and only the outer one clears it. The children run synchronously
     * with mCurrentPhrase, and any advance they try during the loop is blocked. The single
     * advanceAction at the end is also blocked for a nested call, so the whole group moves the
     * program forward exactly once. An empty or null list throws IllegalArgumentException.
     */
    void combineActions(Action[] actions) {
        if (actions == null || actions.length == 0) {
            throw new IllegalArgumentException("actions param should not be empty");
        }
        timber.log.Timber.d("combineActions: %s", StringUtils.joinMapped(", ", actions, item -> Action.toShortString(item)));
        boolean combiningStarted = mCombiningActions.compareAndSet(false, true);
        for (Action item : actions) {
            handleAction(mCurrentPhrase, item);
        }
        if (combiningStarted) {
            mCombiningActions.set(false);
        }
        advanceAction();
    }

    /**
     * Runs one child per call. A combined action different, by reference, from the current one is
     * entered at index 0, and the previous one is suspended on the stacks with its index. The
     * child's completion makes performAction raise the index and call back here with the same
     * object, so nothing is pushed again. With three children, calls with index 0, 1 and 2 run
     * them, and the call with 3 finds the end. The finished branch restores the enclosing action,
     * if any, and requests the next action directly, without canAdvance.
     */
    void combineAsyncActions(Action combinedAction) {
        boolean finished = true;
        if (combinedAction != this.mCurrentCombinedAsyncAction) {
            timber.log.Timber.d("combineAsyncActions: action switched to %s", Action.toShortString(combinedAction));
            if (this.mCurrentCombinedAsyncAction != null) {
                mCombinedAsyncActionsStack.push(this.mCurrentCombinedAsyncAction);
                mCombinedAsyncActionIndexStack.push(this.mLastCombinedAsyncActionIndex);
            }
            this.mCurrentCombinedAsyncAction = combinedAction;
            this.mLastCombinedAsyncActionIndex = 0;
        }
        if (combinedAction.is(ActionType.COMBINED_ASYNC_ACTION)) {
            Action[] actions = combinedAction.getParams().getAll(Action.class);
            if (actions == null || actions.length == 0) {
                throw new IllegalArgumentException("actions param should not be empty");
            }
            timber.log.Timber.d("combineAsyncActions: actionIndex=%d; actions=[%s]", this.mLastCombinedAsyncActionIndex,
                    StringUtils.joinMapped(", ", actions, item -> Action.toShortString(item)));
            int actionIndex = this.mLastCombinedAsyncActionIndex;
            // Reaching the child count leaves finished true. An index beyond the count would fail
            // on the array access instead.
            if (actionIndex != actions.length) {
                handleAction(mCurrentPhrase, actions[actionIndex]);
                finished = false;
            }
        } else if (combinedAction.is(ActionType.COMBINED_ASYNC_LOOP_ACTION)) {
            // For the loop variant the single parameter is a LoopStep. A null loop data array
            // leaves finished true, so a loop without data ends at once and the program moves on.
            LoopStep loopStep = (LoopStep) combinedAction.getParams().getSingle();
            Object[] loopData = getLoopData(loopStep);
            timber.log.Timber.d("combineAsyncActions: actionIndex=%d; loopData=[%s]", this.mLastCombinedAsyncActionIndex,
                    loopData == null ? "" : TextUtils.join(", ", loopData));
            if (loopData != null && this.mLastCombinedAsyncActionIndex != loopData.length) {
                // Each loop pass works on a clone, so filling the placeholders does not change the
                // template action held in the LoopStep for the next pass.
                Action loopAction = loopStep.action.clone();
                ActionData extraData = loopAction.extraData;
                if (extraData != null) {
                    int size = extraData.size();
                    for (int i = 0; i < size; i++) {
                        // placeholders take the value of the current loop iteration
                        if (extraData.get(i) == ActionData.LoopPlaceholder.LOOP_VALUE_PLACEHOLDER) {
                            extraData.setElement(i, loopData[this.mLastCombinedAsyncActionIndex]);
                        }
                    }
                }
                handleAction(mCurrentPhrase, loopAction);
                finished = false;
            }
        } else {
            // Any other action type leaves finished false, so no child runs and no next action is
            // requested from here.
            finished = false;
        }
        if (finished) {
            // resume the enclosing combined action, if any
            if (!mCombinedAsyncActionsStack.isEmpty()) {
                this.mCurrentCombinedAsyncAction = mCombinedAsyncActionsStack.pop();
                this.mLastCombinedAsyncActionIndex = mCombinedAsyncActionIndexStack.pop().intValue();
            } else {
                this.mCurrentCombinedAsyncAction = null;
                this.mLastCombinedAsyncActionIndex = 0;
            }
            mParams.requestNextAction();
        }
    }

    /**
     * FULL and FULL_NO_INITIALIZE copy the whole runtime state. The settings are cloned rather
     * than shared, while actions and the MessageStore are shared references. Other state types
     * copy only the program position: the action index, the current phrase, the last section part
     * type and the saved index stack. The lists are cleared and refilled, so the target keeps its
     * own list objects. Finally each of the fourteen child controllers is copied through
     * copyChildState, with a setter and a getter for the matching field.
     */
    @Override
    public void copyState(ActionManager from, ActionManager to, ControllerState stateType) {
        super.copyState(from, to, stateType);
        if (from == null) {
            return;
        }
        if (stateType.isOneOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            to.mInitialized = from.mInitialized;
            to.mAvoidDelayInNextAction = from.mAvoidDelayInNextAction;
            PhraseSettings settings = from.mSettings;
            to.mSettings = settings == null ? null : settings.clone();
            to.mProgramMessages = from.mProgramMessages;
            to.mForeignLanguage = from.mForeignLanguage;
            to.mNativeLanguage = from.mNativeLanguage;
            to.mCurrentAction = from.mCurrentAction;
            to.mCurrentCombinedAsyncAction = from.mCurrentCombinedAsyncAction;
            to.mRequestingOnDemandCommand.set(from.mRequestingOnDemandCommand.get());
            to.mCombiningActions.set(from.mCombiningActions.get());
            to.mLastCombinedAsyncActionIndex = from.mLastCombinedAsyncActionIndex;
            to.mCombinedAsyncActionIndexStack.clear();
            to.mCombinedAsyncActionIndexStack.addAll(from.mCombinedAsyncActionIndexStack);
            to.mCombinedAsyncActionsStack.clear();
            to.mCombinedAsyncActionsStack.addAll(from.mCombinedAsyncActionsStack);
            to.mInterrupted.set(from.mInterrupted.get());
            to.started.setValue(from.started.getValue());
        }
        to.mLastActionIndex = from.mLastActionIndex;
        to.mCurrentPhrase = from.mCurrentPhrase;
        to.mLastSectionPartIntroductionType = from.mLastSectionPartIntroductionType;
        to.mLastActionIndexStack.clear();
        to.mLastActionIndexStack.addAll(from.mLastActionIndexStack);
        copyChildState(from, to, stateType, (manager, child) -> manager.mTextToSpeechActionManager = child,
                manager -> manager.mTextToSpeechActionManager, TextToSpeechController.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mPlayActionManager = child,
                manager -> manager.mPlayActionManager, PhrasePlayer.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mRecognizeActionManager = child,
                manager -> manager.mRecognizeActionManager, PhraseRecognizer.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mRecordActionManager = child,
                manager -> manager.mRecordActionManager, RecordingController.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mVoiceDetectionActionManager = child,
                manager -> manager.mVoiceDetectionActionManager, VoiceManager.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mTypeActionsManager = child,
                manager -> manager.mTypeActionsManager, TypingPresenter.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mCommandActionManager = child,
                manager -> manager.mCommandActionManager, CommandManager.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mConditionActionManager = child,
                manager -> manager.mConditionActionManager, ConditionEvaluator.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mPhraseActionsManager = child,
                manager -> manager.mPhraseActionsManager, PhraseBasketSession.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mFlagActionsManager = child,
                manager -> manager.mFlagActionsManager, FlagState.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mCounterActionsManager = child,
                manager -> manager.mCounterActionsManager, CounterState.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mPhraseAlternativeActionsManager = child,
                manager -> manager.mPhraseAlternativeActionsManager, PhraseAlternativeHandler.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mTutorialActionsManager = child,
                manager -> manager.mTutorialActionsManager, HintManager.class);
        copyChildState(from, to, stateType, (manager, child) -> manager.mDelayActionsManager = child,
                manager -> manager.mDelayActionsManager, RecognitionTimer.class);
    }

    /**
     * Matches the recognized text against the expected results that the host supplies for this
     * phrase and content type. Human-readable translation variants are requested from the host,
     * but the matcher's own second flag is fixed to false; the bus handler for
     * GetBestMatchResultWithAlternatives passes the event's flag there instead. Targets that are
     * empty are ignored during replacement.
     */
    public MatchResult findBestMatchResult(String recognizedText, ContentType contentType, PhraseTheme phrase, boolean validatedRecognitionAlternativesOnly) {
        timber.log.Timber.d("getBestMatchResultWithAlternatives: recognizedText = %1$s; contentType = %2$s; validatedRecognitionAlternativesOnly = %3$b; %4$s",
                recognizedText, contentType, validatedRecognitionAlternativesOnly, PhraseTheme.shortStringOf(phrase));
        return WordMatcher.getBestMatchResultWithAlternatives(recognizedText, true, false,
                mParams.getRecognitionResults(phrase, contentType, true, validatedRecognitionAlternativesOnly),
                ReplacementMode.IGNORE_IF_EMPTY_TARGET, mParams.getVariationMatcher(contentType));
    }

    /**
     * Null until the first handleAction, and again after getChildren or start.
     */
    public Action getCurrentAction() {
        return mCurrentAction;
    }

    /**
     * Null before the command manager has selected a command; performAction then asks it to pick
     * one.
     */
    public Command getCurrentCommand() {
        return mCommandActionManager.getCurrentCommand();
    }

    public HintSet getActiveHintSet() {
        return mTutorialActionsManager.getCurrentHintSet();
    }

    public PhraseTheme getCurrentPhrase() {
        return mPhraseActionsManager.getCurrentPhrase();
    }

    public int getCurrentPhraseIndex() {
        return mPhraseActionsManager.getCurrentPhraseIndex();
    }

    public List<PhraseTheme> getPhrases(int count) {
        return mPhraseActionsManager.getNextPhrases(count);
    }

    /**
     * The GLOBAL scope is passed both as the item and as the level, the same convention the global
     * flag calls use.
     */
    public int getGlobalCounter(StatisticKey counterType) {
        return mCounterActionsManager.getCount(VariableScope.GLOBAL, VariableScope.GLOBAL, counterType);
    }

    /**
     * Peeks at the index saved with the top stacked command and returns the action at that index.
     * When no command is stacked, or the saved index is negative, the result is null.
     */
    Action getLastStackAction() {
        Command commandStack = getCommandStack();
        int actionIndex;
        Action action;
        if (commandStack != null && (actionIndex = mLastActionIndexStack.peek().intValue()) >= 0) {
            action = (Action) commandStack.actions.get(actionIndex);
        } else {
            action = null;
        }
        timber.log.Timber.d("getLastStackAction: %1$s", action);
        return action;
    }

    Command getCommandStack() {
        return mCommandActionManager.peekCommandFromStack();
    }

    /**
     * Only the two program-message loop types produce data; every other loop type gives null, and
     * combineAsyncActions then ends the loop at once. The content type comes from the first extra
     * value of the loop step. The message types listed before or after that content are returned;
     * null related messages also give null.
     */
    Object[] getLoopData(LoopStep loopStep) {
        MessageType[] messageTypes = null;
        switch (loopStep.loopType) {
            case PROGRAM_MESSAGES_ASSOCIATED_BEFORE:
            case PROGRAM_MESSAGES_ASSOCIATED_AFTER: {
                PhraseHintPair relatedMessages = mCurrentPhrase.getContent((ContentType) loopStep.getExtraData().getFirst()).relatedMessages;
                if (relatedMessages == null) {
                    break;
                }
                messageTypes = loopStep.loopType == LoopType.PROGRAM_MESSAGES_ASSOCIATED_BEFORE
                        ? relatedMessages.before : relatedMessages.after;
                break;
            }
            default:
                break;
        }
        return messageTypes;
    }

    public int getPhrasesCount() {
        return mPhraseActionsManager.countSequentialPhrases();
    }

    /**
     * Builds the answer suggestion from the recognizer's data; SET_VIEW_STATE_TEXT_FROM_CONTENT
     * turns it into display text for the operational suggestion types.
     */
    public WordSuggestion getRecognitionSuggestion(PhraseTheme phrase, ContentType contentType) {
        return mRecognizeActionManager.buildAnswerData(phrase, contentType);
    }

    public Map<PhraseTheme, CounterSet> getCountersMap() {
        return mCounterActionsManager.getPhraseCounters();
    }

    public List<Integer> getBasketPhraseIndexes() {
        return mPhraseActionsManager.getPhrasesBasket();
    }

    /**
     * Walks the basket indexes in basket order and looks up each phrase in the full phrase list.
     * The LinkedHashMap keeps that order for the receiver. An empty basket gives an empty map.
     */
    public Map<PhraseTheme, CounterSet> getPhraseCountersMap() {
        Map<PhraseTheme, CounterSet> map = new LinkedHashMap<>();
        for (Integer phraseIndex : getBasketPhraseIndexes()) {
            int index = phraseIndex;
            PhraseTheme phrase = (PhraseTheme) mPhraseActionsManager.getPhrases().get(index);
            map.put(phrase, mCounterActionsManager.counterFor(phrase, VariableScope.PHRASE));
        }
        return map;
    }

    public MessageStore getProgramMessages() {
        return mProgramMessages;
    }

    public String getLastRecognizedText(ContentType contentType) {
        return mRecognizeActionManager.getLanguageForType(contentType);
    }

    public PhraseSettings getSettings() {
        return mSettings;
    }

    /**
     * Blocks the calling thread until the theme request answers. A null phrase short-circuits to
     * null without a request, which onPhraseSwitched relies on when there is no previous phrase.
     */
    BilingualLesson getBilingualLesson(PhraseTheme phrase) {
        return phrase == null ? null : (BilingualLesson) request(new GetThemeForPhraseRequest<>(phrase)).blockingGet();
    }

    /**
     * Clears the interruption flag first, so a new action is never born interrupted.
     * onBeforeAction can veto; it returns true when the host has already switched the command, and
     * then nothing is stored. The current action and phrase are stored before dispatch, because
     * some controllers call back synchronously and their listeners check mCurrentAction. Some
     * cases advance at once; others wait for a listener callback or a subscription result. Types
     * with no case do nothing and never advance.
     */
    public void handleAction(PhraseTheme phrase, Action action) {
        timber.log.Timber.d("handleAction: %1$s %2$s", action, PhraseTheme.shortStringOf(phrase));
        mInterrupted.set(false);
        if (mParams.onBeforeAction(mCommandActionManager.getCurrentCommand(), action, mCurrentCombinedAsyncAction, phrase)) {
            timber.log.Timber.d("handleAction: the command has been switched by the listener, cancel action handling");
            return;
        }
        this.mCurrentAction = action;
        this.mCurrentPhrase = phrase;
        switch (action.actionType) {
            // The first parameter chooses the delay source: tutorial hints use the hint manager's
            // delay, everything else the learning settings. After an on-demand switch the delay
            // becomes 0. The result is observed on the Android main thread before advancing.
            case INTERVAL_DELAY: {
                ActionSource delayType = (ActionSource) action.getParams().getFirst();
                long delay = delayType == ActionSource.TUTORIAL_HINT ? mTutorialActionsManager.getHintDelay()
                        : getSettings().sectionSettingsExtra.learningSettings.getDelay(delayType);
                long actualDelay = mAvoidDelayInNextAction ? 0L : delay;
                bindMaybe(mDelayActionsManager.waitForDelay(Single.just(actualDelay)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), ignored -> advanceIfAllowed());
                break;
            }
            // Only a SECTION_PART_INTRODUCTION event records its message type, taken from the
            // second parameter. Any NOTIFY then advances at once.
            case NOTIFY: {
                if ((TrainingEventType) action.getParams().getFirst() == TrainingEventType.SECTION_PART_INTRODUCTION) {
                    mLastSectionPartIntroductionType = (MessageType) action.getParams().getSecond();
                }
                advanceIfAllowed();
                break;
            }
            // Only COMPLETED moves on, and only if PLAY is still the current, uninterrupted
            // action. Interruptions and errors report an unsuccessful finish and leave the next
            // step to whoever interrupted.
            case PLAY: {
                subscribe(mPlayActionManager.playPhrase(phrase, action), result -> {
                    switch (result.state) {
                        case COMPLETED:
                            mParams.onPlayFinished(true);
                            if (isCurrentActionOneOf(ActionType.PLAY)) {
                                advanceIfAllowed();
                            }
                            break;
                        case INTERRUPTED_EXTERNALLY:
                        case INTERRUPTED_INTERNALLY:
                            mParams.onPlayFinished(false);
                            break;
                        case ERROR:
                            mParams.onPlayError(result.message);
                            mParams.onPlayFinished(false);
                            break;
                        default:
                            break;
                    }
                });
                break;
            }
            // Voice command content types get the separate voice command recognizer controller;
            // every other content type gets the regular one. The recognizer is reset before each
            // recognition. The result arrives in RecognizeListener.onRecognitionResult.
            case RECOGNIZE: {
                ContentType contentType = (ContentType) action.getParams().getFirst();
                mRecognizeActionManager.resetRecognizer(ContentTypes.isVoiceCommand(contentType)
                        ? mSettings.sectionSettingsExtra.recognitionSettings.voiceCommandsRecognizerController
                        : mSettings.sectionSettingsExtra.recognitionSettings.recognizerController, false, mContext);
                mRecognizeActionManager.recognizePhrase(phrase, action);
                break;
            }
            // Typed answers reuse the recognizer path, with the typing controller installed in
            // place of a speech recognizer.
            case TYPE_TEXT:
                mRecognizeActionManager.resetRecognizer(mSettings.sectionSettingsExtra.typingController, false, mContext);
                mRecognizeActionManager.recognizePhrase(phrase, action);
                break;
            // The newer typing flow goes through TypingPresenter and always reports its result to
            // the host.
            case TYPE_TEXT_V2: {
                ContentType contentType = (ContentType) action.getParams().getFirst();
                handleTypingResult(contentType, true, mTypeActionsManager.listenForSpeech(phrase, contentType, mPlayActionManager.getAudioPlayerManager()));
                break;
            }
            // The second parameter decides both whether the presenter reports the suggestion and
            // whether handleTypingResult sends an answer to the host.
            case AUTO_COMPLETE_TYPED_TEXT: {
                ContentType contentType = (ContentType) action.getParams().getFirst();
                boolean reportResult = (Boolean) action.getParams().getSecond();
                handleTypingResult(contentType, reportResult, mTypeActionsManager.suggestHint(phrase, contentType, reportResult));
                break;
            }
            // Clearing never reports an answer, but handleTypingResult still advances once the
            // reset completes.
            case CLEAR_TYPED_TEXT: {
                ContentType contentType = (ContentType) action.getParams().getFirst();
                handleTypingResult(contentType, false, mTypeActionsManager.resetState(phrase, contentType));
                break;
            }
            // The second parameter holds the recording parameters and the first the content type.
            // REGULAR and START_ONLY start a recording. START_ONLY advances at once and leaves the
            // recording running for a later RECORD action. Every other session type stops the
            // current recording and notifies, so its result arrives in
            // RecordListener.onRecordingFinished.
            case RECORD: {
                RecordingParams recordingParams = (RecordingParams) action.getParams().getSecond();
                if (ArrayUtils.contains(recordingParams.sessionType,
                        new SessionType[]{SessionType.REGULAR, SessionType.START_ONLY})) {
                    mRecordActionManager.record(phrase, (ContentType) action.getParams().getFirst(), recordingParams);
                    if (recordingParams.sessionType == SessionType.START_ONLY) {
                        advanceIfAllowed();
                    }
                    break;
                }
                mRecordActionManager.stopRecordingAndNotify(true);
                break;
            }
            case DETECT_VOICE:
                mVoiceDetectionActionManager.detectVoice(phrase, action);
                break;
            case PLAY_TEXT_TO_SPEECH:
                mTextToSpeechActionManager.playTextToSpeech(phrase, action);
                break;
            // The command listener's onCommandSwitched resets the index and advances into the new
            // command.
            case SWITCH_COMMAND:
                mCommandActionManager.switchCommand(action.getParams().getAll(CommandType.class));
                break;
            // The next action is not cancelled here, so the index is saved as is and this position
            // runs again after the pop; onCommandSaved then advances.
            case PUSH_COMMAND_TO_STACK:
                saveCommandActionToStack(false);
                break;
            case POP_COMMAND_FROM_STACK:
                popCommandFromStack();
                break;
            // Moving the index before advancing makes the next performAction(NEXT_ACTION) read one
            // position earlier than it would otherwise. Any combined async action in progress is
            // dropped first.
            case SWITCH_TO_PREVIOUS_ACTION_IN_COMMAND:
                resetCombinedAsyncState();
                mLastActionIndex--;
                advanceIfAllowed();
                break;
            // Makes the next performAction(NEXT_ACTION) read one position later than it would
            // otherwise, skipping one action. For example, index 5 becomes 6 and the next step
            // reads 7.
            case SWITCH_TO_NEXT_ACTION_IN_COMMAND:
                resetCombinedAsyncState();
                mLastActionIndex++;
                advanceIfAllowed();
                break;
            // The evaluator answers through ConditionListener: goToAction runs the chosen branch
            // action, goToNextAction just advances.
            case CONDITION:
                mConditionActionManager.handleCondition2(mCurrentPhrase, (BranchCondition) action.getParams().getSingle());
                break;
            case ASYNC_CONDITION:
                mConditionActionManager.handleAsyncCondition2(mCurrentPhrase, (BranchCondition) action.getParams().getSingle());
                break;
            case SWITCH_CONDITION:
                mConditionActionManager.handleSwitchCondition(mCurrentPhrase, (ActionCondition) action.getParams().getSingle());
                break;
            // The flag actions advance through FlagListener once the flags change. Global flags
            // use GLOBAL as both item and level; phrase and theme flags use the phrase and its
            // lesson.
            case ADD_FLAGS:
                mFlagActionsManager.addFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, action.getParams().getAll(TrainingTrigger.class));
                break;
            case REMOVE_FLAGS:
                mFlagActionsManager.removeFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, action.getParams().getAll(TrainingTrigger.class));
                break;
            case ADD_PHRASE_FLAGS:
                mFlagActionsManager.addFlags(phrase, VariableScope.PHRASE, action.getParams().getAll(TrainingTrigger.class));
                break;
            case REMOVE_PHRASE_FLAGS:
                mFlagActionsManager.removeFlags(phrase, VariableScope.PHRASE, action.getParams().getAll(TrainingTrigger.class));
                break;
            case ADD_THEME_FLAGS:
                mFlagActionsManager.addFlags(getBilingualLesson(phrase), VariableScope.THEME, action.getParams().getAll(TrainingTrigger.class));
                break;
            case REMOVE_THEME_FLAGS:
                mFlagActionsManager.removeFlags(getBilingualLesson(phrase), VariableScope.THEME, action.getParams().getAll(TrainingTrigger.class));
                break;
            // Counter changes advance through CounterListener.updateCounters or resetCounters;
            // every counter key listed in the parameters is adjusted by the same delta.
            case INCREMENT_GLOBAL_COUNTER:
                mCounterActionsManager.adjust(1, VariableScope.GLOBAL, VariableScope.GLOBAL, action.getParams().getAll(StatisticKey.class));
                break;
            case INCREMENT_PHRASE_COUNTER:
                mCounterActionsManager.adjust(1, mCurrentPhrase, VariableScope.PHRASE, action.getParams().getAll(StatisticKey.class));
                break;
            case DECREMENT_PHRASE_COUNTER:
                mCounterActionsManager.adjust(-1, mCurrentPhrase, VariableScope.PHRASE, action.getParams().getAll(StatisticKey.class));
                break;
            case RESET_PHRASE_COUNTERS:
                mCounterActionsManager.resetPhraseCounters(mCurrentPhrase, VariableScope.PHRASE, action.getParams().getAll(StatisticKey.class));
                break;
            case SET_PHRASE_COUNTERS_TO_MAX:
                mCounterActionsManager.setCountersToMaxValue2(mCurrentPhrase, VariableScope.PHRASE, action.getParams().getAll(StatisticKey.class));
                break;
            // Phrase moves, basket changes and result codes advance from the PhraseListener
            // callbacks, not from here.
            case SWITCH_TO_FIRST_PHRASE:
                mPhraseActionsManager.switchToFirstPhrase((RestoreMode) action.getParams().getSingle());
                break;
            case SWITCH_TO_NEXT_PHRASE:
                mPhraseActionsManager.switchToNextPhrase((RestoreMode) action.getParams().getSingle());
                break;
            case SWITCH_TO_LAST_REACHED_PHRASE:
                mPhraseActionsManager.switchToLastReachedPhrase();
                break;
            case ADD_PHRASE_TO_BASKET:
                mPhraseActionsManager.addToBasket();
                break;
            case REMOVE_PHRASE_FROM_BASKET:
                mPhraseActionsManager.removeFromBasket();
                break;
            // Parameter layout: index 0 is the content type and indexes 1 to 4 are flags for the
            // confirmation. The alternative listener's callbacks advance when the work is done.
            case ADD_PHRASE_TRANSLATION_VARIANT: {
                ContentType contentType = (ContentType) action.getParams().get(0);
                mPhraseAlternativeActionsManager.confirmFirstPart(getCurrentPhrase(), contentType, true, (Boolean) action.getParams().get(1),
                        (Boolean) action.getParams().get(2), (Boolean) action.getParams().get(3),
                        (Boolean) action.getParams().get(4));
                break;
            }
            // Only parameters 1 to 3 come from the action; the remaining flags are fixed for a
            // full text alternative.
            case ADD_PHRASE_TEXT_ALTERNATIVE: {
                ContentType contentType = (ContentType) action.getParams().get(0);
                mPhraseAlternativeActionsManager.addTextAlternative(getCurrentPhrase(), contentType, true, (Boolean) action.getParams().get(1),
                        (Boolean) action.getParams().get(2), false, false, false, false, false, true, true, true,
                        false, (Boolean) action.getParams().get(3), false);
                break;
            }
            // Every flag is fixed here; only the content type comes from the action.
            case PHRASE_TEMP_TEXT_ALTERNATIVE_ADD:
                mPhraseAlternativeActionsManager.addTextAlternative(getCurrentPhrase(), (ContentType) action.getParams().getFirst(), true,
                        false, false, false, true, false, false, false, true, true, true, true, false, false);
                break;
            // Parameter layout: index 0 is the content type and indexes 1 to 12 are flags passed
            // in order, mixed with two fixed values.
            case ADD_PHRASE_PARTIAL_TEXT_ALTERNATIVE:
                mPhraseAlternativeActionsManager.addTextAlternative(getCurrentPhrase(), (ContentType) action.getParams().get(0),
                        (Boolean) action.getParams().get(1), (Boolean) action.getParams().get(2),
                        (Boolean) action.getParams().get(3), (Boolean) action.getParams().get(4), false, true,
                        (Boolean) action.getParams().get(5), (Boolean) action.getParams().get(6),
                        (Boolean) action.getParams().get(7), (Boolean) action.getParams().get(8),
                        (Boolean) action.getParams().get(9), (Boolean) action.getParams().get(10),
                        (Boolean) action.getParams().get(11), (Boolean) action.getParams().get(12));
                break;
            // Parameter layout: index 0 is the content type and indexes 1 to 7 are flags passed in
            // order.
            case CONFIRM_ALTERNATIVE_PART: {
                ContentType contentType = (ContentType) action.getParams().get(0);
                mPhraseAlternativeActionsManager.confirmAlternativePart(getCurrentPhrase(), contentType, (Boolean) action.getParams().get(1),
                        (Boolean) action.getParams().get(2), (Boolean) action.getParams().get(3),
                        (Boolean) action.getParams().get(4), (Boolean) action.getParams().get(5),
                        (Boolean) action.getParams().get(6), (Boolean) action.getParams().get(7));
                break;
            }
            // The two parameters are the command lists the host may switch to. The manager
            // advances at once and does not wait for the status check.
            case CHECK_INTERNET_STATUS:
                mParams.checkInternetStatus((CommandType[]) action.getParams().get(0), (CommandType[]) action.getParams().get(1));
                advanceIfAllowed();
                break;
            case PHRASE_TEMP_TEXT_ALTERNATIVE_REMOVE:
                mPhraseAlternativeActionsManager.removePhraseTempTextAlternative(getCurrentPhrase(), (ContentType) action.getParams().getFirst());
                break;
            case PHRASE_TEMP_TEXT_ALTERNATIVE_CONFIRM:
                mPhraseAlternativeActionsManager.confirmPhraseTempTextAlternative(getCurrentPhrase(), (ContentType) action.getParams().getFirst());
                break;
            case SET_PHRASE_HAS_RECOGNITION_PROBLEMS:
                mPhraseActionsManager.setPhraseHasRecognitionProblems(phrase, true);
                break;
            case SET_PHRASE_DOES_NOT_HAVE_RECOGNITION_PROBLEMS:
                mPhraseActionsManager.setPhraseHasRecognitionProblems(phrase, false);
                break;
            // Nothing advances after the program ends; the host takes over.
            case DONE_PROGRAM:
                mParams.onProgramDone();
                break;
            // The first parameter names the ControllerState to save or restore. Both cases advance
            // at once, so a restore must leave the manager able to continue from the restored
            // index.
            case SAVE_STATE:
                mParams.saveState((ControllerState) action.getParams().getFirst());
                advanceIfAllowed();
                break;
            case RESTORE_STATE:
                mParams.restoreState((ControllerState) action.getParams().getFirst());
                advanceIfAllowed();
                break;
            // Uses the same call as SWITCH_TO_LAST_REACHED_PHRASE; PhraseListener.onPhraseUpdated
            // advances only when REFRESH_PHRASE is the current action.
            case REFRESH_PHRASE:
                mPhraseActionsManager.switchToLastReachedPhrase();
                break;
            // The phrase session answers through onTranslated or onExplained, and the program
            // advances in onTranslationOrExplanationAdded while TRANSLATE or EXPLAIN is current.
            case TRANSLATE:
                mPhraseActionsManager.translateCurrentPhrase((ContentType) action.getParams().getFirst(), action.actionType);
                break;
            case EXPLAIN:
                mPhraseActionsManager.explainCurrentPhrase();
                break;
            // The index is raised only when advancing is allowed, because onResume lowers it
            // again. Pausing at index 4 gives 5, resume lowers it to 4, and the next step reads 5,
            // the action after the pause. If advancing was blocked, the index stays 4, resume
            // gives 3, and the pause action at 4 runs again.
            case PAUSE_ACTION:
                if (canAdvance()) {
                    mLastActionIndex++;
                }
                mParams.pause((PauseType) action.getParams().getFirst());
                break;
            case COMBINED_ACTION:
                combineActions(action.getParams().getAll(Action.class));
                break;
            case COMBINED_ASYNC_ACTION:
            case COMBINED_ASYNC_LOOP_ACTION:
                combineAsyncActions(action);
                break;
            case SET_LEARNING_RESULT_CODE:
                mPhraseActionsManager.applyRecognitionResult((PhraseResult.ResultCode) action.getParams().getSingle());
                break;
            case REDUCE_LEARNING_RESULT_CODE_IF_NEEDED:
                mPhraseActionsManager.applyExclusion((PhraseResult.ResultCode) action.getParams().getSingle());
                break;
            // Takes the result code of the last recognition for the content type in the first
            // parameter. The data is used without a null check, so this expects a recognition to
            // have happened for the phrase.
            case REDUCE_LEARNING_RESULT_CODE_FROM_LAST_RECOGNITION_RESULT_IF_NEEDED: {
                PhraseResult.RecognitionData recognitionData = mParams.getPhraseResult(phrase, true).getRecognitionData((ContentType) action.getParams().getFirst());
                mPhraseActionsManager.applyExclusion(recognitionData.getResultCode(getSettings(), phrase));
                break;
            }
            // The recognizer reports the adjusted data through
            // RecognizeListener.onRecognitionDataAdjusted, which advances.
            case ADD_DEFAULT_RECOGNITION_RESULT:
                mRecognizeActionManager.reportMatchResult(mCurrentPhrase, (ContentType) action.getParams().getFirst());
                break;
            case ADD_CORRECT_RECOGNITION_RESULT:
                mRecognizeActionManager.reportTypedMatchResult(mCurrentPhrase, (ContentType) action.getParams().getFirst());
                break;
            case ADD_RECOGNITION_RESULT_FROM_LAST_OPERATIONAL_SUGGESTION:
                mRecognizeActionManager.reportOriginalTextResult(mCurrentPhrase, (ContentType) action.getParams().getFirst());
                break;
            case EXTRACT_MEANINGFUL_RECOGNITION_RESULT:
                mRecognizeActionManager.repeatRecordedResult(mCurrentPhrase, (ContentType) action.getParams().getFirst());
                break;
            // Parameters 1 to 5 are passed through. Parameter 6 turns into 100 when true and -1
            // when false; parameter 7 turns into 0 when true and 100 when false.
            case REPEAT_RECOGNITION_RESULT:
                mRecognizeActionManager.repeatRecognitionResult2(mCurrentPhrase, (ContentType) action.getParams().get(0),
                        (Boolean) action.getParams().get(1), (Boolean) action.getParams().get(2),
                        (Boolean) action.getParams().get(3), (Boolean) action.getParams().get(4),
                        (Boolean) action.getParams().get(5),
                        ((Boolean) action.getParams().get(6)).booleanValue() ? 100 : -1,
                        ((Boolean) action.getParams().get(7)).booleanValue() ? 0 : 100);
                break;
            case REPEAT_RECOGNITION_RESULT_SKIP_ALTERNATIVE:
                mRecognizeActionManager.repeatRecognitionResultSkipAlternative2(mCurrentPhrase, (ContentType) action.getParams().get(0),
                        (Boolean) action.getParams().get(1), (Boolean) action.getParams().get(2),
                        (Boolean) action.getParams().get(3), (Boolean) action.getParams().get(4),
                        (Boolean) action.getParams().get(5), (Boolean) action.getParams().get(6),
                        (Boolean) action.getParams().get(7));
                break;
            case ADJUST_LAST_RECOGNITION_RESULT_FAILED:
                mRecognizeActionManager.adjustLastRecognitionResultFailed(mCurrentPhrase, (ContentType) action.getParams().getFirst(),
                        (Boolean) action.getParams().getSecond());
                break;
            case CALCULATE_MINIMUM_REMAINING_REPEATS_COUNTER:
                mCounterActionsManager.calculateMinRepetitionCount2(mCurrentPhrase, (StatisticKey) action.getParams().getFirst(),
                        (CounterSettings[]) action.getParams().getSecond());
                break;
            // The hint manager answers through TutorialListener, which publishes the hint set and
            // advances.
            case SET_ACTIVE_TUTORIAL:
                mTutorialActionsManager.setHintSetGroup((HintSetGroup) action.getParams().getFirst());
                break;
            case ACTIVATE_NEXT_TUTORIAL_HINT:
                mTutorialActionsManager.advanceHint((SequenceMode) action.getParams().getFirst());
                break;
            // The text comes from ProgramMessageTexts for the message type in the first parameter,
            // not from mProgramMessages. The program advances only when the view request answers.
            case SET_VIEW_STATE_TEXT:
                subscribe(request(new SetViewStateTextRequest(ProgramMessageTexts.getText((MessageType) action.getParams().getFirst()),
                        (HintType) action.getParams().getSecond(),
                        ExtendedContentType.PROGRAM_MESSAGE)), ignored -> advanceIfAllowed());
                break;
            // Operational suggestion types show the recognizer's suggestion text. FOREIGN and
            // NATIVE show the content text with its related messages in brackets above and below
            // it. Any other content type throws IllegalArgumentException.
            case SET_VIEW_STATE_TEXT_FROM_CONTENT: {
                ContentType contentType = (ContentType) action.getParams().getFirst();
                HintType target = (HintType) action.getParams().getSecond();
                String text;
                if (ArrayUtils.contains(contentType,
                        new ContentType[]{ExtendedContentType.OPERATIONAL_SUGGESTION_FOREIGN,
                        ExtendedContentType.OPERATIONAL_SUGGESTION_NATIVE})) {
                    text = WordMatcher.toText(getRecognitionSuggestion(phrase, contentType).getText(true));
                } else {
                    if (!ArrayUtils.contains(contentType,
                            new ContentType[]{ContentKind.FOREIGN, ContentKind.NATIVE})) {
                        throw new IllegalArgumentException("Unsupported content type " + contentType);
                    }
                    Fragment2 content = phrase.getContent(contentType);
                    String contentText = StringUtils.normalize(WordMatcher.toText(content.text));
                    PhraseHintPair relatedMessages = content.relatedMessages;
                    MessageType[] before;
                    String beforeText;
                    if (relatedMessages != null && (before = relatedMessages.before) != null) {
                        beforeText = StringUtils.joinMapped(", ", before, messageType -> ProgramMessageTexts.getText(messageType));
                    } else {
                        beforeText = "";
                    }
                    MessageType[] after;
                    String afterText;
                    if (relatedMessages != null && (after = relatedMessages.after) != null) {
                        afterText = StringUtils.joinMapped(", ", after, messageType -> ProgramMessageTexts.getText(messageType));
                    } else {
                        afterText = "";
                    }
                    // With before texts "a" and "b", content "hi" and no after messages, the
                    // result is "[a, b]\nhi". Empty lists add neither brackets nor line breaks.
                    text = new StringBuilder().append(TextUtils.isEmpty(beforeText) ? "" : "[" + beforeText + "]\n").append(contentText)
                            .append(!TextUtils.isEmpty(afterText) ? "\n[" + afterText + "]" : "").toString();
                }
                subscribe(request(new SetViewStateTextRequest(text, target, contentType)), ignored -> advanceIfAllowed());
                break;
            }
            case HIDE_ANSWER_INDICATOR:
                subscribe(request(new HideAnswerIndicator()), ignored -> advanceIfAllowed());
                break;
            // The indicator is correct only for a confidence score of exactly 100; missing
            // recognition data counts as incorrect.
            case SHOW_ANSWER_INDICATOR: {
                PhraseResult.RecognitionData recognitionData = mParams.getPhraseResult(phrase, true).getRecognitionData((ContentType) action.getParams().getFirst());
                boolean correct = recognitionData != null && recognitionData.confidenceScore == 100;
                subscribe(request(new ShowAnswerIndicator(correct)), ignored -> advanceIfAllowed());
                break;
            }
            // The speed check runs in the background through a quiet completable binding, so its
            // errors are not surfaced here. The program advances at once and does not wait for the
            // check.
            case CHECK_INTERNET_CONNECTION_SPEED:
                bindCompletableQuietly(request(new CheckConnectionSpeed((Boolean) action.getParams().get(0),
                        (CommandType[]) action.getParams().get(1), (CommandType[]) action.getParams().get(2))).ignoreElement());
                advanceAction();
                break;
            default:
                break;
        }
    }

    /**
     * COMPLETED and both interrupted states turn the typed text into a match result against the
     * hint; every other state is ignored. Only COMPLETED advances, and only while one of the three
     * typing actions is still current and not interrupted.
     */
    protected void handleTypingResult(ContentType contentType, boolean reportResult, Single<TypingState> typing) {
        subscribe(typing, result -> {
            switch (result.state) {
                case COMPLETED:
                case INTERRUPTED_EXTERNALLY:
                case INTERRUPTED_INTERNALLY: {
                    MatchResult matchResult = WordMatcher.fromTypedText(result.hint, result.text);
                    if (result.letterStatuses.contains(LetterStatus.SUGGESTED)) {
                        // suggested letters don't count as an own answer
                        MatchResult.MatchResultBuilder builder = new MatchResult.MatchResultBuilder(matchResult);
                        // The score is reset to 0 while the rest of the match result is kept, so
                        // the target text still reaches the host.
                        builder.setScore(0);
                        matchResult = builder.build();
                    }
                    if (reportResult) {
                        // The session is split into silence and typing time, each cast to int. For
                        // example, a session of 4000 with 1500 of initial silence is reported as
                        // 1500 and 2500. Speech counts as detected only if a key event time was
                        // recorded.
                        long initialSilenceDuration = result.initialSilenceDuration;
                        mParams.handleAnswer(mCurrentPhrase, contentType, matchResult, matchResult.target, (int) initialSilenceDuration,
                                (int) (result.sessionDuration - initialSilenceDuration), mCurrentAction,
                                result.lastTypeEventTime != 0L, true, result.sessionDuration > 0L, false,
                                result.state == ProcessState.COMPLETED,
                                result.state == ProcessState.INTERRUPTED_EXTERNALLY, 0, result.state, null);
                    }
                    if (result.state == ProcessState.COMPLETED
                            && isCurrentActionOneOf(ActionType.TYPE_TEXT_V2, ActionType.AUTO_COMPLETE_TYPED_TEXT,
                            ActionType.CLEAR_TYPED_TEXT)) {
                        advanceIfAllowed();
                    }
                    break;
                }
                default:
                    break;
            }
        });
    }

    /**
     * True when any of the given flags is set at global level.
     */
    public boolean hasGlobalFlags(TrainingTrigger... flags) {
        return mFlagActionsManager.hasOneOfFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, flags);
    }

    /**
     * Only a FULL restore reinstalls mParams and gives twelve children fresh listeners bound to
     * this instance; the typing presenter and the delay timer have none to receive. The null
     * checks recreate fields that a restored instance may lack, because field initializers do not
     * run on every restore path.
     */
    public void initializeAfterRestore(ActionParams params, ControllerState stateType) {
        timber.log.Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
        if (stateType == ControllerState.FULL) {
            this.mParams = params;
            mTextToSpeechActionManager.initializeAfterRestore(new TextToSpeechListener(), stateType);
            mRecognizeActionManager.initializeAfterRestore(new RecognizeListener(), stateType);
            mRecordActionManager.initializeAfterRestore(new RecordListener(), stateType);
            mVoiceDetectionActionManager.initializeAfterRestore(new VoiceDetectionListener(), stateType);
            mPlayActionManager.initializeAfterRestore(new PlayListener(), stateType);
            mPhraseActionsManager.initializeAfterRestore(new PhraseListener(), stateType);
            mCommandActionManager.initializeAfterRestore(new CommandListener(), stateType);
            mConditionActionManager.initializeAfterRestore(new ConditionListener(), stateType);
            mFlagActionsManager.initializeAfterRestore(new FlagListener(), stateType);
            mCounterActionsManager.initializeAfterRestore(new CounterListener(), stateType);
            mPhraseAlternativeActionsManager.initializeAfterRestore(new PhraseAlternativeListener(), stateType);
            mTutorialActionsManager.initializeAfterRestore(new TutorialListener(), stateType);
            if (started == null) {
                started = new BooleanObservable(false);
            }
            if (mInterrupted == null) {
                mInterrupted = new AtomicBoolean(false);
            }
            if (mCombinedAsyncActionsStack == null) {
                mCombinedAsyncActionsStack = new LinkedList<>();
            }
            if (mCombinedAsyncActionIndexStack == null) {
                mCombinedAsyncActionIndexStack = new LinkedList<>();
            }
        }
    }

    /**
     * Both combined async types count; a plain COMBINED_ACTION never sets
     * mCurrentCombinedAsyncAction.
     */
    boolean isCombinedAsyncActive() {
        Action combinedAction = this.mCurrentCombinedAsyncAction;
        return combinedAction != null
                && combinedAction.isOneOf(ActionType.COMBINED_ASYNC_ACTION, ActionType.COMBINED_ASYNC_LOOP_ACTION);
    }

    public boolean isInterrupted() {
        return mInterrupted.get();
    }

    /**
     * With no command yet, the command manager picks one and its onCommandSwitched callback starts
     * the first action. Inside a combined async action, NEXT_ACTION raises the child index and
     * re-enters the same combined action. Otherwise NEXT_ACTION raises the command index, resets
     * the child index and runs the action at the new position. CURRENT_ACTION runs the same
     * position again.
     */
    void performAction(AdvanceMode mode) {
        if (mCommandActionManager.getCurrentCommand() == null) {
            mCommandActionManager.switchCommand();
        } else {
            PhraseTheme phrase = mPhraseActionsManager.getCurrentPhrase();
            if (isCombinedAsyncActive()) {
                if (mode == AdvanceMode.NEXT_ACTION) {
                    mLastCombinedAsyncActionIndex++;
                }
                handleAction(phrase, mCurrentCombinedAsyncAction);
            } else {
                if (mode == AdvanceMode.NEXT_ACTION) {
                    mLastActionIndex++;
                    mLastCombinedAsyncActionIndex = 0;
                }
                handleAction(phrase, (Action) mCommandActionManager.getCurrentCommand().actions.get(mLastActionIndex));
            }
        }
    }

    public void repeatCurrentAction() {
        performAction(AdvanceMode.CURRENT_ACTION);
    }

    public void nextAction() {
        performAction(AdvanceMode.NEXT_ACTION);
    }

    /**
     * Throws unless setData has run. All transient flags and the combined async state are cleared,
     * because callbacks from before the pause no longer apply. The recognizer controller is
     * resolved from the settings and the user's work mode. The index is lowered by one, so the
     * next nextAction reads the same position: 6 becomes 5 and the next step reads 6. A -1 stays
     * as it is, and the next step reads 0.
     */
    public void onResume(LessonSettings section, PhraseSettings settings,
            rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> audioUriResolver) {
        checkInitialized();
        mCombiningActions.set(false);
        resetCombinedAsyncState();
        mRequestingOnDemandCommand.set(false);
        mInterrupted.set(false);
        this.mSettings = settings;
        IntroductionPhraseSettings learningSettings = settings.sectionSettingsExtra;
        mRecognizeActionManager.resume(RecognizerControllers.Resolver.resolve(learningSettings,
                learningSettings.userSettings.workMode),
                settings.sectionSettingsExtra.recognitionSettings.maxAlternativeSilenceNoiseLevel);
        mRecordActionManager.resumeRecording();
        IntroductionPhraseSettings sectionSettingsExtra = settings.sectionSettingsExtra;
        mVoiceDetectionActionManager.resume(sectionSettingsExtra.recognitionSettings.maxAlternativeSilenceNoiseLevel,
                sectionSettingsExtra.maxVoiceDetectionDuration);
        IntroductionPhraseSettings mediaSettings = settings.sectionSettingsExtra;
        mPlayActionManager.onResume2(mediaSettings.mediaPlayerController, mediaSettings.mediaPlayerPoolSize, audioUriResolver);
        mTypeActionsManager.clearStopRequest();
        mFlagActionsManager.onFlagsLoaded();
        mCounterActionsManager.onCountersLoadedHook();
        mDelayActionsManager.clearStopRequest();
        if (mLastActionIndex != -1) {
            mLastActionIndex--;
        } else {
            timber.log.Timber.w("onResume: negative last action index");
        }
        mPhraseActionsManager.setIntervalDuration(settings.sectionSettingsExtra.learningSettings.basketLength);
    }

    /**
     * Resets the program position to 0 and clears the saved indexes. Then it calls onResume, which
     * lowers the index to -1, so the first nextAction reads action 0. It inherits onResume's
     * check, so setData must come first.
     */
    public void start(LessonSettings section, PhraseSettings settings, List<PhraseTheme> phrases,
            rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> audioUriResolver) {
        mPhraseActionsManager.setPhrases(phrases, settings.startingPhraseIndex, settings.sectionSettingsExtra.learningSettings.basketLength);
        mCommandActionManager.setCommandType(settings.learningProgramType);
        IntroductionPhraseSettings mediaSettings = settings.sectionSettingsExtra;
        mPlayActionManager.onStart(mediaSettings.mediaPlayerController, mediaSettings.mediaPlayerPoolSize, audioUriResolver);
        mFlagActionsManager.loadFlags();
        mCounterActionsManager.onCountersLoaded();
        mLastActionIndex = 0;
        mLastActionIndexStack.clear();
        mCurrentAction = null;
        mCurrentPhrase = null;
        IntroductionPhraseSettings learningSettings = settings.sectionSettingsExtra;
        mRecognizeActionManager.start(RecognizerControllers.Resolver.resolve(learningSettings,
                learningSettings.userSettings.workMode),
                settings.sectionSettingsExtra.recognitionSettings.maxAlternativeSilenceNoiseLevel);
        mRecordActionManager.startRecording();
        IntroductionPhraseSettings sectionSettingsExtra = settings.sectionSettingsExtra;
        mVoiceDetectionActionManager.start(sectionSettingsExtra.recognitionSettings.maxAlternativeSilenceNoiseLevel,
                sectionSettingsExtra.maxVoiceDetectionDuration);
        onResume(section, settings, audioUriResolver);
    }

    /**
     * The saved index is restored before popCommand, because the onCommandPopped callback advances
     * right away. While advancing is allowed, the index is lowered so the pre-increment lands on
     * the saved position; a negative value is left alone. Popping an empty stack throws from
     * LinkedList.pop.
     */
    public void popCommandFromStack() {
        this.mLastActionIndex = mLastActionIndexStack.pop().intValue();
        if (canAdvance()) {
            if (mLastActionIndex >= 0) {
                mLastActionIndex--;
            }
        }
        mCommandActionManager.popCommand();
    }

    /**
     * Sets the text-to-speech locale from the content type; setData calls it with the type that
     * the program type maps to.
     */
    public void setTextToSpeechContentType(ContentType contentType) {
        mTextToSpeechActionManager.initializeWithLocale(contentType);
    }

    /**
     * The stored settings are rebuilt through their builders with the new controller, so later
     * reads of mSettings see it. Without settings, only the recognizer changes. switchNow swaps
     * the controller at once; otherwise the recognizer is reset with the reset flag set to true.
     */
    public void setRecognizerController(boolean switchNow, RecognizerController<?> controller, Context context) {
        PhraseSettings settings = this.mSettings;
        if (settings != null) {
            SectionConfig.SectionConfigBuilder<PhraseSettings.Builder, PhraseSettings> settingsBuilder = new PhraseSettings.Builder(settings);
            IntroductionPhraseSettings.Builder extraBuilder = new IntroductionPhraseSettings.Builder(this.mSettings.sectionSettingsExtra);
            RecognitionSettings.RecognitionSettingsBuilder recognitionSettingsBuilder = new RecognitionSettings.RecognitionSettingsBuilder(this.mSettings.sectionSettingsExtra.recognitionSettings);
            recognitionSettingsBuilder.setRecognizerController(controller);
            this.mSettings = settingsBuilder.setSectionSettingsExtra(((IntroductionPhraseSettings.Builder) extraBuilder.setRecognitionSettings(recognitionSettingsBuilder.build())).build()).build();
        }
        if (switchNow) {
            mRecognizeActionManager.onRecognizerSet(controller, context);
        } else {
            mRecognizeActionManager.resetRecognizer(controller, true, context);
        }
    }

    public void reinitializeTextToSpeech(Context context) {
        mTextToSpeechActionManager.reinitialize(context);
    }

    /**
     * Publishes the selected hint set on the bus and advances the program after each selection.
     */
    class TutorialListener implements HintManager.HintListener {

        @Override
        public void onHintSetSelected(HintSetGroup hintSetGroup, HintSet currentHintSet) {
            timber.log.Timber.d("onHintSetActivated() called with: currentHintSet = %s", currentHintSet);
            publish(new HintSetActivatedEvent(hintSetGroup, currentHintSet));

            // A hint set with a message puts that message into the TUTORIAL_HINT slot of the
            // program messages, where later playback looks for it.
            if(currentHintSet.hasMessage()) {
                MessageType messageType = currentHintSet.getMessageType();
                ProgramMessageAssigner.assign(mProgramMessages, PromptId.TUTORIAL_HINT, messageType);
            }

            advanceIfAllowed();
        }

        @Override
        public void onHintSetGroupSelected(HintSetGroup hintSetGroup) {
            timber.log.Timber.d("onHintSetGroupSpecified() called with: hintSetGroup = %s", hintSetGroup);
            // A group without a selected set is published with HintSet.NONE, so views can clear a
            // shown hint.
            publish(new HintSetActivatedEvent(hintSetGroup, HintSet.NONE));
            advanceIfAllowed();
        }
    }

    /**
     * Callbacks that end an alternative operation, such as removing, confirming, adding, skipping
     * or flagging a problem, advance the program. Lookups delegate to the host or to this
     * manager's match helpers. applyAlternative and addToAlternativeDictionary only forward and do
     * not advance.
     */
    class PhraseAlternativeListener implements PhraseAlternativeHandler.AlternativeCallbacks {

        @Override
        public void applyAlternative(PhraseTheme phrase, ContentType contentType, MatchResult bestOriginalAlternativeMatchResult, boolean translationVariant, String alternativeText) {
            mParams.onAlternativeMatched(phrase, contentType, bestOriginalAlternativeMatchResult, translationVariant, alternativeText);
        }

        @Override
        public void addToAlternativeDictionary(ContentType contentType, String currentText, String originalText) {
            mParams.onTextReplaced(contentType, currentText, originalText);
        }

        @Override
        public void removeTempAlternative(PhraseTheme phrase, ContentType contentType, MatchResult bestOriginalAlternativeMatchResult, String alternativeText) {
            timber.log.Timber.d("onPhraseTextAlternativeRemoved: contentType=%1$s; bestOriginalAlternativeMatchResult=\"%2$s\"; alternativeText=\"%3$s\"; phrase=%4$s",
                    contentType, bestOriginalAlternativeMatchResult, alternativeText, phrase);
            advanceAction();
        }

        @Override
        public RelatedItemsDictionary getDictionary(ContentType contentType) {
            return mParams.getVariationMatcher(contentType);
        }

        @Override
        public void confirmTempAlternative(PhraseTheme phrase, ContentType contentType, MatchResult bestOriginalAlternativeMatchResult, String alternativeText) {
            timber.log.Timber.d("onPhraseTextAlternativeUpdated: contentType=%1$s; bestOriginalAlternativeMatchResult=\"%2$s\"; alternativeText=\"%3$s\"; phrase=%4$s",
                    contentType, bestOriginalAlternativeMatchResult, alternativeText, phrase);
            advanceAction();
        }

        @Override
        public void updateAlternativeState(PhraseTheme phrase, ContentType contentType, MatchResult bestOriginalAlternativeMatchResult, boolean translationVariant, String alternativeText) {
            timber.log.Timber.d("onPhraseTextAlternativeAdded: contentType=%s; bestOriginalAlternativeMatchResult=\"%s\"; translationVariant=%b; alternativeText=\"%s\"; phrase=%s",
                    contentType, bestOriginalAlternativeMatchResult, translationVariant, alternativeText, phrase);
            advanceAction();
        }

        @Override
        public MatchResult findBestMatch(String text, ContentType contentType, PhraseTheme phrase, boolean validatedRecognitionAlternativesOnly) {
            return ActionManager.this.findBestMatchResult(text, contentType, phrase, validatedRecognitionAlternativesOnly);
        }

        @Override
        public void reportFailure(PhraseTheme phrase, ContentType contentType, boolean translationVariant, String text) {
            timber.log.Timber.d("onPhraseTextAlternativeSkipped: phrase=%s; contentType=%s; translationVariant=%b; text=\"%s\"",
                    phrase, contentType, translationVariant, text);
            advanceAction();
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> findRecognitionData(PhraseTheme phrase, ContentType contentType, boolean contentCheckRequired, boolean contentSimpleCheckRequired, boolean matchStatusApplicable, boolean hasContentTranslationVariation, int number, ActionType[] checkAvailableActionTypes) {
            return findPhraseRecognitionResult(phrase, contentType, contentCheckRequired, contentSimpleCheckRequired, matchStatusApplicable, hasContentTranslationVariation, number, checkAvailableActionTypes);
        }

        @Override
        public void applyAdvancedRecognitionAlternative(AlternativeText alternative, int problematicWordIndex, ContentType contentType, PhraseTheme phrase) {
            mParams.onAlternativeProblemDetected(alternative, problematicWordIndex, contentType, phrase);
            advanceAction();
        }
    }

    /**
     * Reports counter changes to the host and then advances. Phrase-level changes send the updated
     * basket counters map, built by getPhraseCountersMap; global changes send an event. Other
     * levels only advance.
     */
    class CounterListener implements CounterState.CounterParams {

        @Override
        public int getMaxValue(Object item, VariableScope dataLevel, StatisticKey counterType) {
            return mParams.getCounterValue(item, dataLevel, counterType);
        }

        /**
         * The host's value is returned as the upper limit of the counter for that item and level.
         */
        @Override
        public void updateCounters(Integer[] deltas, Object item, VariableScope dataLevel, CounterSet counters, StatisticKey[] counterTypes) {
            timber.log.Timber.d("onCountersAdjusted() called with: deltas = [%s]; item = %s; dataLevel = %s; counterTypes = [%s]",
                    deltas == null ? "" : StringUtils.joinArray(", ", deltas), CounterState.describeItem(item), dataLevel, counterTypes != null ? StringUtils.joinMapped(", ", counterTypes, o -> o + (o == null ? "" : "=" + counters.getCounter(o))) : "");

            if(dataLevel == VariableScope.PHRASE) {
                mParams.onPhraseCountersUpdated((PhraseTheme) item, counterTypes, getPhraseCountersMap());
            } else if(dataLevel == VariableScope.GLOBAL) {
                notifyEvent(PhraseEvent.GLOBAL_COUNTERS_UPDATED, (Object)counterTypes);
            }

            advanceAction();
        }

        @Override
        public void resetCounters(Object item, VariableScope dataLevel, CounterSet counters, StatisticKey[] counterTypes) {
            timber.log.Timber.d("onCountersReset() called with: item = %s; dataLevel = %s; counterTypes = [%s]",
                    CounterState.describeItem(item), dataLevel, counterTypes == null ? "" : TextUtils.join(", ", counterTypes));

            if(dataLevel == VariableScope.PHRASE) {
                mParams.onPhraseCountersUpdated((PhraseTheme) item, counterTypes, getPhraseCountersMap());
            } else if(dataLevel == VariableScope.GLOBAL) {
                notifyEvent(PhraseEvent.GLOBAL_COUNTERS_UPDATED, (Object[]) counterTypes);
            }

            advanceAction();
        }
    }

    /**
     * Each flag change is reported as an event with the item, level and flags, and then the
     * program advances.
     */
    class FlagListener implements FlagState.FlagParams {
        @Override
        public void add(Object item, VariableScope dataLevel, TrainingTrigger... flags) {
            notifyEvent(PhraseEvent.FLAGS_ADDED, item, dataLevel, flags);
            advanceAction();
        }

        @Override
        public void remove(Object item, VariableScope dataLevel, TrainingTrigger... flags) {
            notifyEvent(PhraseEvent.FLAGS_REMOVED, item, dataLevel, flags);
            advanceAction();
        }
    }

    /**
     * Answers the queries of the condition evaluator from the child controllers, the settings and
     * the host. The evaluator's decision comes back through goToAction or goToNextAction. Several
     * queries map to host methods with different names, so the mapping below decides what each
     * condition actually tests.
     */
    class ConditionListener implements ConditionEvaluator.ConditionParams {
        @Override
        public boolean phraseCountersReachedWithDelta(PhraseTheme phrase, int minCount, StatisticKey... counterTypesToCheck) {
            return mCounterActionsManager.isCounterValueReached3(minCount, phrase, VariableScope.PHRASE, counterTypesToCheck);
        }

        @Override
        public Command getStackCommand() {
            return ActionManager.this.getCurrentCommand();
        }

        @Override
        public boolean isBasketOptimalDuration() {
            return mPhraseActionsManager.isOptimalBasketDuration();
        }

        @Override
        public boolean isSectionTimeEnded() {
            return mParams.isReviewMode();
        }

        @Override
        public Date getLastActivityDate() {
            return mParams.getStartDate();
        }

        @Override
        public MatchResult getLastRecognitionResult() {
            return mRecognizeActionManager.getLastMatchResult();
        }

        @Override
        public boolean needsToPause() {
            return mTutorialActionsManager.isHintSetShown();
        }

        @Override
        public boolean isRegisteredUser() {
            return mParams.isTrial();
        }

        @Override
        public int getSectionIndex() {
            return mParams.getSessionCount();
        }

        @Override
        public boolean hasNoPhraseToProcess() {
            return mPhraseActionsManager.hasNoCurrentPhrase();
        }

        @Override
        public Integer getPhraseCounterValue(PhraseTheme phrase, StatisticKey counterType) {
            return mParams.getCounterValue(phrase, VariableScope.PHRASE, counterType);
        }

        @Override
        public boolean phraseCounterEquals(PhraseTheme phrase, StatisticKey counterTypeToCheck, int maxCount) {
            return mCounterActionsManager.isCounterValueEqual2(maxCount, phrase, VariableScope.PHRASE, counterTypeToCheck);
        }

        @Override
        public MessageType getLastSectionPartType() {
            return mLastSectionPartIntroductionType;
        }

        @Override
        public Action getLastStackAction() {
            return ActionManager.this.getLastStackAction();
        }

        @Override
        public Command findCommandInHierarchy(Command stack, CommandType... commandTypesToClear) {
            return mCommandActionManager.applyCommandSteps(stack, commandTypesToClear);
        }

        /**
         * The chosen branch action runs in place through handleAction. mLastActionIndex stays
         * where the condition was, so when the branch advances, the command continues after the
         * condition.
         */
        @Override
        public void goToAction(Action action) {
            timber.log.Timber.d("onConditionActionSelected: %s", action);
            handleAction(mCurrentPhrase, action);
        }

        @Override
        public boolean isLastRecognitionBelongsToPhrase(PhraseTheme phrase, ContentType contentType, boolean checkContentSimpleRecognition) {
            return mPhraseActionsManager.isLastRecognitionForCurrentPhrase(contentType, checkContentSimpleRecognition);
        }

        @Override
        public boolean courseHasTeacher() {
            return mParams.isReviewMode();
        }

        @Override
        public RecognitionMode getWorkMode() {
            return mSettings.sectionSettingsExtra.userSettings.workMode;
        }

        @Override
        public boolean isSectionEmpty() {
            return mParams.isTutorialEnabled();
        }

        /**
         * For example, a basket of 2 phrases with minCount 3 gives true; an empty basket is below
         * any positive minimum.
         */
        @Override
        public boolean isBasketSizeLessThan(int minCount) {
            return getBasketPhraseIndexes().size() < minCount;
        }

        @Override
        public boolean hasFlag(Object item, VariableScope dataLevel, TrainingTrigger... flagsToCheck) {
            return mFlagActionsManager.hasOneOfFlags(item, dataLevel, flagsToCheck);
        }

        @Override
        public boolean isBasketEmpty() {
            return mPhraseActionsManager.isBasketEmpty();
        }

        @Override
        public boolean hasSavedState(ControllerState controllerState) {
            return mParams.hasSavedState(controllerState);
        }

        @Override
        public PhraseSettings getSettings() {
            return mSettings;
        }

        @Override
        public RelatedItemsDictionary getContentTypeSettings(ContentType contentType) {
            return mParams.getVariationMatcher(contentType);
        }

        @Override
        public PhraseResult getRecognitionData(PhraseTheme phrase, boolean lazyInit) {
            return mParams.getPhraseResult(phrase, lazyInit);
        }

        @Override
        public MatchResult matchRecognizedText(String text, ContentType contentType, PhraseTheme phrase, boolean validatedRecognitionAlternativesOnly) {
            return ActionManager.this.findBestMatchResult(text, contentType, phrase, validatedRecognitionAlternativesOnly);
        }

        @Override
        public boolean isProblematicPhrase(PhraseTheme phrase) {
            return mPhraseActionsManager.isPhraseProblematic(phrase);
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> findRecognitionResult(PhraseTheme phrase, ContentType contentType, boolean contentCheckRequired, boolean contentSimpleCheckRequired, boolean matchStatusApplicable, boolean hasContentTranslationVariation, int number, ActionType[] checkAvailableActionTypes) {
            return findPhraseRecognitionResult(phrase, contentType, contentCheckRequired, contentSimpleCheckRequired, matchStatusApplicable, hasContentTranslationVariation, number, checkAvailableActionTypes);
        }

        @Override
        public boolean needsToPlayMessage() {
            return mParams.isSoundEnabled();
        }

        @Override
        public String getSourceText(MessageType messageType) {
            return ActionManager.this.getProgramMessageText(messageType);
        }

        @Override
        public boolean hasNextSection() {
            // ActionParams.isOnline is answered with the session's hasNextSection (LearningProgram's adapter).
            return mParams.isOnline();
        }

        @Override
        public boolean isVoiceDetected() {
            return mVoiceDetectionActionManager.isLastVoiceDetected();
        }

        @Override
        public SectionType getSectionType() {
            return mSettings.sectionType;
        }

        @Override
        public boolean hasRecordingResult() {
            return mRecordActionManager.getLastRecordingResult();
        }

        @Override
        public Command getLastStackCommand() {
            return ActionManager.this.getCommandStack();
        }

        /**
         * The evaluator found no matching branch, so the program just moves on.
         */
        @Override
        public void goToNextAction() {
            timber.log.Timber.d("onConditionActionAbsent");
            advanceAction();
        }

        @Override
        public boolean hasPartialAlternative(PhraseTheme phrase, ContentType forContentType, boolean checkSuggested, boolean checkContentSimpleRecognition, boolean checkTranslationVariants, boolean checkPreviousErrors, boolean checkCorrectAlternatives, boolean checkLastIncompleteAlternative, boolean skipEmptyPartAlternatives) {
            return mPhraseAlternativeActionsManager.hasPartialAlternative2(phrase, forContentType, checkSuggested, checkContentSimpleRecognition, checkTranslationVariants, checkPreviousErrors, checkCorrectAlternatives, checkLastIncompleteAlternative, skipEmptyPartAlternatives);
        }

        @Override
        public boolean isTutorialResumeOnDone() {
            return mTutorialActionsManager.isHintSetGroupEmpty();
        }

        @Override
        public boolean isPhraseCounterLessThan(PhraseTheme phrase, int maxCount, StatisticKey... counterTypesToCheck) {
            return mCounterActionsManager.isCounterLessThan(maxCount, phrase, VariableScope.PHRASE, counterTypesToCheck);
        }

        @Override
        public boolean isPhraseCounterMoreThan(PhraseTheme phrase, int minCount, StatisticKey... counterTypesToCheck) {
            return mCounterActionsManager.isCounterMaxReachedWithDelta(minCount, phrase, VariableScope.PHRASE, counterTypesToCheck);
        }

        @Override
        public boolean isPhraseCountersMaxReached(PhraseTheme phrase, StatisticKey... counterTypesToCheck) {
            return mCounterActionsManager.isAnyCounterMaxReached(phrase, VariableScope.PHRASE, counterTypesToCheck);
        }

        @Override
        public boolean shouldReplayHint() {
            return mTutorialActionsManager.isHintSetEnabled();
        }

        @Override
        public boolean hasNextHint(boolean anyTutorialRequired) {
            return mTutorialActionsManager.hasNextHintSet(anyTutorialRequired);
        }
    }

    /**
     * Forwards phrase session results to the host, keeps mCurrentPhrase in step, and advances
     * after basket, result code, phrase switch and recognition-problem changes.
     */
    class PhraseListener implements PhraseBasketSession.PhraseSessionParams {

        @Override
        public void onTranslationOrExplanationAdded(PhraseTheme phrase, String translationOrExplanation, ContentType contentType) {
            timber.log.Timber.d("onTranslationOrExplanationAdded: %1$s, %2$s, %3$s", translationOrExplanation, contentType, PhraseTheme.shortStringOf(phrase));
            mParams.onTranslationOrExplanationAdded(phrase, translationOrExplanation, contentType);

            // Advancing here depends on TRANSLATE or EXPLAIN still being current, so a translation
            // that arrives after another action has started does not move the program.
            if(isCurrentActionOneOf(ActionType.TRANSLATE, ActionType.EXPLAIN))
                advanceAction();
        }

        @Override
        public void onPhraseUpdated(PhraseTheme editedPhrase) {
            timber.log.Timber.d("onPhraseUpdated: %1$s", editedPhrase);
            // mCurrentPhrase is replaced only when the edited phrase is the same phrase, so an
            // edit to another phrase does not change the phrase used by later actions.
            if(PhraseUtils.isSamePhrase(editedPhrase, mCurrentPhrase)) {
                mCurrentPhrase = editedPhrase;
            }

            mParams.onPhraseUpdated(editedPhrase);
            if (isCurrentActionOneOf(ActionType.REFRESH_PHRASE))
                advanceAction();

            // With the host stopped, the index moves one forward, so when onResume later lowers
            // it, the next step reads the action after the current one rather than the current one
            // again.
            if(!mParams.isRunning()) {
                mLastActionIndex++;
            }
        }

        @Override
        public boolean canAddMorePhrases() {
            return mParams.isAutoplay();
        }

        @Override
        public void onRemovedFromBasket(int removedIndex, PhraseTheme removedPhrase, List<Integer> phraseIndexes) {
            timber.log.Timber.d("onPhraseRemovedFromBasket: %1$d %2$s", removedIndex, PhraseTheme.shortStringOf(removedPhrase));
            // The host's result for the phrase is created if needed and marked removed, before the
            // event and the basket update go out.
            mParams.getPhraseResult(removedPhrase, true).setRemovedFromBasket(true);
            notifyEvent(PhraseEvent.PHRASE_REMOVED_FROM_BASKET, removedIndex, removedPhrase);
            mParams.onBasketChanged(phraseIndexes);
            advanceAction();
        }

        @Override
        public void onResultCodeApplied(PhraseTheme phrase, PhraseResult.ResultCode oldCode, PhraseResult.ResultCode newCode, PhraseResult.ResultCode requestedCode) {
            advanceAction();
        }

        @Override
        public PhraseResult getPhraseResult(PhraseTheme phrase, boolean lazyInit) {
            return mParams.getPhraseResult(phrase, lazyInit);
        }

        @Override
        public void onRecognitionProblemsChanged(int index, PhraseTheme phrase, boolean hasRecognitionProblems) {
            timber.log.Timber.d("onPhraseHasRecognitionProblemsSpecified: %1$d %2$s %3$b", index, PhraseTheme.shortStringOf(phrase), hasRecognitionProblems);
            advanceAction();
        }

        @Override
        public void onResultCodeOverridden(PhraseTheme phrase, PhraseResult.ResultCode oldCode, PhraseResult.ResultCode newCode, PhraseResult.ResultCode requestedCode) {
            timber.log.Timber.d("onPhraseLearningResultCodeReduceIfNeededDone() called with: phrase = %s; oldCode = %s; newCode = %s; requestedCode = %s",
                    PhraseTheme.shortStringOf(phrase), oldCode, newCode, requestedCode);
            advanceAction();
        }

        @Override
        public void onAddedToBasket(int index, PhraseTheme phrase, List<Integer> phraseIndexes) {
            timber.log.Timber.d("onPhraseAddedToBasket: %1$d %2$s", index, PhraseTheme.shortStringOf(phrase));
            mParams.getPhraseResult(phrase, true).setRemovedFromBasket(false);
            notifyEvent(PhraseEvent.PHRASE_ADDED_TO_BASKET, index, phrase);
            mParams.onBasketChanged(phraseIndexes);
            advanceAction();
        }

        /**
         * Theme messages are prepared again only when the new phrase belongs to another lesson
         * than the previous one. Both lesson lookups and the learning unit request block. A null
         * previous phrase gives a null lesson, so the first phrase of a lesson triggers
         * preparation unless its own lesson is also null.
         */
        @Override
        public void onPhraseSwitched(int newPhraseIndex, PhraseTheme newPhrase, PhraseTheme previousPhrase, RestoreMode phraseIteratorType) {
            timber.log.Timber.d("onPhraseSwitched: phraseIndex=%d; phrase=%s; previousPhrase=%s; phraseIteratorType=%s",
                    newPhraseIndex, newPhrase, previousPhrase, phraseIteratorType);

            BilingualLesson lesson = getBilingualLesson(newPhrase);
            if(!ObjectUtils.areEqual(lesson, getBilingualLesson(previousPhrase)))  {
                ProgramMessagesPreparer.prepareThemeMessages(
                        getProgramMessages(),
                        lesson,
                        (Course) ((Optional) request(new GetCurrentLearningUnitRequest<>()).blockingGet()).orElse(null),
                        mContext
                );
            }

            notifyEvent(PhraseEvent.PHRASE_SWITCHED, newPhraseIndex, newPhrase, previousPhrase, phraseIteratorType);
            advanceAction();
        }

        @Override
        public void onExplained(PhraseTheme phrase, String explanatoryPhrase) {
            mParams.requestExplanation(phrase, explanatoryPhrase, mForeignLanguage);
        }

        @Override
        public void onTranslated(PhraseTheme phrase, String translatedPhrase) {
            mParams.requestTranslation(phrase, translatedPhrase, mForeignLanguage, mNativeLanguage);
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> getLastRecognition(ContentType contentType, int number, boolean includeCurrentPhrase, boolean contentCheckRequired, boolean contentSimpleCheckRequired, boolean matchStatusApplicable, ActionType[] actionTypes) {
            return mParams.findLastRecognitionData(contentType, number, includeCurrentPhrase, contentCheckRequired, contentSimpleCheckRequired, matchStatusApplicable, actionTypes);
        }

        @Override
        public void skipPhrase(PhraseTheme phrase) {
            mParams.onPhraseSelected(phrase);
        }

        @Override
        public boolean shouldProcessPhrase(PhraseTheme phrase, RestoreMode phraseIteratorType) {
            return mParams.canSwitchToPhrase(phrase, phraseIteratorType);
        }
    }

    /**
     * Keeps the action index in line with command changes; each callback ends with an advance
     * request, which canAdvance may block.
     */
    class CommandListener implements CommandManager.CommandListener {

        @Override
        public void onCommandSwitched(CommandType[] command) {
            timber.log.Timber.d("onCommandSwitched");

            notifyEvent(PhraseEvent.COMMAND_SWITCHED, (Object[]) command);
            resetCombinedAsyncState();
            // -1 makes the next nextAction read action 0 of the new command. With the host
            // stopped, 0 is used instead, because onResume later lowers it to -1 and the same
            // first action is reached.
            mLastActionIndex = mParams.isRunning() ? -1 : 0;
            advanceAction();
        }

        @Override
        public void onCommandSaved(List<CommandType> oldCommandBuilder) {
            // The log reads the top of the index stack, which saveCommandActionToStack fills
            // before pushing the command.
            timber.log.Timber.d("onCommandPushedToStack: command=%s; actionIndex=%d", oldCommandBuilder == null ? null : StringUtils.joinList("_", oldCommandBuilder), mLastActionIndexStack.peek());
            advanceAction();
        }

        @Override
        public void onCommandPopped(List<CommandType> oldCommandBuilder) {
            timber.log.Timber.d("onCommandPoppedFromStack: command=%s; actionIndex=%d", oldCommandBuilder == null ? null : StringUtils.joinList("_", oldCommandBuilder), mLastActionIndex);
            advanceAction();
        }
    }

    /**
     * Supplies the text-to-speech controller with match data, program messages and flags, and
     * forwards its lifecycle events to the host.
     */
    class TextToSpeechListener implements TextToSpeechController.SpeechParams {
        @Override
        public RelatedItemsDictionary getMatchInfo(ContentType contentType) {
            return mParams.getVariationMatcher(contentType);
        }

        @Override
        public PhraseResult getRecognitionData(PhraseTheme phrase, boolean lazyInit) {
            return mParams.getPhraseResult(phrase, lazyInit);
        }

        @Override
        public void onError(String error) {
            mParams.onTextToSpeechError(error);
        }

        @Override
        public MatchResult matchPhrase(String recognizedText, ContentType contentType, PhraseTheme targetPhrase, boolean validatedRecognitionAlternativesOnly) {
            return ActionManager.this.findBestMatchResult(recognizedText, contentType, targetPhrase, validatedRecognitionAlternativesOnly);
        }

        @Override
        public void onFinished() {
            mParams.onTextToSpeechStopped();
        }

        @Override
        public boolean hasPhraseAudio(PhraseTheme targetPhrase) {
            return mPhraseActionsManager.isPhraseProblematic(targetPhrase);
        }

        @Override
        public void onInitialized() {
            mParams.onTextToSpeechInitialized();
        }

        @Override
        public void onLocaleSetFailed(Locale locale) {
            mParams.onTextToSpeechLocaleNotSupported(locale);
        }

        /**
         * Tells the host the speech is done and advances only while PLAY_TEXT_TO_SPEECH is still
         * the current, uninterrupted action.
         */
        @Override
        public void onInitializationTimeout() {
            timber.log.Timber.d("onSuccessfullyDone");

            mParams.onTextToSpeechDone();
            if (isCurrentActionOneOf(ActionType.PLAY_TEXT_TO_SPEECH)) {
                advanceIfAllowed();
            }
        }

        /**
         * Returns true only when the global FORCE_FULL_OPERATIONAL_SUGGESTION flag is set; the
         * phrase argument is not consulted.
         */
        @Override
        public boolean isMandatory(PhraseTheme phrase) {
            return mFlagActionsManager.hasOneOfFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION);
        }

        @Override
        public String getProgramMessageText(MessageType messageType) {
            return ActionManager.this.getProgramMessageText(messageType);
        }

        @Override
        public void onInitializationFailed() {
            mParams.onTextToSpeechStarted();
        }

        @Override
        public RecognitionHistory createRecognitionHistory(PhraseTheme phrase, ContentType contentType, boolean skipFailResults, boolean skipEmptyResults, boolean allowPhraseChange, boolean allowPreviousRecognitionDataUsage, boolean strict, boolean allowMakingOriginalTextOptional, boolean useInnerExtraTargetTextAsOptionalAlternative) {
            return mPhraseAlternativeActionsManager.getPartialAlternative2(phrase, contentType, skipFailResults, skipEmptyResults, allowPhraseChange, allowPreviousRecognitionDataUsage, strict, allowMakingOriginalTextOptional, useInnerExtraTargetTextAsOptionalAlternative);
        }
    }

    /**
     * Gives the player program message audio and a per-sound value.
     */
    class PlayListener implements PhrasePlayer.PlayParams {
        @Override
        public AudioClip getDataSourceAction(MessageType messageType) {
            return mProgramMessages.getAudioFile(messageType);
        }

        @Override
        public float getSpeed(Object soundId) {
            // Only the recognition noise prompt takes its value from the recognition settings;
            // every other sound gets 1.
            return soundId == PromptId.RECOGNITION_KEEPER_NOISE ? mSettings.sectionSettingsExtra.recognitionSettings.speechRecognitionBackgroundNoiseVolume : 1;
        }
    }

    /**
     * Forwards voice detection events to the host.
     */
    class VoiceDetectionListener implements VoiceManager.VoiceListener {

        @Override
        public void onDetectionStopped(boolean voiceDetected, boolean success) {
            timber.log.Timber.d("onVoiceDetectionStopped() called with: voiceDetected = %b; success = %b", voiceDetected, success);

            mParams.onVoiceDetectionStopped(voiceDetected, success);

            // A failed detection is reported but does not advance, so the command waits for
            // another trigger.
            if(isCurrentActionOneOf(ActionType.DETECT_VOICE) && success) {
                advanceIfAllowed();
            }
        }

        @Override
        public void onDetectionStarted() {
            mParams.onVoiceDetectionStarted();
        }

        @Override
        public void onDetectionFailed() {
            mParams.onVoiceDetected();
        }
    }

    /**
     * Publishes recording results, turns them into answers for the host, and advances after a
     * completed RECORD action.
     */
    class RecordListener implements RecordingController.RecordingCallbacks {

        @Override
        public PhraseSettings getLessonData() {
            return mSettings;
        }

        @Override
        public void onRecordingReady() {
            notifyEvent(PhraseEvent.RECORDING_READY);
        }

        /**
         * The RecordingStoppedEvent is published for every stop, before any check. The rest runs
         * only while RECORD is the current action; interruption is checked only just before
         * advancing. A successful recording, or any stop under STOP_ONLY, is evaluated. Question
         * and recorded content types skip matching and only advance.
         */
        @Override
        public void onRecordingFinished(int initialSilenceDuration, int speechDuration, boolean noiseDetected, File recordFile, boolean success, boolean manuallyCompleted) {
            timber.log.Timber.d("onRecordingStopped() called with: initialSilenceDuration = %d; speechDuration = %d; noiseDetected = %b; file = %s; success = %b; manuallyCompleted = %b",
                    initialSilenceDuration, speechDuration, noiseDetected, recordFile, success, manuallyCompleted);

            RecordingStoppedEvent event;
            publish(event = new RecordingStoppedEvent(initialSilenceDuration, speechDuration, noiseDetected, recordFile, success, manuallyCompleted, mRecordActionManager.getContentType(), mRecordActionManager.getRecordingParams()));

            if (checkValidCurrentAction(false, ActionType.RECORD)) {
                RecordingParams recordingParams = (RecordingParams) mCurrentAction.getParams().getSecond();

                if (success || recordingParams.sessionType == SessionType.STOP_ONLY) {
                    ContentType contentType = (ContentType) mCurrentAction.getParams().getFirst();
                    if(!ArrayUtils.contains(contentType,
                            new ContentType[]{ContentKind.QUESTION, ExtendedContentType.RECORDED_FOREIGN, ExtendedContentType.RECORDED_NATIVE})){
                        MatchResult result;
                        // Operational suggestion content types are matched as typed text; every
                        // other content type is matched as speech.
                        if(ArrayUtils.contains(contentType,
                                new ContentType[]{ExtendedContentType.OPERATIONAL_SUGGESTION_NATIVE, ExtendedContentType.OPERATIONAL_SUGGESTION_FOREIGN,
                                ExtendedContentType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE, FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN})) {
                            result = mRecognizeActionManager.calculateTypedMatchResult(mCurrentPhrase, contentType);
                        } else {
                            result = mRecognizeActionManager.calculateMatchResult(mCurrentPhrase, contentType);
                        }

                        // Timing and speech flags are sent only when the action's content type is
                        // the one the recorder captured. A mismatch is reported with zero
                        // durations and no speech.
                        if (contentType == mRecordActionManager.getContentType()) {
                            mParams.handleAnswer(mCurrentPhrase, contentType, result, result.target, initialSilenceDuration, speechDuration, mCurrentAction, speechDuration > 0, true, speechDuration > 0, false, !manuallyCompleted, manuallyCompleted, 0, null, recordFile);
                        } else {
                            mParams.handleAnswer(mCurrentPhrase, contentType, result, result.target, 0, 0, mCurrentAction, false, true, false, false, false, false, 0, null, recordFile);
                        }
                    }

                    if(!isInterrupted()) {
                        advanceIfAllowed();
                    }
                }
            }
        }

        @Override
        public void onRecordingStarted() {
            timber.log.Timber.d("onRecordingStarted");
            mParams.onRecordingStarted();
        }

        @Override
        public void onRecordingError(String message) {
            timber.log.Timber.w("onRecordingError: %1$s", message);
            mParams.onRecordingError(message);
        }

        @Override
        public void onRecordingFailed() {
            timber.log.Timber.w("onRecordingFailed");
            mParams.onRecordingFailed();
        }

        @Override
        public PlayResourceInfo getInvitation(PhraseTheme phrase, ContentType contentType, MessageType introductionType) {
            return mPlayActionManager.getPlayResourceInfo(phrase, contentType, introductionType);
        }

        @Override
        public AudioPlayerController getPromptSettings() {
            return mSettings.sectionSettingsExtra.mediaPlayerController;
        }
    }

    /**
     * Supplies the recognizer with expected results, settings and match helpers, and turns its
     * results into host answers and advances.
     */
    class RecognizeListener implements PhraseRecognizer.RecognizerParams {

        @Override
        public List<RecognitionResult> getExpectedResults(PhraseTheme phrase, ContentType contentType, boolean humanReadableTranslationVariantsOnly, boolean validatedRecognitionAlternativesOnly) {
            return mParams.getRecognitionResults(phrase, contentType, humanReadableTranslationVariantsOnly, validatedRecognitionAlternativesOnly);
        }

        @Override
        public PhraseSettings getSettings() {
            return mSettings;
        }

        @Override
        public RelatedItemsDictionary getDictionary(ContentType contentType) {
            return mParams.getVariationMatcher(contentType);
        }

        @Override
        public PhraseResult getPhraseResult(PhraseTheme phrase, boolean lazyInit) {
            return mParams.getPhraseResult(phrase, lazyInit);
        }

        @Override
        public MatchResult matchText(String recognizedText, ContentType answerContentType, PhraseTheme targetPhrase, boolean validatedRecognitionAlternativesOnly) {
            return ActionManager.this.findBestMatchResult(recognizedText, answerContentType, targetPhrase, validatedRecognitionAlternativesOnly);
        }

        @Override
        public void onRecognizerAvailable() {
            mParams.onRecognitionStarted();
        }

        @Override
        public boolean isAnswerComplete(PhraseTheme targetPhrase) {
            return mPhraseActionsManager.isPhraseProblematic(targetPhrase);
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> findPreviousRecognitionData(PhraseTheme phrase, ContentType answerContentType, boolean contentCheckRequired, boolean contentSimpleCheckRequired, boolean matchStatusApplicable, boolean hasContentTranslationVariation, int number, ActionType[] checkAvailableActionTypes) {
            return findPhraseRecognitionResult(phrase, answerContentType, contentCheckRequired, contentSimpleCheckRequired, matchStatusApplicable, hasContentTranslationVariation, number, checkAvailableActionTypes);
        }

        @Override
        public void onRecognitionReady() {
            mParams.onRecognitionReady();
        }

        @Override
        public void onRecognitionSessionFinished(Date beginTime, Date endTime, boolean online, RecognizerController<?> selectedRecognizerController) {
            mParams.onRecognitionSessionFinished(beginTime, endTime, online, selectedRecognizerController);
        }

        @Override
        public void onRecognizerUnavailable() {
            mParams.onRecognitionCancelled();
        }

        @Override
        public boolean isStrict(PhraseTheme phrase) {
            return mFlagActionsManager.hasOneOfFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION);
        }

        @Override
        public String getMessageText(MessageType messageType) {
            return ActionManager.this.getProgramMessageText(messageType);
        }

        @Override
        public boolean isNoiseKeeperEnabled() {
            return mSettings.sectionSettingsExtra.recognitionSettings.speechRecognitionBackgroundNoiseEnabled;
        }

        @Override
        public PlayResourceInfo getMessageResource(PhraseTheme phrase, ContentType contentType, MessageType introductionType) {
            return mPlayActionManager.getPlayResourceInfo(phrase, contentType, introductionType);
        }

        @Override
        public AudioPlayerController getAudioPlayer() {
            return mSettings.sectionSettingsExtra.mediaPlayerController;
        }

        @Override
        public boolean isRecognizerResetRequested() {
            return mParams.isMicrophoneAvailable();
        }

        @Override
        public RecognitionHistory findAlternativeRecognitionHistory(PhraseTheme phrase, ContentType dataLevel, boolean checkSuggested, boolean checkContentSimpleRecognition, boolean checkTranslationVariants, boolean checkPreviousErrors, boolean checkCorrectAlternatives, boolean checkLastIncompleteAlternative, boolean skipEmptyPartAlternatives) {
            return mPhraseAlternativeActionsManager.getPartialAlternative2(phrase, dataLevel, checkSuggested, checkContentSimpleRecognition, checkTranslationVariants, checkPreviousErrors, checkCorrectAlternatives, checkLastIncompleteAlternative, skipEmptyPartAlternatives);
        }

        /**
         * When handleAnswer returns true, the host has taken over and nothing advances. Otherwise,
         * with the host running, the program advances only if one of eight recognition action
         * types is still current, not interrupted, and a match result exists.
         */
        @Override
        public void onRecognitionResult(MatchResult matchResult, String assumeRecognizedText, int initialSilenceDuration, int noiseDuration, boolean speechDetected, boolean networkDetected, boolean resultDetected, boolean invalidSessionDetected, boolean autoStopped, boolean manuallyCompleted, int recognitionStartedTimes, File speechRecordingFile) {
            timber.log.Timber.d("onRecognitionStopped() called with: matchResult = %s; assumeRecognizedText = %s; initialSilenceDuration = %d; noiseDuration = %d; speechDetected = %b; networkDetected = %b; resultDetected = %b; invalidSessionDetected = %b; autoStopped = %b; manuallyCompleted = %b; recognitionStartedTimes = %d; speechRecordingFile = %s",
                    matchResult, assumeRecognizedText, initialSilenceDuration, noiseDuration, speechDetected, networkDetected, resultDetected, invalidSessionDetected, autoStopped, manuallyCompleted, recognitionStartedTimes, speechRecordingFile);

            if (!mParams.handleAnswer(mCurrentPhrase, (ContentType) mCurrentAction.getParams().getFirst(), matchResult, assumeRecognizedText, initialSilenceDuration, noiseDuration, mCurrentAction, speechDetected, networkDetected, resultDetected, invalidSessionDetected, autoStopped, manuallyCompleted, recognitionStartedTimes, null, speechRecordingFile) && mParams.isRunning()) {
                if (isCurrentActionOneOf(ActionType.RECOGNIZE, ActionType.TYPE_TEXT, ActionType.ADD_DEFAULT_RECOGNITION_RESULT,
                        ActionType.ADD_CORRECT_RECOGNITION_RESULT, ActionType.REPEAT_RECOGNITION_RESULT, ActionType.ADD_RECOGNITION_RESULT_FROM_LAST_OPERATIONAL_SUGGESTION,
                        ActionType.EXTRACT_MEANINGFUL_RECOGNITION_RESULT, ActionType.REPEAT_RECOGNITION_RESULT_SKIP_ALTERNATIVE) && matchResult != null) {
                    advanceIfAllowed();
                }
            }
        }

        /**
         * The host gets the adjusted data along with the current action, then the program
         * advances; the ADD_ and REPEAT_ recognition actions rely on this.
         */
        @Override
        public void onRecognitionDataAdjusted(PhraseTheme resultPhrase, ContentType answerContentType, PhraseResult.RecognitionData phraseResult, MatchResult recognizedResult) {
            mParams.onRecognitionResultAdded(resultPhrase, answerContentType, phraseResult, recognizedResult, mCurrentAction);
            advanceAction();
        }

        /**
         * A busy recognizer makes the same RECOGNIZE action run again, and only while it is still
         * current and not interrupted.
         */
        @Override
        public void onRecognitionBusy() {
            if(isCurrentActionOneOf(ActionType.RECOGNIZE)) {
                handleAction(mCurrentPhrase, mCurrentAction);
            }
        }

        @Override
        public void onIntermediateResult(List<List<String>> list, List<List<String>> hints, MatchResult matchResult, String recognizedText) {
            mParams.onAlternativePartsApplied(list, hints, matchResult, recognizedText, mCurrentAction);
        }
    }

    /**
     * Host callbacks that the manager and its listeners call. requestNextAction, isRunning,
     * onBeforeAction and handleAnswer control the action loop; the rest report events or answer
     * queries.
     */
    public interface ActionParams {
        void onPlayError(String error);

        void onBasketChanged(List<Integer> basketIndexes);

        void onAlternativePartsApplied(List<List<String>> appliedAlternativePartsList, List<List<String>> textAlternativesList, MatchResult bestPartMatch, String alternativeText, Action currentAction);

        boolean isOnline();

        Date getStartDate();

        int getCounterValue(Object item, VariableScope dataLevel, StatisticKey counterType);

        void checkInternetStatus(CommandType[] commands, CommandType[] highPriorityCommands);

        boolean isTrial();

        int getSessionCount();

        void onTextToSpeechLocaleNotSupported(Locale locale);

        List<RecognitionResult> getRecognitionResults(PhraseTheme phrase, ContentType answerContentType, boolean humanReadableTranslationVariantsOnly, boolean validatedRecognitionAlternativesOnly);

        void onAlternativeMatched(PhraseTheme phrase, ContentType answerContentType, MatchResult bestAlternativeMatch, boolean translationVariant, String alternativeText);

        void requestExplanation(PhraseTheme phrase, String explanatoryPhrase, String phraseLanguage);

        void onTextReplaced(ContentType contentType, String currentText, String originalText);

        void onPlayFinished(boolean success);

        void onEvent(PhraseEvent phraseEvent, Object... params);

        void onTranslationOrExplanationAdded(PhraseTheme phrase, String translationOrExplanation, ContentType contentType);

        boolean isReviewMode();

        void onPhraseUpdated(PhraseTheme phrase);

        boolean isTutorialEnabled();

        void onProgramDone();

        boolean hasSavedState(ControllerState controllerState);

        boolean isAutoplay();

        void onPhraseCountersUpdated(PhraseTheme phrase, StatisticKey[] counterTypes, Map<PhraseTheme, CounterSet> map);

        RelatedItemsDictionary getVariationMatcher(ContentType contentType);

        void pause(PauseType pauseType);

        PhraseResult getPhraseResult(PhraseTheme phrase, boolean lazyInit);

        void saveState(ControllerState controllerState);

        void onRecordingStarted();

        void onRecognitionResultAdded(PhraseTheme resultPhrase, ContentType answerContentType, PhraseResult.RecognitionData phraseResult, MatchResult matchResult, Action currentAction);

        void onRecordingError(String message);

        /**
         * The host is expected to answer with nextAction or repeatCurrentAction; the manager only
         * asks.
         */
        void requestNextAction();

        void onRecognitionStarted();

        /**
         * Part of canAdvance; while false, no callback can move the program.
         */
        boolean isRunning();

        void onVoiceDetectionStopped(boolean voiceDetected, boolean success);

        /**
         * A true result means the host has handled the answer, and RecognizeListener then skips
         * its own advance.
         */
        boolean handleAnswer(PhraseTheme phrase, ContentType answerContentType, MatchResult matchResult, String target, int initialSilenceDuration, int noiseDuration, Action action,
                boolean speechDetected, boolean networkDetected, boolean resultDetected, boolean invalidSessionDetected, boolean autoStopped, boolean manuallyCompleted, int recognitionStartedTimes,
                ProcessState processState, File speechRecordingFile);

        void onRecordingFailed();

        void restoreState(ControllerState controllerState);

        void onRecognitionReady();

        /**
         * Merged into the nextActionCancelled argument of switchToOnDemandCommandIfExists, so the
         * host can ask for the next action to be skipped when an on-demand command takes over.
         */
        boolean isNextActionCancelled();

        void onRecognitionSessionFinished(Date beginTime, Date endTime, boolean online, RecognizerController<?> selectedController);

        void onRecognitionCancelled();

        boolean isSoundEnabled();

        Pair<PhraseTheme, PhraseResult.RecognitionData> findLastRecognitionData(ContentType contentType, int number, boolean includeCurrentPhrase, boolean contentCheckRequired, boolean contentSimpleCheckRequired, boolean matchStatusApplicable,
                ActionType[] actionTypes);

        void onVoiceDetectionStarted();

        void onAlternativeProblemDetected(AlternativeText alternative, int problematicWordIndex, ContentType answerContentType, PhraseTheme phrase);

        void onPhraseSelected(PhraseTheme phrase);

        boolean isMicrophoneAvailable();

        void onTextToSpeechStarted();

        void onVoiceDetected();

        void onTextToSpeechError(String error);

        void onTextToSpeechInitialized();

        void requestTranslation(PhraseTheme phrase, String translatedPhrase, String explanatoryPhraseLanguage, String phraseLanguage);

        /**
         * Returning true tells handleAction that the host has switched the command itself, so the
         * action is neither stored nor run.
         */
        boolean onBeforeAction(Command currentCommand, Action action, Action combinedAsyncAction, PhraseTheme phrase);

        void onTextToSpeechStopped();

        void onTextToSpeechDone();

        boolean canSwitchToPhrase(PhraseTheme phrase, RestoreMode phraseIteratorType);
    }

    /**
     * Bus handlers registered in the constructor. Each reads state through Maybe.fromCallable when
     * the request is subscribed, not when the handler is created. A null value completes the Maybe
     * empty instead of emitting.
     */
    class EventHandlers {
        @SuppressWarnings("unused")
        @ActionMethod
        public io.reactivex.Maybe<Action> handle(GetCurrentAction event) {
            return io.reactivex.Maybe.fromCallable(() -> mCurrentAction);
        }

        @SuppressWarnings("unused")
        @ActionMethod
        public io.reactivex.Maybe<MessageStore> handle(GetProgramMessagesRequest event) {
            return io.reactivex.Maybe.fromCallable(() -> mProgramMessages);
        }

        @SuppressWarnings("unused")
        @ActionMethod
        public io.reactivex.Maybe<MediaClip> handle(GetProgramMessageAudioInfoRequest action) {
            return io.reactivex.Maybe.fromCallable(() -> {
                MediaClip clip = mProgramMessages.getPlayback(action.programMessageType);
                return clip == null ? new MediaClip.ClipBuilder().build() : clip;
            });
        }

        /**
         * Like findBestMatchResult, except that the matcher's second flag comes from the event's
         * humanReadableTranslationVariantsOnly rather than being fixed to false.
         */
        @ActionMethod
        public io.reactivex.Maybe<MatchResult> handle(GetBestMatchResultWithAlternatives event) {
            return io.reactivex.Maybe.fromCallable(() -> {
                MatchResult result = WordMatcher.getBestMatchResultWithAlternatives(
                        event.recognizedText,
                        true, event.humanReadableTranslationVariantsOnly,
                        mParams.getRecognitionResults(event.phrase, event.contentType, true, event.validatedRecognitionAlternativesOnly),
                        ReplacementMode.IGNORE_IF_EMPTY_TARGET,
                        mParams.getVariationMatcher(event.contentType));

                return result;
            });
        }

        @ActionMethod
        public io.reactivex.Maybe<PhraseSettings> handle(GetLessonSessionState event) {
            return io.reactivex.Maybe.fromCallable(() -> mSettings);
        }

        /** The section's program messages, which the typing and grammar steps ask for (nobody answered them). */
        @ActionMethod
        public io.reactivex.Maybe<MessageStore> handle(city.drill.app.lesson.request.command.GetCurrentProgramMessagesRequest event) {
            return io.reactivex.Maybe.fromCallable(() -> mProgramMessages);
        }

        /**
         * The phrase is wrapped in Optional, so an absent phrase arrives as an empty Optional
         * rather than as an empty Maybe.
         */
        @ActionMethod
        public io.reactivex.Maybe<Optional<PhraseTheme>> handle(GetCurrentPhraseRequest<PhraseTheme> event) {
            return io.reactivex.Maybe.fromCallable(() -> Optional.ofNullable(getCurrentPhrase()));
        }

        /**
         * Empty when the program type maps to no content type, and it fails when settings have not
         * been set.
         */
        @ActionMethod
        public io.reactivex.Maybe<ContentType> handle(GetContentType event) {
            return io.reactivex.Maybe.fromCallable(() -> ContentTypeMapper.toContentType(mSettings.learningProgramType));
        }
    }
}
