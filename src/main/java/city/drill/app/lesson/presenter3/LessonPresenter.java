package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import city.drill.app.actions.AudioClip;
import city.drill.app.actions.LocalizedMessages;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.ContentRecognitionEvent;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.general.profile.di.qualifiers.Registered;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.phrase.result.PhraseInfo;
import city.drill.app.phrase.result.PhraseRecognitionResult;
import city.drill.app.lesson.analytics.event.PhraseRemovedInfo;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.events.SectionSwitchedEvent;
import city.drill.app.recognition.status.PhraseStateHelper;
import city.drill.app.lesson.presenter3.request.LoadSectionRequest;
import city.drill.app.lesson.presenter3.request.RestoreStateRequest;
import city.drill.app.matching.MatchResult;
import city.drill.app.messages.MessagesProvider;
import city.drill.app.messages.request.LoadMessagesRequest;
import city.drill.app.part.AppPart;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.program.model.restart.RestartMode;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.SaveMode;
import city.drill.app.recognition.result.SessionController;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.result.content.ContentTypes;
import city.drill.app.counter.LessonSession;
import city.drill.app.answer.update.SetUpdateFunctionRequest;
import city.drill.app.rx.SchedulerProvider;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.DataUris;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.cache.CacheFiles;

import f.g.a.y;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import p.i_2;
import p.m_2;
import p.p.h_2;

@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {

    private PauseType helpState;
    m_2 subscription;
    Runnable pendingAction;
    p.p.f_2<CommandType[], Boolean> commandFilter;
    HandlerThread handlerThread;
    Handler handler;
    i_2 scheduler;
    public BooleanObservable initialized;
    public BooleanObservable actionInProgress;
    public BooleanObservable repairRestartActive;
    public BooleanObservable helpConfirmAlternativeActive;
    public BooleanObservable expressSelected;
    public BooleanObservable checkInternetActive;
    public BooleanObservable listenAnswerPending;
    public BooleanObservable voiceHelpActive;
    public BooleanObservable isPaused2;
    public BooleanObservable helpOnDemandActive;
    public BooleanObservable isInternetError;
    public StringObservable answerState;
    public StringObservable lessonStateSignal;
    public ObservableValue<Long> remainingTime;
    public ObservableValue<Long> elapsedSeconds;
    public ObservableValue<Long> basketDuration;
    public BooleanObservable isAnswerInProgress;
    public BooleanObservable isAnswerComplete;
    public BooleanObservable keyboardTypingEnabled;
    public BooleanObservable awayDetectionEnabled;
    public BooleanObservable basketOverviewActive;
    public ObservableValue<ContentType> currentPhrase;
    public BooleanObservable alreadyStopped;
    public BooleanObservable pauseRequested;
    public BooleanObservable isDetectingVoice;
    public BooleanObservable autoCorrectedResultActive;
    public ObservableValue<Integer> pauseCountdown;
    BooleanObservable isTutorialDone;
    public BooleanObservable busy;
    public p.w.a<TrainingEvent> saveEvents;
    BooleanObservable initializationFlag;
    AtomicInteger pendingInitCount;
    protected final LessonPresenter<LESSON_EXTRAS, MANAGER>.ActionHandler lessonEngine;
    Map<String, Uri> mediaUriMap;
    public final p.w.b<Object> messageSubject;
    h_2<PhraseTheme, ContentType, AudioClip, Uri> alternativesResolver;
    y eventBus;
    protected Context context;
    p.p.b<RecognitionSession> eventSubject;
    p.f_2<Boolean> activeSubject;
    ObservableValue<Integer> wrongWordColor;
    ObservableValue<Optional<LessonPace>> answerQuestionSubject;
    private BooleanObservable askQuestionAvailable;
    MANAGER lessonManager;

    public LessonPresenter(AppPart appPart, y eventBus, p.p.b<RecognitionSession> eventConsumer,
                           p.p.g_2<MessageType, Boolean, StringObservable> boolFactory,
                           @Registered p.f_2<Boolean> active, @WrongWordColor ObservableValue<Integer> wrongWordColor,
                           ObservableValue<Optional<LessonPace>> pace,
                           @AskQuestionAvailable BooleanObservable askQuestionAvailable, @ForApplication Context context) {

        this.initialized = new BooleanObservable(Boolean.FALSE);
        this.actionInProgress = new BooleanObservable(Boolean.FALSE);
        this.repairRestartActive = new BooleanObservable(Boolean.FALSE);
        this.helpConfirmAlternativeActive = new BooleanObservable(Boolean.FALSE);
        this.expressSelected = new BooleanObservable(Boolean.FALSE);
        this.checkInternetActive = new BooleanObservable(Boolean.FALSE);
        this.listenAnswerPending = new BooleanObservable(Boolean.FALSE);
        this.voiceHelpActive = new BooleanObservable(Boolean.FALSE);
        this.isPaused2 = new BooleanObservable(Boolean.FALSE);
        this.helpOnDemandActive = new BooleanObservable(Boolean.FALSE);
        this.isInternetError = new BooleanObservable(Boolean.FALSE);
        this.answerState = new StringObservable();
        this.lessonStateSignal = new StringObservable();
        // -1 is the initial value here, not a duration; elapsedSeconds and basketDuration start at
        // 0 instead.
        this.remainingTime = new ObservableValue<>(-1L);
        this.elapsedSeconds = new ObservableValue<>(0L);
        this.basketDuration = new ObservableValue<>(0L);
        this.isAnswerInProgress = new BooleanObservable(Boolean.FALSE);
        this.isAnswerComplete = new BooleanObservable(Boolean.FALSE);
        this.keyboardTypingEnabled = new BooleanObservable(Boolean.FALSE);
        this.awayDetectionEnabled = new BooleanObservable(Boolean.FALSE);
        this.basketOverviewActive = new BooleanObservable(Boolean.FALSE);
        this.currentPhrase = new ObservableValue<>();
        this.alreadyStopped = new BooleanObservable(Boolean.FALSE);
        this.pauseRequested = new BooleanObservable(Boolean.FALSE);
        this.isDetectingVoice = new BooleanObservable(Boolean.FALSE);
        this.autoCorrectedResultActive = new BooleanObservable(Boolean.FALSE);
        // Starts at -1 like remainingTime.
        this.pauseCountdown = new ObservableValue<>(-1);
        this.isTutorialDone = new BooleanObservable();
        this.busy = new BooleanObservable();
        this.saveEvents = p.w.a.q1();
        this.initializationFlag = new BooleanObservable(Boolean.FALSE);
        // Starts at two because readiness needs that many completions before checkInitialized
        // reports ready. A restore in prepareSection adds one more, so a restored section waits
        // for three.
        this.pendingInitCount = new AtomicInteger(2);
        // Must be built before createManager below, which receives it as an argument.
        lessonEngine = new ActionHandler();
        mediaUriMap = new HashMap<>();
        messageSubject = p.w.b.q1();

        // Picks the source URI for a piece of lesson audio by content type. PROGRAM_MESSAGE always
        // comes from the clip's own file info. HELP_FOREIGN and HELP_NATIVE come from the theme's
        // help chunk file. Every other type comes from the theme's regular chunk file. All three
        // paths share mediaUriMap.
        alternativesResolver = (theme, dialogType, file) -> {
            if (dialogType != FeedbackType.PROGRAM_MESSAGE) {
                if (ArrayUtils.contains(dialogType, new ContentType[]{FeedbackType.HELP_FOREIGN, FeedbackType.HELP_NATIVE})) {
                    return DataUris.getCachedFileUri(CacheFiles.getThemeHelpChunkFile(lessonManager.findTheme(theme), dialogType, this.context), mediaUriMap);
                }
                return DataUris.getCachedFileUri(CacheFiles.getThemeChunkFile(lessonManager.findTheme(theme), dialogType, this.context), mediaUriMap);
            }
            return DataUris.getUriForFileInfo(file.fileInfo, mediaUriMap, this.context);
        };

        this.eventBus = eventBus;
        this.context = context;
        eventSubject = eventConsumer;
        this.activeSubject = active;
        this.wrongWordColor = wrongWordColor;
        this.answerQuestionSubject = pace;
        this.askQuestionAvailable = askQuestionAvailable;
        // Calls an abstract method from the constructor. An override runs before the subclass's
        // own field initializers, so it must not rely on subclass fields.
        lessonManager = createManager(appPart, lessonEngine);
        // Runs after lessonManager is assigned, so bindings can use the manager.
        bindActions();

    }

    /**
     * The two trailing booleans are passed through unchanged to
     * PhraseStateHelper.createRecognitionUpdate.
     */
    private void enqueueLessonDialog(MatchResult matchResult,
                                     PhraseResult.RecognitionData recognitionData,
                                     ContentType dialogType,
                                     ActionType actionType, boolean b,
                                     boolean b1) {
        dispatch(new SetUpdateFunctionRequest(PhraseStateHelper.createRecognitionUpdate(matchResult, dialogType, actionType, b, b1, this)));
    }

    /**
     * Returns false only when keyboard input is active and the typed text tokenizes to zero words.
     * Without keyboard input it always returns true. Either way, the wrong-result flags in the
     * recognition state are cleared.
     */
    private boolean updateRecognitionResult() {
        boolean keyboardInputUsed = keyboardInputActive.get();
        boolean hasWords = true;
        if (keyboardInputUsed) {
            String result = keyboardInput.get().toString();
            // Builds the phrase row for the current phrase, then records the typed text as that
            // phrase's result before the dialog update is queued.
            Pair<PhraseTheme, PhraseResult.RecognitionData> phraseRow = createRecognitionRequest(currentPhrase.get(), 0, true, false, false, true, null);
            lessonManager.addPhraseResult(phraseRow.first, phraseRow.second, result);
            enqueueLessonDialog(WordMatcher.matchTextCountOnly(result, WordMatcher.stripWildcards(result)), null, currentPhrase.get(), null, true, true);
            hasWords = WordMatcher.tokenize(result).length > 0;
        }
        dispatch(new SetUpdateFunctionRequest(state -> {
            RecognitionState.Builder builder = new RecognitionState.Builder(state);
            builder.setLastNotEmptyRecognitionResultWrong(false);
            builder.setWrongRecognitionResult(false);
            return builder.build();
        }));
        return hasWords;
    }

    /**
     * Sets every listed trigger's flag to the same value. Triggers without a case here are
     * ignored. POTENTIAL_CORRECT drives expressSelected rather than a flag of its own name.
     */
    private void applyFlags(boolean b, TrainingTrigger... flags) {
        for (TrainingTrigger flag : flags) {
            switch (flag) {
                case NEW_MATERIAL_INTRODUCTION:
                    newMaterialIntroduction.set(b);
                    break;
                case BASKET_EXAMINATION:
                    basketExamination.set(b);
                    break;
                case TASK_INTRODUCTION:
                    taskIntroduction.set(b);
                    break;
                case BASKET_OVERVIEW:
                    basketOverview.set(b);
                    break;
                case RESULT_CONFIRMATION_ACTIVATED:
                    resultConfirmationActivated.set(b);
                    break;
                case POTENTIAL_CORRECT:
                    expressSelected.set(b);
                    break;
                case RECOGNITION_TRAINING_MODE:
                    recognitionTrainingMode.set(b);
                    break;
                case AUTO_CORRECTED_RESULT:
                    autoCorrectedResult.set(b);
                    break;
                case TUTORIAL_MODE:
                    tutorialMode.set(b);
                    break;
                case PAUSE_MODE:
                    pauseMode.set(b);
                    break;
                case CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE:
                    confirmingRecognitionProblemAlternative.set(b);
                    break;
            }
        }
    }

    /**
     * The payload layout depends on the action type. Basket events carry the phrase theme as the
     * last element. MANUAL_RECOGNITION_RESULT carries the theme first and the recognition data
     * last. WORD_RECOGNITION_ALTERNATIVE_ADDED carries the content type, then two strings.
     * PHRASE_SWITCHED carries an Integer, two themes and a RestoreMode. The flag events carry the
     * trigger array at index 2. Each cast assumes that layout.
     */
    private void handleNotification2(SessionController action) {
        q.a.c.a("handleNotification() called with: action = %s", action.actionType);
        switch (action.actionType) {
            case PHRASE_ADDED_TO_BASKET:
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PHRASE_ADDED_TO_BASKET, new PhraseInfo((PhraseTheme) action.getData().last()));
                break;
            case PHRASE_REMOVED_FROM_BASKET:
                PhraseResult phraseResult = lessonManager.getPhraseData((PhraseTheme) action.getData().last(), true);
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PHRASE_REMOVED_FROM_BASKET, new PhraseRemovedInfo((PhraseTheme) action.getData().last(), phraseResult.getResultCode()));
                break;
            case MANUAL_RECOGNITION_RESULT:
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.MANUAL_RECOGNITION_RESULT, new PhraseRecognitionResult((PhraseTheme) action.getData().first(), (PhraseResult.RecognitionData) action.getData().last()));
                break;
            case WORD_RECOGNITION_ALTERNATIVE_ADDED:
                ContentType dialogType = (ContentType) action.getData().get(0);
                // Foreign-kind content uses the course's foreign language as the first language;
                // anything else uses the native language. The second language argument is always
                // the native one.
                send(LessonPresenter2.PresenterCommand.ADD_WORD_RECOGNITION_ALTERNATIVE,
                        ContentTypes.getKind(dialogType) == ContentKind.FOREIGN ? lessonManager.course.foreignLanguage : lessonManager.course.nativeLanguage,
                        lessonManager.course.nativeLanguage, action.getData().get(1), action.getData().get(2));
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.WORD_RECOGNITION_ALTERNATIVE_ADDED, new ContentRecognitionEvent(dialogType, (String) action.getData().get(1), (String) action.getData().get(2)));
                break;
            case PHRASE_SWITCHED:
                lessonEngine.switchPhrase((Integer) action.getData().get(0), (PhraseTheme) action.getData().get(1), (PhraseTheme) action.getData().get(2), (RestoreMode) action.getData().get(3));
                break;
            case FLAGS_ADDED:
                TrainingTrigger[] addedFlags = (TrainingTrigger[]) action.getData().get(2);
                q.a.c.a("onFlagsAdded: [%s]", addedFlags != null ? StringUtils.join(",", addedFlags) : "");
                applyFlags(true, addedFlags);
                break;
            case FLAGS_REMOVED:
                TrainingTrigger[] flagsRemoved = (TrainingTrigger[]) action.getData().get(2);
                q.a.c.a("onFlagsRemoved: [%s]", flagsRemoved != null ? StringUtils.join(",", flagsRemoved) : "");
                applyFlags(false, flagsRemoved);
                break;
            case RECORDING_READY:
                q.a.c.a("onRecordingReady");
                recordingReady.set(true);
                break;
        }
    }

    /**
     * A null command clears the three per-command help flags. It leaves checkInternetActive and
     * the confirming-alternative state untouched.
     */
    private void updateHelpFlags(Command command) {
        if (command != null) {
            helpOnDemandActive.set(command.hasType(ProgramStep.HELP_ON_DEMAND));
            voiceHelpActive.set(command.hasType(ProgramStep.VOICE_HELP, ProgramStep.VOICE_HELP_CUSTOM));

            listenAnswerPending.set(command.hasType(ProgramStep.SERVICE_NO_INTERRUPT));

            // While a SERVICE_NO_INTERRUPT step is pending, the confirming-alternative state is
            // kept. Otherwise it is cleared once a command arrives without
            // HELP_CONFIRM_ALTERNATIVE.
            if (!listenAnswerPending.get() && helpConfirmAlternativeActive.get() && !command.hasType(ProgramStep.HELP_CONFIRM_ALTERNATIVE)) {
                dispatch(new SetUpdateFunctionRequest(state -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(state);
                    builder.setConfirmingAlternativePart(false);
                    return builder.build();
                }));
            }
            // Same deferral rule for the internet-check state: it is dropped only when no
            // uninterrupted step is pending and the command lacks HELP_CHECK_INTERNET_STATUS.
            if (!listenAnswerPending.get() && checkInternetActive.get() && !command.hasType(ProgramStep.HELP_CHECK_INTERNET_STATUS)) {
                checkInternetActive.set(Boolean.FALSE);
            }
        } else {
            helpOnDemandActive.set(Boolean.FALSE);
            voiceHelpActive.set(Boolean.FALSE);
            listenAnswerPending.set(Boolean.FALSE);
        }
    }

    /**
     * Loads the current section's settings and messages into the manager. When restoreState is
     * true, it also reloads saved lesson state and pushes it back into the view and the engine.
     */
    private j.c.b prepareSection(boolean restoreState) {
        return j.c.b.B(() -> {
            q.a.c.a("prepareSection() called with: restoreState = %s", restoreState);
            statusMessage.set(MessagesProvider.getText(PromptId.STATUS_PREPARING_LESSON));
            preparing.set(Boolean.TRUE);
            PhraseSettings settings = (PhraseSettings) execute(new LoadSectionRequest(lessonManager.course, lessonManager.getCurrentSection())).f();
            if (restoreState) {
                // Incremented before the restore is subscribed and before checkInitialized runs
                // below, so readiness cannot be reported until the restored state has arrived.
                pendingInitCount.incrementAndGet();
                subscribe(execute(new RestoreStateRequest()).L(), () -> lessonEngine.onLessonStateRestored());
            }
            lessonManager.loadSection((LocalizedMessages) execute(new LoadMessagesRequest()).f(), settings, handlerThread);
            // The restore calls come after loadSection, so they read indices, states, progress and
            // session state from the freshly loaded section.
            if (restoreState) {
                restoreViewState();
                lessonEngine.restorePhraseIndices(lessonManager.getPhraseIndices());
                lessonEngine.restorePhraseStates(lessonManager.getPhraseStates());
                lessonEngine.restoreProgress(lessonManager.getProgress());
                lessonEngine.restoreSessionState(lessonManager.getSessionState());
            }
            // The section-switched notification goes out before the readiness check.
            send(LessonEvent.SECTION_SWITCHED_NOTIFICATION);
            checkInitialized();
        }).f(j.c.i_2.g(initialized.observe(), initializationFlag.observe()).t0(SchedulerProvider.background()).w0().L());
    }

    /**
     * With autoRestart off, the restart is immediate. With it on, repairRestartActive is raised
     * and the countdown subscription is kept in the field.
     */
    private void scheduleRestart(MessageType status, MessageType action, int seconds, boolean autoRestart) {
        if (autoRestart) {
            repairRestartActive.set(Boolean.TRUE);
            // counts the remaining seconds down and restarts once the countdown completes
            subscription = p.f_2.d0(0L, 1L, TimeUnit.SECONDS).b1(seconds).n0(tick -> (int) (seconds - tick)).B0()
                    .K(() -> restart(RestartMode.SINGLE))
                    .U0(remaining -> send(LessonEvent.REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION, status, remaining, action,
                            seconds - remaining.intValue() >= 3 ? ((p.p.a) () -> restart(RestartMode.SINGLE)) : null));
        } else {
            restart(RestartMode.SINGLE);
        }
    }

    /**
     * Repair for a recognition failure. Once it is confirmed, a 30-second restart countdown
     * starts, or an immediate restart if autoRestart is off.
     */
    private void onSpeechRecognitionError(ContentType contentType, boolean autoRestart) {
        requestRepair(true, contentType, false, null,
                confirmed -> scheduleRestart(PromptId.STATUS_SPEECH_RECOGNITION_RESTARTING,
                        PromptId.ACTION_SPEECH_RECOGNITION_RESTART_NOW, 30, autoRestart));
    }

    /**
     * Like the recognition case, but the third repair argument is the inverse of autoRestart.
     */
    private void onTextToSpeechError(ContentType contentType, boolean autoRestart) {
        requestRepair(false, null, !autoRestart, contentType,
                confirmed -> scheduleRestart(PromptId.STATUS_TEXT_TO_SPEECH_RESTARTING,
                        PromptId.ACTION_TEXT_TO_SPEECH_RESTART_NOW, 30, autoRestart));
    }

    private void restoreViewState() {
        PhraseStateHelper.restoreState(this, lessonManager);
    }

    /**
     * Takes a FULL snapshot and sends it as SAVE_LESSON_STATE. The thread name is logged because
     * callers may run this off the main thread.
     */
    private j.c.d0<MANAGER> saveLessonState() {
        q.a.c.a("saveLessonState: %s", Thread.currentThread().getName());
        return j.c.d0.M(lessonManager.createSnapshot(SaveMode.FULL)).B(snapshot -> send(LessonEvent.SAVE_LESSON_STATE, snapshot));
    }

    /**
     * Becomes ready only when every pending completion is counted and initializationFlag is still
     * false. On success it posts the ready message, sets initialized, clears preparing and logs
     * LESSON_LOADED.
     */
    private void checkInitialized() {
        q.a.c.a("checkInitialized");
        if (pendingInitCount.get() == 0 && !initializationFlag.get()) {
            messageSubject.onNext("Ready for work. Press \"Start Program\" to begin");
            initialized.set(Boolean.TRUE);
            preparing.set(Boolean.FALSE);
            logEvent(TrainingEventType.LESSON_LOADED, alreadyStopped.get(), voiceMode.get());
        }
    }

    /**
     * Returns false, with a log line, whenever program interaction is unavailable.
     */
    private boolean checkLearningProgramInteractionAvailable() {
        if (!programInteractionAvailable.get()) {
            q.a.c.a("checkLearningProgramInteractionAvailable: not available");
            return false;
        }
        return true;
    }

    /**
     * Emits true after moving to the next section and preparing it without restoring state. Emits
     * false and changes nothing when no next section exists. SectionSwitchedEvent is posted before
     * preparation begins.
     */
    private j.c.d0<Boolean> switchToNextSection() {
        return j.c.d0.p(() -> {
            q.a.c.a("switchToNextSection");
            if (lessonManager.hasNextSection()) {
                lessonManager.moveToNextSection();
                post(new SectionSwitchedEvent(lessonManager.getCurrentSection()));
                return prepareSection(false).S(Boolean.TRUE);
            }
            return j.c.d0.M(Boolean.FALSE);
        });
    }


    public enum LessonResult {
        FAIL,
        SUCCESS,
        SKIPPED
    }

    public enum LessonEvent {
        UPDATE_TIME,
        SECTION_SWITCHED_NOTIFICATION,
        GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION,
        SPEECH_RECOGNITION_ERROR_NOTIFICATION,
        TEXT_TO_SPEECH_ERROR_NOTIFICATION,
        MEDIA_PLAYER_ERROR_NOTIFICATION,
        MEDIA_RECORDER_ERROR_NOTIFICATION,
        LOAD_PHRASE,
        LOAD_TRANSLATION,
        LOAD_EXPLANATION,
        REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION,
        REPAIR_CANCELLED_NOTIFICATION,
        CHECK_INTERNET_STATUS,
        SAVE_LESSON_STATE
    }

    /**
     * Both sets are unmodifiable. They mix the plain FOREIGN and NATIVE kinds with feedback types.
     */
    public static final Set<ContentType> operationalSuggestionTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.<ContentType>asList(ContentKind.FOREIGN, ContentKind.NATIVE, FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN, FeedbackType.OPERATIONAL_SUGGESTION_NATIVE, FeedbackType.COMBINED_FOREIGN, FeedbackType.COMBINED_NATIVE, FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN, FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE)));
    public static final Set<ContentType> trainingTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.<ContentType>asList(FeedbackType.TRAINING_FOREIGN, FeedbackType.TRAINING_NATIVE, FeedbackType.COMBINED_TRAINING_FOREIGN, FeedbackType.COMBINED_TRAINING_NATIVE)));
    /**
     * Always empty.
     */
    public static final Set<HintSetGroup> HINT_GROUPS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new HintSetGroup[0])));

}
