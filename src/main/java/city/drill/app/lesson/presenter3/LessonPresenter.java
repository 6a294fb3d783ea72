/*
 * Drives a language lesson screen: it owns the flags and texts the view binds to, derives most of
 * them through reactive combinations wired in bindActions, and relays between the lesson manager,
 * the message bus and the view. The constructor builds the ActionHandler, has the subclass create
 * the manager with it as the callback target, then starts a looper whose Handler and Scheduler run
 * presses, commands and lesson loading one at a time. The manager reports actions, pauses,
 * recognition and speech events to ActionHandler, while EventHandler and CommandHandler answer bus
 * events and requests. A lesson is usable only after setLesson, prepareSection and every
 * initialisation counted in pendingInitCount have completed.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageStore;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.ContentRecognitionEvent;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.StickyMessage;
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
import city.drill.app.lesson.presenter3.request.RestoreStateRequest;
import city.drill.app.matching.MatchResult;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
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
import city.drill.app.recognition.result.SessionController;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.counter.LessonSession;
import city.drill.app.answer.update.SetUpdateFunctionRequest;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.DataUris;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.cache.CacheFiles;
import com.squareup.moshi.Moshi;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func3;
import android.view.View;
import city.drill.app.action.model2.ActionSource;
import city.drill.app.common.lesson.core.model.repeat.RepeatMode;
import city.drill.app.training.request.ContactSupportRequest;
import city.drill.app.k0.e.a.a.request.OpenMenuRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.training.core.connectivity.ConnectivityCheck;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.flow2.SectionTypeMapper;
import city.drill.app.training.core.engine.session.events.playback.ListenAnswerPlaybackStarted;
import city.drill.app.recognition.presenter.events.HintSetActivatedEvent;
import city.drill.app.recording.request.GetCurrentHintSetGroup;
import city.drill.app.recording.request.RemoveFlags;
import city.drill.app.hint.set.HintSet;
import java.util.Date;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.bottombar.VoiceCommandItem;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.recognition.CompleteRecognition;
import city.drill.app.recognition.ReactivateRecognition;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.settings.request.GetLessonSettingsRequest;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.lesson.player.command.ShowTranslationDetailsCommand;
import city.drill.app.rate.request.RateIfNecessaryRequest;
import city.drill.app.schedule.event.TaskCompletedEvent;
import city.drill.app.lesson.main.data.api.lesson.LessonLength;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.phrase.result.LessonConfig;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.recording.config.event.StopRecordingRequested;
import city.drill.app.flow2.ContentTypeMapper;
import city.drill.app.util.ListUtils;
import java.util.List;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;
import android.text.TextUtils;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.speech.listener.StateListener;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.ExternalRecognition;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.recording.request.GetPhrasesAdditionalInfo;
import city.drill.app.recording.request.SetCurrentHintSetGroup;
import city.drill.app.training.presenter.lesson.steps.in.GetRecognizerController;
import city.drill.app.training.presenter.lesson.steps.in.GetSectionSettings;
import city.drill.app.lesson.events.LessonUpdatedEvent;
import city.drill.app.recognition.status.RecognitionChecks;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.ValueHolder;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.data.model.util.AlternativePart;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.k0.e.a.a.request.HandleErrorRequest;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest.ConfirmationResult;
import city.drill.app.part.ActivePartStack;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.engine.voice.commands.processing.input.CommandInput;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.counter.PhraseAlternativeHandler;
import city.drill.app.counter.PhraseCallbacks;
import city.drill.app.util.errors.ErrorLevel;
import static city.drill.app.action.predicate.PredicateFactory.identityPredicate;
import static city.drill.app.action.predicate.PredicateFactory.negateSingle;
import static city.drill.app.action.model2.ProgramStep.*;
import city.drill.app.R;
import city.drill.app.data.api.model.LanguageText;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.recognition.session.result.AlternativesContainer.RecognitionData;
import city.drill.app.counter.CounterSet;
import city.drill.app.util.NetworkUtils;
import java.util.Locale;
import timber.log.Timber;
import city.drill.app.analytics.event.ProgramMessageEvent;
import city.drill.app.analytics.event.RecognitionResultEvent;
import city.drill.app.analytics.event.TextContentEvent;
import city.drill.app.action.model2.Action;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.data.model.util.SpeechResult;
import city.drill.app.lesson.main.data.api.lesson.PhraseRequest;
import city.drill.app.phrase.result.PhraseIteratorResult;
import city.drill.app.phrase.result.SpeechSegment;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.util.EventLogReader;
import city.drill.app.util.ObjectUtils;
import city.drill.app.analytics.event.CodeChangeEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.model.ProcessState;
import city.drill.app.lesson.request.command.ResumeLessonIfNecessaryRequest;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.device.flags.ScheduleFlags;
import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.connectionspeed.event.ConnectionSpeedTestDone;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestState;
import city.drill.app.phrase.result.PhraseAlternativeResult;
import city.drill.app.recording.request.CheckConnectionSpeed;
import city.drill.app.recording.request.HideAnswerIndicator;
import city.drill.app.recording.request.InvalidateRecognizer;
import city.drill.app.recording.request.ShowAnswerIndicator;
import city.drill.app.recording.request.AddFlags;
import city.drill.app.recognition.presenter.events.HintSetActivatedEvent;
import city.drill.app.recognition.presenter.events.PhraseLearningResultCodeUpdatedEvent;
import city.drill.app.recognition.presenter.events.PhraseTextAlternativeUpdatedEvent;
import city.drill.app.recognition.presenter.events.RecognitionKeyPhraseDetectionStartedEvent;
import city.drill.app.recognition.presenter.events.RecognitionWarmingUpCompletedEvent;
import city.drill.app.recognition.presenter.events.RecordingStoppedEvent;
import city.drill.app.recognition.presenter.events.SpeechRecognitionErrorEvent;
import city.drill.app.recognition.presenter.events.WarmUpEvent;
import city.drill.app.typing.event.TypingStateUpdatedEvent;
import city.drill.app.answer.event.AnswerStateUpdated;
import city.drill.app.answer.event.ViewStateTextUpdated;
import city.drill.app.ui.screens.lesson.presenter.events.PlaybackControlClickedEvent;
import city.drill.app.training.presenter.lesson.steps.in.BackgroundConnectionSpeedTest;
import city.drill.app.trainer.lesson.main.presentation.request.RecognitionTokenRequest;
import city.drill.app.training.presenter.lesson.steps.in.ForegroundConnectionSpeedTest;
import city.drill.app.ui.screens.lesson.presenter.requests.IsAutoCorrectedResultActiveRequest;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.speech.SpeechRecognizerImpl2;
import city.drill.app.util.speech.SpeechRecognizerImpl;
import static city.drill.app.analytics.event.EventCategory.LESSON;
import static city.drill.app.actions.PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE;
import static city.drill.app.actions.PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_PERMISSION;
import static city.drill.app.recognition.result.TrainingEventType.VOICE_DETECTION_STARTED;
import static city.drill.app.recognition.result.TrainingEventType.VOICE_DETECTION_STOPPED;
import static city.drill.app.features.speak.lesson.timed.feedback.FeedbackType.PROGRAM_MESSAGE;
import static city.drill.app.lesson.presenter3.LessonPresenter.LessonEvent.SPEECH_RECOGNITION_ERROR_NOTIFICATION;
import static city.drill.app.recognition.status.PhraseStateHelper.applyRecognitionState;
import static city.drill.app.util.StringUtils.toText;
import static city.drill.app.util.speech.RecognizerError.AUDIO_PLAYBACK;
import static city.drill.app.util.speech.RecognizerError.KEY_PHRASE_DETECTION;
import static city.drill.app.util.speech.RecognizerError.NETWORK;
import static city.drill.app.util.speech.RecognizerError.PERMISSION;
import static city.drill.app.util.speech.RecognizerError.PLAY_SERVICES;
import static city.drill.app.util.speech.RecognizerError.RECOGNITION_FAIL;
import static city.drill.app.util.speech.RecognizerError.RECORDING;
import static city.drill.app.util.speech.RecognizerError.VOLUME_SETTINGS;
import static city.drill.app.util.speech.RecognizerError.VOLUME_SETTINGS_DND_MODE;

/**
 * Generic over the lesson extras and the manager type. Subclasses supply createLessonStep and
 * override createManager or createLessonState, because the constructor calls createManager and the
 * default createLessonState throws UnsupportedOperationException.
 */
@RetainedFragmentScope
public abstract class LessonPresenter<LESSON_EXTRAS, MANAGER extends LessonSession<LESSON_EXTRAS, MANAGER>> extends LessonViewModel {

    /**
     * The pause type last handed to onPaused; setLesson resets it to null. handlePlayPauseClick
     * reads it on resume: after a MENU_OPENING or CONNECTION_SPEED_TEST pause, the time since the
     * last logged event is not added back to the lesson.
     */
    private PauseType helpState;
    /**
     * Repair countdown started by scheduleRestart. cancel unsubscribes it and tells the view only
     * when it was non-null; shutdown also unsubscribes it.
     */
    Subscription subscription;
    /**
     * Work parked until a pause completes. runAfterPause, callActionEnsurePaused and
     * activateTutorial store it; onPaused runs and clears it for PAUSE_FOR_ACTION or
     * TUTORIAL_INTERRUPTED, or for TUTORIAL_PAUSE_FOR_ACTION while muted. Only one is held, so a
     * later store replaces an earlier one, and setLesson clears it.
     */
    Runnable pendingAction;
    /**
     * Optional veto installed through setCommandFilter: when it returns true for a command chain,
     * activateCommandSafely does nothing with that chain.
     */
    rx.functions.Func1<CommandType[], Boolean> commandFilter;
    /**
     * Thread named "Lesson", started in bindActions and quit in shutdown. The handler posts and
     * the scheduler built from its looper share it, so presses, commands and setLesson run one at
     * a time in posting order.
     */
    HandlerThread handlerThread;
    Handler handler;
    Scheduler scheduler;
    public BooleanObservable initialized;
    /**
     * True while switchToCommand waits for the manager to take a command chain; it is only set
     * while the program runs. onCallNextAction or a refused switch clears it, and while it holds
     * further switches are skipped, canHandleClick refuses clicks and subscribeAvailability
     * reports unavailable.
     */
    public BooleanObservable actionInProgress;
    public BooleanObservable repairRestartActive;
    public BooleanObservable helpConfirmAlternativeActive;
    public BooleanObservable expressSelected;
    public BooleanObservable checkInternetActive;
    /**
     * Mirrors whether the engine's current command has the SERVICE_NO_INTERRUPT type
     * (updateHelpFlags). It blocks availability and keeps requestSwitch from treating a chain as
     * queued; each change of paused to true resets it to false.
     */
    public BooleanObservable listenAnswerPending;
    public BooleanObservable voiceHelpActive;
    /**
     * True while a section-end pause saves state and moves to the next section; screenActive is
     * forced false meanwhile, and the flag clears when that chain completes.
     */
    public BooleanObservable isPaused2;
    public BooleanObservable helpOnDemandActive;
    public BooleanObservable isInternetError;
    public StringObservable answerState;
    public StringObservable lessonStateSignal;
    /**
     * Written by ActionHandler.setStartTime and reset to -1 by setLesson; every change, like every
     * change of initialized, asks the view for UPDATE_TIME.
     */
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
    /**
     * Delay in milliseconds before a scheduled tutorial starts, with -1 meaning none.
     * activateTutorial sets it; bindActions starts the tutorial when idle and the delay has
     * passed, and resets it on resume or when an error is hidden.
     */
    public ObservableValue<Integer> pauseCountdown;
    BooleanObservable isTutorialDone;
    public BooleanObservable busy;
    /**
     * A BehaviorSubject, so a late subscriber first gets the last training event the engine saved
     * through onSaveEvent, then newer ones.
     */
    public rx.subjects.BehaviorSubject<TrainingEvent> saveEvents;
    /**
     * Set true when text to speech fails to initialise (hideAll) and cleared by setLesson. While
     * it is true checkInitialized will not mark the lesson ready, and it is the second stream
     * prepareSection waits on.
     */
    BooleanObservable initializationFlag;
    /**
     * Initialisations still outstanding before checkInitialized may mark the lesson ready.
     * setLesson sets 2; text to speech (onEnd), recognizer warm-up and a restored state each count
     * one down, prepareSection adds one when it restores state, and repairLesson sets 1 when only
     * text to speech is redone.
     */
    AtomicInteger pendingInitCount;
    /**
     * Created before the manager so createManager can pass it as the manager's callback target; it
     * also holds the counters the error handling reads.
     */
    protected final LessonPresenter<LESSON_EXTRAS, MANAGER>.ActionHandler lessonEngine;
    /**
     * Shared URI cache handed to DataUris by alternativesResolver, so repeated lookups of one file
     * reuse the same map.
     */
    Map<String, Uri> mediaUriMap;
    /**
     * Status and debug lines. bindActions keeps only the last item of each 500 ms batch and writes
     * its text to answerState on the main thread.
     */
    public final rx.subjects.PublishSubject<Object> messageSubject;
    /**
     * Resolves the media Uri for a theme, content type and audio clip; it is passed to the manager
     * on startSection and on resume.
     */
    Func3<PhraseTheme, ContentType, AudioClip, Uri> alternativesResolver;
    /**
     * Moshi instance handed to PhraseStateHelper and EventLogReader when logged values are read
     * back; the eventBus() method returns the message bus, not this field.
     */
    Moshi eventBus;
    protected Context context;
    /**
     * Receives a RecognitionSession built from each finished recognition session in
     * onRecognitionSessionCompleted.
     */
    rx.functions.Action1<RecognitionSession> eventSubject;
    /**
     * Injected stream whose values are copied into isDetectingVoice for the presenter's lifetime.
     */
    rx.Observable<Boolean> activeSubject;
    ObservableValue<Integer> wrongWordColor;
    /**
     * Set by setLesson to the loaded lesson's type, or empty when there is no lesson or no lesson
     * settings.
     */
    ObservableValue<Optional<LessonPace>> answerQuestionSubject;
    private BooleanObservable askQuestionAvailable;
    /**
     * Created once in the constructor; setLesson loads each new lesson into it rather than
     * replacing the object, and shutdown releases it.
     */
    MANAGER lessonManager;
    public BooleanObservable commandInProgress = new BooleanObservable(false);
    public BooleanObservable lastAnswerInterruptedOrInProgress = new BooleanObservable(false);
    public BooleanObservable lastAnswerInStepByStep = new BooleanObservable(false);
    public BooleanObservable isProcessing = new BooleanObservable(Boolean.FALSE);
    public BooleanObservable isInputEnabled = new BooleanObservable(true);
    /**
     * Passed as both index arguments to applyRecognitionState in setLesson and on
     * AnswerStateUpdated; this file only reads it.
     */
    ObservableValue<Integer> currentIndex = new ObservableValue<>(0);

    public BooleanObservable sectionEnded = new BooleanObservable(Boolean.FALSE);
    /**
     * Cleared to null whenever a recognise, type or spoken record action starts in
     * onCallNextAction.
     */
    public ObservableValue lastRecognitionResult = new ObservableValue();
    /**
     * What ActionHandler.isActive reports to the engine.
     */
    public BooleanObservable active = new BooleanObservable(true);

    /**
     * What ActionHandler.isReady reports to the engine.
     */
    public BooleanObservable ready = new BooleanObservable(true);
	Scheduler worker;
	public BooleanObservable auxiliaryFlag = new BooleanObservable(false);
	Moshi adapter;
	rx.Observable<Boolean> booleanStream;
	ObservableValue<Optional<LessonContent>> currentContent = new ObservableValue<>(Optional.empty());

    /**
     * Field initialisers have already run when this body starts, so aliases such as
     * voiceHelpActive = commandInProgress see real objects. Order inside matters: all observables
     * exist before createManager receives lessonEngine, and the manager exists before bindActions
     * attaches its events and block states.
     */
    public LessonPresenter(AppPart appPart, Moshi eventBus, rx.functions.Action1<RecognitionSession> eventConsumer,
                           rx.functions.Func2<MessageType, Boolean, StringObservable> boolFactory,
                           @Registered rx.Observable<Boolean> active, @WrongWordColor ObservableValue<Integer> wrongWordColor,
                           ObservableValue<Optional<LessonPace>> pace,
                           @AskQuestionAvailable BooleanObservable askQuestionAvailable, @ForApplication Context context) {

        this.initialized = new BooleanObservable(Boolean.FALSE);
        // The lesson can be driven once it is initialized (isInteractionAvailable): the same flag.
        this.interactionAvailable = initialized;
        // The learning program can be driven (double clicks) while the lesson is available: the
        // availability subscribeAvailability writes.
        this.programInteractionAvailable = isVisible;
        this.actionInProgress = new BooleanObservable(Boolean.FALSE);
        this.repairRestartActive = new BooleanObservable(Boolean.FALSE);
        this.helpConfirmAlternativeActive = new BooleanObservable(Boolean.FALSE);
        this.expressSelected = new BooleanObservable(Boolean.FALSE);
        this.checkInternetActive = new BooleanObservable(Boolean.FALSE);
        this.listenAnswerPending = new BooleanObservable(Boolean.FALSE);
        // A voice help in progress is the command in progress that the recognition and switches check.
        this.voiceHelpActive = commandInProgress;
        this.isPaused2 = new BooleanObservable(Boolean.FALSE);
        this.helpOnDemandActive = new BooleanObservable(Boolean.FALSE);
        this.isInternetError = new BooleanObservable(Boolean.FALSE);
        this.answerState = new StringObservable();
        this.lessonStateSignal = new StringObservable();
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
        this.isStopped = alreadyStopped;
        this.pauseRequested = new BooleanObservable(Boolean.FALSE);
        this.isDetectingVoice = new BooleanObservable(Boolean.FALSE);
        this.autoCorrectedResultActive = new BooleanObservable(Boolean.FALSE);
        this.pauseCountdown = new ObservableValue<>(-1);
        this.isTutorialDone = new BooleanObservable();
        this.busy = new BooleanObservable();
        this.saveEvents = rx.subjects.BehaviorSubject.create();
        this.initializationFlag = new BooleanObservable(Boolean.FALSE);
        // Two initialisations must report before the lesson is ready; for example onEnd for text
        // to speech takes it to 1 and the recognizer warm-up event to 0, which then calls
        // checkInitialized.
        this.pendingInitCount = new AtomicInteger(2);
        lessonEngine = new ActionHandler();
        mediaUriMap = new HashMap<>();
        messageSubject = rx.subjects.PublishSubject.create();

        // PROGRAM_MESSAGE clips are resolved from the clip's own file info, HELP_FOREIGN and
        // HELP_NATIVE from the theme's help chunk file, and every other type from the theme's
        // regular chunk file. The theme is looked up through lessonManager when the lambda runs,
        // so the manager must exist by then.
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
        // createManager defaults to createLessonState, which throws unless a subclass overrides
        // one of the two.
        lessonManager = createManager(appPart, lessonEngine);
        // Must come after the manager exists, since bindActions attaches lessonManager.events() to
        // the bus and subscribes to its block states.
        bindActions();

    }

    /**
     * Builds the recognition-state update with PhraseStateHelper from the match result, content
     * type, action type and the two flags, and dispatches it so the state holder applies it to its
     * current state.
     */
    private void enqueueLessonDialog(MatchResult matchResult,
                                     PhraseResult.RecognitionData recognitionData,
                                     ContentType dialogType,
                                     ActionType actionType, boolean b,
                                     boolean b1) {
        dispatch(new SetUpdateFunctionRequest(PhraseStateHelper.createRecognitionUpdate(matchResult, dialogType, actionType, b, b1, this)));
    }

    /**
     * Runs before HELP_ADD, HELP_RIGHT and HELP_YES switches. When typed input is active it stores
     * the typed text as the phrase result and queues a state update from a count-only match; then
     * it always clears both wrong-result flags. It returns false only when the typed text yields
     * no words from WordMatcher.tokenize, and true whenever keyboard input is inactive.
     */
    private boolean updateRecognitionResult() {
        boolean keyboardInputUsed = keyboardInputActive.get();
        boolean hasWords = true;
        if (keyboardInputUsed) {
            String result = keyboardInput.get().toString();
            // Index 0 and the flag pattern true, false, false, true are fixed here; the returned
            // pair gives the theme and recognition data under which the typed text is stored.
            Pair<PhraseTheme, PhraseResult.RecognitionData> phraseRow = createRecognitionRequest(currentPhrase.get(), 0, true, false, false, true, null);
            lessonManager.addPhraseResult(phraseRow.first, phraseRow.second, result);
            // The typed text is matched against itself with wildcards stripped, so only its word
            // count is evaluated.
            enqueueLessonDialog(WordMatcher.matchTextCountOnly(result, WordMatcher.stripWildcards(result)), null, currentPhrase.get(), null, true, true);
            hasWords = WordMatcher.tokenize(result).length > 0;
        }
        // Done even without typed input, so any earlier wrong-result marking is dropped before the
        // command goes out.
        dispatch(new SetUpdateFunctionRequest(state -> {
            RecognitionState.Builder builder = new RecognitionState.Builder(state);
            builder.setLastNotEmptyRecognitionResultWrong(false);
            builder.setWrongRecognitionResult(false);
            return builder.build();
        }));
        return hasWords;
    }

    /**
     * Writes b into the observable of each trigger in turn. Triggers without a case, such as
     * START_RECOGNITION_IN_KEY_PHRASE_DETECTION, are ignored. POTENTIAL_CORRECT drives
     * expressSelected, which the help-panel timers in bindActions combine.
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
     * Dispatches a block-state notification on its action type. Values are read by position from
     * getData(): first and last for phrases, get(0) to get(3) for a phrase switch, and get(2) for
     * the trigger arrays of flag changes.
     */
    private void handleNotification2(SessionController action) {
        timber.log.Timber.d("handleNotification() called with: action = %s", action.actionType);
        switch (action.actionType) {
            case PHRASE_ADDED_TO_BASKET:
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PHRASE_ADDED_TO_BASKET, new PhraseInfo((PhraseTheme) action.getData().last()));
                break;
            case PHRASE_REMOVED_FROM_BASKET:
                // The removed phrase's result code is looked up with the flag true so it can go
                // into the analytics event.
                PhraseResult phraseResult = lessonManager.getPhraseData((PhraseTheme) action.getData().last(), true);
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PHRASE_REMOVED_FROM_BASKET, new PhraseRemovedInfo((PhraseTheme) action.getData().last(), phraseResult.getResultCode()));
                break;
            case MANUAL_RECOGNITION_RESULT:
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.MANUAL_RECOGNITION_RESULT, new PhraseRecognitionResult((PhraseTheme) action.getData().first(), (PhraseResult.RecognitionData) action.getData().last()));
                break;
            case WORD_RECOGNITION_ALTERNATIVE_ADDED:
                ContentType dialogType = (ContentType) action.getData().get(0);
                // The first language is the course's foreign one when the content type resolves to
                // FOREIGN, otherwise its native one; the second is always the native language, and
                // get(1) and get(2) are the two texts, which also go into the analytics event.
                send(LessonPresenter2.PresenterCommand.ADD_WORD_RECOGNITION_ALTERNATIVE,
                        ContentTypeResolver.selectNative(dialogType) == ContentKind.FOREIGN ? lessonManager.course.foreignLanguage : lessonManager.course.nativeLanguage,
                        lessonManager.course.nativeLanguage, action.getData().get(1), action.getData().get(2));
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.WORD_RECOGNITION_ALTERNATIVE_ADDED, new ContentRecognitionEvent(dialogType, (String) action.getData().get(1), (String) action.getData().get(2)));
                break;
            case PHRASE_SWITCHED:
                // Payload order is phrase index, new phrase, previous phrase and restore mode.
                lessonEngine.switchPhrase((Integer) action.getData().get(0), (PhraseTheme) action.getData().get(1), (PhraseTheme) action.getData().get(2), (RestoreMode) action.getData().get(3));
                break;
            case FLAGS_ADDED:
                // The trigger array is the third value; a null array is logged as empty before
                // applyFlags gets it.
                TrainingTrigger[] addedFlags = (TrainingTrigger[]) action.getData().get(2);
                timber.log.Timber.d("onFlagsAdded: [%s]", addedFlags != null ? StringUtils.join(",", addedFlags) : "");
                applyFlags(true, addedFlags);
                break;
            case FLAGS_REMOVED:
                TrainingTrigger[] flagsRemoved = (TrainingTrigger[]) action.getData().get(2);
                timber.log.Timber.d("onFlagsRemoved: [%s]", flagsRemoved != null ? StringUtils.join(",", flagsRemoved) : "");
                applyFlags(false, flagsRemoved);
                break;
            case RECORDING_READY:
                timber.log.Timber.d("onRecordingReady");
                recordingReady.set(true);
                break;
        }
    }

    /**
     * A null command clears the three help flags. Otherwise the flags follow the command's types,
     * and the value just written to listenAnswerPending gates the rest: while a no-interrupt
     * service command runs, the alternative confirmation and internet check states are left as
     * they are.
     */
    private void updateHelpFlags(Command command) {
        if (command != null) {
            helpOnDemandActive.set(command.hasType(ProgramStep.HELP_ON_DEMAND));
            voiceHelpActive.set(command.hasType(ProgramStep.VOICE_HELP, ProgramStep.VOICE_HELP_CUSTOM));

            listenAnswerPending.set(command.hasType(ProgramStep.SERVICE_NO_INTERRUPT));

            // Moving from the confirm-alternative help to another ordinary command ends the
            // confirming state in the recognition state.
            if (!listenAnswerPending.get() && helpConfirmAlternativeActive.get() && !command.hasType(ProgramStep.HELP_CONFIRM_ALTERNATIVE)) {
                dispatch(new SetUpdateFunctionRequest(state -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(state);
                    builder.setConfirmingAlternativePart(false);
                    return builder.build();
                }));
            }
            if (!listenAnswerPending.get() && checkInternetActive.get() && !command.hasType(ProgramStep.HELP_CHECK_INTERNET_STATUS)) {
                // This write makes bindActions send CHECK_INTERNET_STATUS with
                // ConnectivityCheck.REQUEST to the view.
                checkInternetActive.set(Boolean.FALSE);
            }
        } else {
            helpOnDemandActive.set(Boolean.FALSE);
            voiceHelpActive.set(Boolean.FALSE);
            listenAnswerPending.set(Boolean.FALSE);
        }
    }

    /**
     * Runs its steps in order when subscribed: status text, section settings fetched by blocking,
     * an optional restore request, manager section preparation, view and engine restore, then the
     * view notification. It completes once a true arrives on the stream Flowable.ambArray picks
     * from initialized and initializationFlag.
     */
    private io.reactivex.Completable prepareSection(boolean restoreState) {
        return io.reactivex.Completable.fromAction(() -> {
            timber.log.Timber.d("prepareSection() called with: restoreState = %s", restoreState);
            statusMessage.set(MessageAccessor.getMessageText(PromptId.STATUS_PREPARING_LESSON));
            preparing.set(Boolean.TRUE);
            // Blocking keeps the steps ordered: the manager needs these settings before it
            // prepares the section.
            PhraseSettings settings = (PhraseSettings) execute(new GetSectionSettings(lessonManager.course, lessonManager.getCurrentSection())).blockingGet();
            if (restoreState) {
                // Counted before the request is subscribed, so the count cannot reach zero until
                // onLessonStateRestored has run.
                pendingInitCount.incrementAndGet();
                subscribe(execute(new RestoreStateRequest()).ignoreElement(), () -> lessonEngine.onLessonStateRestored());
            }
            // The manager gets the program messages, the settings and the presenter's looper
            // thread; the restore calls below read what it prepared.
            lessonManager.prepareSection((MessageStore) execute(new GetProgramMessagesRequest()).blockingGet(), settings, handlerThread);
            if (restoreState) {
                restoreViewState();
                lessonEngine.restorePhraseIndices(lessonManager.getPhraseIndices());
                lessonEngine.restorePhraseStates(lessonManager.getPhraseStates());
                lessonEngine.restoreProgress(lessonManager.getProgress());
                lessonEngine.restoreSessionState(lessonManager.getSessionState());
            }
            send(LessonEvent.SECTION_SWITCHED_NOTIFICATION);
            // Covers the case where every pending initialisation has already reported; otherwise
            // the last decrementInitCounter call marks the lesson ready.
            checkInitialized();
        }).andThen(io.reactivex.Flowable.ambArray(initialized.observe(), initializationFlag.observe()).filter(identityPredicate()).firstOrError().ignoreElement());
    }

    /**
     * With autoRestart, ticks once a second for the given number of seconds and sends the
     * remaining time; with 30 it sends 30, 29 and so on down to 1, then restarts on completion.
     * The restart-now action is offered once at least 3 seconds have passed: at 28 remaining it is
     * null, from 27 on it is present.
     */
    private void scheduleRestart(MessageType status, MessageType action, int seconds, boolean autoRestart) {
        if (autoRestart) {
            repairRestartActive.set(Boolean.TRUE);
            // counts the remaining seconds down and restarts once the countdown completes
            subscription = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS).take(seconds).map(tick -> (int) (seconds - tick)).onBackpressureLatest()
                    .doOnCompleted(() -> restart(RestartMode.SINGLE))
                    .subscribe(remaining -> send(LessonEvent.REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION, status, remaining, action,
                            seconds - remaining.intValue() >= 3 ? ((rx.functions.Action0) () -> restart(RestartMode.SINGLE)) : null));
        } else {
            // Without autoRestart the restart happens at once, with no countdown.
            restart(RestartMode.SINGLE);
        }
    }

    /**
     * Repairs only speech recognition for the content type, then runs the 30 second countdown or
     * restarts at once, depending on autoRestart.
     */
    private void onSpeechRecognitionError(ContentType contentType, boolean autoRestart) {
        requestRepair(true, contentType, false, null,
                confirmed -> scheduleRestart(PromptId.STATUS_SPEECH_RECOGNITION_RESTARTING,
                        PromptId.ACTION_SPEECH_RECOGNITION_RESTART_NOW, 30, autoRestart));
    }

    /**
     * Repairs only text to speech, redoing its audio only when autoRestart is false; the content
     * type goes to repairLesson as the one to restore afterwards.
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
     * Single.just takes an evaluated value, so the FULL snapshot is built when this method is
     * called; SAVE_LESSON_STATE with that snapshot goes to the view on subscription.
     */
    private io.reactivex.Single<MANAGER> saveLessonState() {
        timber.log.Timber.d("saveLessonState: %s", Thread.currentThread().getName());
        return io.reactivex.Single.just(lessonManager.createSnapshot(ControllerState.FULL)).doOnSuccess(snapshot -> send(LessonEvent.SAVE_LESSON_STATE, snapshot));
    }

    /**
     * Marks the lesson ready only when no initialisation is pending and text to speech did not
     * fail; it then clears preparing and logs LESSON_LOADED with the stopped and voice mode flags.
     */
    private void checkInitialized() {
        timber.log.Timber.d("checkInitialized");
        if (pendingInitCount.get() == 0 && !initializationFlag.get()) {
            messageSubject.onNext("Ready for work. Press \"Start Program\" to begin");
            initialized.set(Boolean.TRUE);
            preparing.set(Boolean.FALSE);
            logEvent(TrainingEventType.LESSON_LOADED, alreadyStopped.get(), voiceMode.get());
        }
    }

    private boolean checkLearningProgramInteractionAvailable() {
        // programInteractionAvailable is the isVisible object (see the constructor), so this reads
        // the availability subscribeAvailability writes.
        if (!programInteractionAvailable.get()) {
            timber.log.Timber.d("checkLearningProgramInteractionAvailable: not available");
            return false;
        }
        return true;
    }

    /**
     * Deferred so the next-section check runs at subscription. It moves the manager on, posts
     * SectionSwitchedEvent and prepares the new section without restoring state, emitting true
     * once ready, or false when no section is left.
     */
    private io.reactivex.Single<Boolean> switchToNextSection() {
        return io.reactivex.Single.defer(() -> {
            timber.log.Timber.d("switchToNextSection");
            if (lessonManager.hasNextSection()) {
                lessonManager.moveToNextSection();
                post(new SectionSwitchedEvent(lessonManager.getCurrentSection()));
                return prepareSection(false).toSingleDefault(Boolean.TRUE);
            }
            return io.reactivex.Single.just(Boolean.FALSE);
        });
    }


    /**
     * Outcome of requestStop: SKIPPED when the program is already stopped, SUCCESS or FAIL from
     * sending results, and FAIL also when the user declines the stop.
     */
    public enum LessonResult {
        FAIL,
        SUCCESS,
        SKIPPED
    }

    /**
     * Sent to the view through requestAction with values that depend on the event;
     * REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION, for instance, carries the status message,
     * the remaining seconds, the action message and an optional restart action.
     */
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
     * Also used as ANSWER_CONTENT_TYPES: plain, operational suggestion and combined types in both
     * languages count as answers.
     */
    public static final Set<ContentType> operationalSuggestionTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.<ContentType>asList(ContentKind.FOREIGN, ContentKind.NATIVE, FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN, FeedbackType.OPERATIONAL_SUGGESTION_NATIVE, FeedbackType.COMBINED_FOREIGN, FeedbackType.COMBINED_NATIVE, FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN, FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE)));
    public static final Set<ContentType> trainingTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.<ContentType>asList(FeedbackType.TRAINING_FOREIGN, FeedbackType.TRAINING_NATIVE, FeedbackType.COMBINED_TRAINING_FOREIGN, FeedbackType.COMBINED_TRAINING_NATIVE)));
    /**
     * Built from an empty array, so it holds no groups and every contains check on it is false.
     */
    public static final Set<HintSetGroup> HINT_GROUPS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new HintSetGroup[0])));

    // Wires the lesson state observables to each other and to the lesson engine.
    private void bindActions() {
        // Presses, commands and setLesson are serialised on this thread; it is created before
        // anything below can post to it.
        handlerThread = new HandlerThread("Lesson");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        scheduler = rx.android.schedulers.AndroidSchedulers.from(handlerThread.getLooper());

        // The manager's events go onto the bus before the handlers register for them.
        eventBus().attach(lessonManager.events());
        // EventHandler receives plain events, CommandHandler answers requests that expect a reply.
        eventBus().register(new EventHandler());
        eventBus().register(new CommandHandler());

        // screenActive holds when paused, explanation playing, recognition active or sound
        // enabled, unless isPaused2 is set; for example sound enabled during a section switch
        // gives false.
        addDisposable(io.reactivex.Flowable.combineLatest(paused.observeRx2(), explanationPlaying.observeRx2(), recognitionActive.observeRx2(),
                        soundEnabled.observeRx2(), isPaused2.observeRx2(),
                        (answerPart, explanationPart, recordedExplanationPart, sound, extraSound) -> (answerPart || explanationPart || recordedExplanationPart || sound) && !extraSound)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(screenActive.consumer()));

        addSubscription(rx.Observable.merge(initialized.changes(), remainingTime.changes())
                .subscribe(__ -> sendEvent(LessonEvent.UPDATE_TIME)));

        // On each later change of paused to true, the four playback flags are forced false;
        // skip(1) leaves the value present at subscription alone.
        addSubscription(paused.changes()
                .skip(1)
                .filter(on -> on)
                .map(on -> false)
                .doOnNext(listenAnswerPending.setter())
                .doOnNext(explanationPlaying.setter())
                .doOnNext(answerPlaying.setter())
                .subscribe(speaking.setter()));

        // loading is cleared when answer playback stops or voice detection starts; no other
        // transition writes it here.
        addSubscription(rx.Observable.merge(answerPlaying.changes()
                        .skip(1)
                        .filter(off -> !off),
                detectingVoice.changes()
                        .skip(1)
                        .filter(on -> on)
                        .map(on -> false))
                .subscribe(loading.setter()));
        addSubscription(listenPlaying.changes()
                .skip(1)
                .filter(off -> !off)
                .subscribe(listenIndicator.setter()));

        // Starting to load clears a shown internet error.
        addSubscription(loading.changes()
                .skip(1)
                .filter(on -> on)
                .map(on -> false)
                .subscribe(isInternetError.setter()));

        // An internet error shows its status text; clearing the error does not clear the text in
        // this stream.
        addSubscription(isInternetError.changes()
                .skip(1)
                .filter(isError -> isError)
                .map(on -> MessageAccessor.getMessage(PromptId.ERROR_STATUS_INTERNET_CONNECTION))
                .subscribe(statusText.setter()));

        // Voice detection on shows the detecting status, off writes an empty status.
        addSubscription(detectingVoice.changes()
                .skip(1)
                .map(on -> on ? MessageAccessor.getMessage(PromptId.STATUS_DETECTING_VOICE) : "")
                .subscribe(statusText.setter()));
        // A pause drops the current action so the interval-delay timers hide, and reminds the user
        // when sound is off.
        addSubscription(paused.changes()
                .skip(1)
                .filter(on -> on)
                .doOnNext(__ -> currentAction.set(Optional.empty()))
                .subscribe(__ -> {
                    if (!soundEnabled.get()) {
                        showSoundOffHint();
                    }
                }));

        // True while the current action is an INTERVAL_DELAY whose primary parameter is
        // OVERRIDE_RESULT; share lets both help-panel timers below use one subscription.
        io.reactivex.Flowable<Boolean> intervalDelayActive = currentAction.observeRx2()
                .map(optionalValue -> optionalValue.isPresent()
                        && ((Action) optionalValue.get()).isType(ActionType.INTERVAL_DELAY)
                        && ((Action) optionalValue.get()).getParams().getPrimary() == ActionSource.OVERRIDE_RESULT)
                .share();
        // Right-answer timer in section 1: shown while that delay runs, the section shows
        // HELP_RIGHT and expressSelected is true. Its percent comes from the section's
        // OVERRIDE_RESULT delay cast to int and returns to 100 when hidden; percent is written
        // before visible so a view reacting to visibility reads the new value.
        addDisposable(io.reactivex.Flowable.combineLatest(intervalDelayActive,
                        helpPanel.sectionStates[1].observeRx2().map(d -> isSectionActive(d, ProgramStep.HELP_RIGHT)),
                        expressSelected.observeRx2(),
                        (timeoutControllerStart, newPercent, correctPart) -> timeoutControllerStart && newPercent && correctPart)
                .distinctUntilChanged()
                .subscribe(started -> {
                    HelpPanel.Timer timer = helpPanel.timers[1];
                    if (started) {
                        PhraseSettings settings = lessonManager.getSectionSettings();
                        timer.percent = (int) settings.sectionSettingsExtra.learningSettings.getDelay(ActionSource.OVERRIDE_RESULT);
                    } else {
                        timer.percent = 100;
                    }
                    timer.visible.set(started);
                }));
        // Wrong-answer timer in section 2, following the same rule with HELP_WRONG and
        // expressSelected false.
        addDisposable(io.reactivex.Flowable.combineLatest(intervalDelayActive,
                        helpPanel.sectionStates[2].observeRx2().map(d -> isSectionActive(d, ProgramStep.HELP_WRONG)),
                        expressSelected.observeRx2(),
                        (timeoutControllerStart, newPercent, isPhraseIncorrectPart) -> timeoutControllerStart && newPercent && !isPhraseIncorrectPart)
                .distinctUntilChanged()
                .subscribe(started -> {
                    HelpPanel.Timer timer = helpPanel.timers[2];
                    if (started) {
                        PhraseSettings settings = lessonManager.getSectionSettings();
                        timer.percent = (int) settings.sectionSettingsExtra.learningSettings.getDelay(ActionSource.OVERRIDE_RESULT);
                    } else {
                        timer.percent = 100;
                    }
                    timer.visible.set(started);
                }));

        // Listen-answer timer, also on section 1: while HELP_LISTEN_ANSWER shows and answer or
        // listen playback runs, each ListenAnswerPlaybackStarted sets the percent to its timeout
        // and shows the timer when the timeout is 0 or more. A negative timeout, or the condition
        // ending, hides it at 100, and switchMap drops the bus subscription once the condition
        // turns false.
        addDisposable(io.reactivex.Flowable.combineLatest(helpPanel.sectionStates[1].observeRx2().map(d -> isSectionActive(d, ProgramStep.HELP_LISTEN_ANSWER)),
                        answerPlaying.observeRx2(),
                        listenPlaying.observeRx2(),
                        (timeoutControllerStart, answerPlaying, listenPlaying) -> timeoutControllerStart && (answerPlaying || listenPlaying))
                .distinctUntilChanged()
                .switchMap(started -> started
                        ? eventBus().observe(ListenAnswerPlaybackStarted.class)
                        .map(a -> a.timeout >= 0L
                                ? Pair.of(true, (int) a.timeout)
                                : Pair.of(false, 100))
                        : io.reactivex.Flowable.just(Pair.of(false, 100)))
                .subscribe(pair -> {
                    HelpPanel.Timer timer = helpPanel.timers[1];
                    timer.percent = pair.second;
                    timer.visible.set(pair.first);
                }));

        // Resuming clears the pause prompt flag, the tutorial countdown, the internet error and
        // the status text.
        addSubscription(paused.changes()
                .skip(1)
                .filter(off -> !off)
                .doOnNext(b -> pausePromptShown.set(false))
                .doOnNext(t -> pauseCountdown.set(-1))
                .doOnNext(o -> isInternetError.set(false))
                .subscribe(pr -> statusText.clear()));
        // Hiding an error drops a pending tutorial countdown.
        addSubscription(errorShown.changes()
                .skip(1)
                .filter(error -> !error)
                .subscribe(ev -> pauseCountdown.set(-1)));
        // When a command stops being in progress, recognition is set inactive, the sound-off hint
        // is shown if needed, the title leaves the voice help command for the course's name, and
        // the current phrase is shown again with index -1.
        addSubscription(commandInProgress.changes()
                .skip(1)
                .filter(updatePart -> !updatePart)
                .doOnNext(b -> send(new SetUpdateFunctionRequest(state -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(state);
                    builder.setLastAnswerIsInInterruptedOrInProgressState(false);
                    return builder.build();
                })))
                .doOnNext(b -> {
                    if (!soundEnabled.get()) {
                        showSoundOffHint();
                    }
                })
                .doOnNext(b -> answerRelayA.set(lessonManager.course.name))
                .map(a -> lessonManager.getCurrentPhrase())
                .subscribe(it -> lessonEngine
                        .showPhrase(-1, it, it, null)));
        // The 500 ms buffer runs on the main thread; for example three messages within one window
        // show only the third, and an empty window writes nothing.
        addSubscription(messageSubject.buffer(500L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(last -> !last.isEmpty())
                .map(last -> last.get(last.size() - 1))
                .map(last -> last == null ? null : last.toString())
                .subscribe(answerState.setter()));

        // Emits only when neither connected nor paused holds and the lesson is not finished, so
        // this stream writes only false into readyToPlay.
        addSubscription(rx.Observable.combineLatest(connected.changes(), paused.changes(), (connected, part) -> connected || part)
                .filter(active -> !active)
                .filter(b -> !finished.get())
                .subscribe(readyToPlay.setter()));

        // A true readyToPlay while running and not finished clears the previous answer and asks
        // for a repeat.
        addSubscription(readyToPlay.changes()
                .filter(populated -> populated)
                .filter(pause -> !paused.get())
                .filter(pause -> !finished.get())
                .doOnNext(__ -> prepareRepeat())
                .subscribe(t -> repeat(RepeatMode.SINGLE)));

        // True in examination mode with stepping recognition and explicit choice when the last
        // answer is neither interrupted, in progress nor already in step-by-step state.
        addSubscription(rx.Observable.combineLatest(examinationMode.changes(),
                recognitionMode.changes(),
                answerInProgress.changes(),
                answerInterrupted.changes(),
                (examinationMode, mode, lastAnswerIsInInterruptedOrInProgressState, lastAnswerInStepByStepState) ->
                        examinationMode
                                && mode.is(RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE)
                                && !lastAnswerIsInInterruptedOrInProgressState
                                && !lastAnswerInStepByStepState)
                .subscribe(lastAnswerInStepByStep.setter()));

        // listenAnswerAllowed holds in examination mode when the last answer is interrupted, in
        // progress or stepped. Each value waits until suspended.changes() emits false, and a newer
        // value replaces one still waiting.
        addSubscription(rx.Observable.combineLatest(examinationMode.changes().doOnNext(context -> timber.log.Timber.d("listenAnswerAllowed: examinationMode %b", context)),
                lastAnswerInterruptedOrInProgress.changes().doOnNext(context -> timber.log.Timber.d("listenAnswerAllowed: lastAnswerIsInInterruptedOrInProgressState %b", context)),
                lastAnswerInStepByStep.changes().doOnNext(context -> timber.log.Timber.d("listenAnswerAllowed: lastAnswerInStepByStepState %b", context)),
                (examinationMode, lastAnswerIsInInterruptedOrInProgressState, lastAnswerInStepByStepState) -> examinationMode && (lastAnswerIsInInterruptedOrInProgressState || lastAnswerInStepByStepState))
                .debounce(a -> suspended.changes().filter(off -> !off))
                .subscribe(listenAnswerAllowed.setter()));

        // Recognition is offered when sound is on, content can change, the content type's language
        // equals the section's phrase language and the mode is recognition, premium recognition or
        // stepping with explicit choice; an empty mode gives false.
        addSubscription(rx.Observable.combineLatest(soundEnabled.changes(), canChangeContent.changes(), contentType.changes(), recognitionMode.changes(),
                (sound, canChange, sectionType, recognitionModeHolder) -> sound
                        && canChange
                        && ContentTypeResolver.selectNative(sectionType) == SectionTypeMapper.getPhraseLanguage(lessonManager.getCurrentSection().sectionType)
                        && ArrayUtils.contains(recognitionModeHolder.orElse(null), new RecognitionMode[]{RecognitionMode.RECOGNITION,
                        RecognitionMode.PREMIUM_RECOGNITION,
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE}))
                .subscribe(recognitionAvailable.setter()));


        // The same rule for recording, with RECORDING_NO_RECOGNITION as the only accepted mode.
        addSubscription(rx.Observable.combineLatest(soundEnabled.changes(), canChangeContent.changes(), contentType.changes(), recognitionMode.changes(),
                (sound, canChange, sectionType, recognitionModeHolder) -> sound
                        && canChange
                        && ContentTypeResolver.selectNative(sectionType) == SectionTypeMapper.getPhraseLanguage(lessonManager.getCurrentSection().sectionType)
                        && ArrayUtils.contains(recognitionModeHolder.orElse(null), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION}))
                .subscribe(recordingAvailable.setter()));

        // startWith gives combineLatest a hint set before any event arrives. Since HINT_GROUPS is
        // empty, the hint shows only for a stepped answer or during voice detection.
        addDisposable(io.reactivex.Flowable.combineLatest(
                lastAnswerInStepByStep.observeRx2(),
                detectingVoice.observeRx2(),
                recognitionActive.observeRx2(),
                eventBus().observe(HintSetActivatedEvent.class).startWith(new HintSetActivatedEvent(HintSetGroup.NONE, HintSet.NONE)),
                (stepByStep, detectingVoice, recognizedCommand, currentSet) ->
                        stepByStep
                                || detectingVoice
                                || recognizedCommand && HINT_GROUPS.contains(currentSet.hintSetGroup))
                .subscribe(hintVisible.consumer()));

        // distinctUntilChanged keeps repeated identical texts from reaching onAnswerTextChanged.
        addDisposable(answerText.observeRx2()
                .map(CharSequence::toString)
                .distinctUntilChanged()
                .map(LessonInputEvents.TextChanged::new)
                .subscribe(this::onAnswerTextChanged));


        // Recognised text becomes the answer text except while readyToPlay holds or in keyboard
        // typing, where the user's own typing owns it.
        addDisposable(recognizedText.observeRx2()
                .filter(sequence -> !readyToPlay.get() && !recognitionMode.get().is(RecognitionMode.KEYBOARD_TYPING))
                .subscribe(answerText.consumer()));

        // In recording-only mode, question availability is followed only while a request is in
        // progress, skipping its current value, and is false otherwise; in other modes it is
        // followed directly. AskQuestionVisibility combines it with basket overview and sound.
        addDisposable(io.reactivex.Flowable.combineLatest(recognitionMode.observeRx2()
                        .switchMap(mode -> ArrayUtils.contains(mode.orElse(null), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION})
                                ? requestInProgress.observeRx2()
                                .switchMap(b -> b
                                        ? questionAvailable.observeRx2()
                                        .skip(1L)
                                        : io.reactivex.Flowable.just(false))
                                : questionAvailable.observeRx2()),
                basketOverviewActive.observeRx2(),
                soundEnabled.observeRx2(),
                AskQuestionVisibility.INSTANCE)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(askQuestionVisible.consumer()));

        addSubscription(rx.Observable.combineLatest(questionRecorded.changes(),
                basketOverviewActive.changes(),
                soundEnabled.changes(),
                AskQuestionButtonState.INSTANCE)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(askQuestionButtonEnabled.setter()));
        addSubscription(listeningToAnswer.changes().map(listeningToAnswer -> !listeningToAnswer).subscribe(answerInputEnabled.setter()));
        addSubscription(recording.changes().subscribe(recordingIndicator.setter()));
        addSubscription(rx.Observable.combineLatest(recording.changes(), listeningToAnswer.changes(), (isRecording, isListeningToAnswer) -> isRecording && !isListeningToAnswer).subscribe(recordingOnly.setter()));
        // Only the change to false sends the check event; skip(1) ignores the value current at
        // subscription.
        addSubscription(checkInternetActive.changes().skip(1).filter(activated -> !activated).map(a -> ConnectivityCheck.REQUEST).subscribe(check -> sendEvent(LessonEvent.CHECK_INTERNET_STATUS, check)));
        addSubscription(activeSubject.subscribe(isDetectingVoice.setter()));

        // The sound wave shows while lesson options have a value and the teacher speaks, media
        // plays or listening runs; each value waits for suspended to change to false.
        addSubscription(rx.Observable.combineLatest(teacherSpeaking.changes(), mediaPlaying.changes(), listening.changes(), lessonOptions.changes(), (speaking, playing, listening, options) -> lessonOptions.hasValue() && (speaking || playing || listening))
                .debounce(a -> suspended.changes().filter(off -> !off))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(soundWaveVisible.setter()));
        addDisposable(playbackActive.observeRx2()
                .debounce(pause -> suspended.observeRx2().filter(pr -> !pr))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(playbackIndicator.consumer()));

        // animating is both an input and the output; the result depends only on the ask-question
        // flag, listening and present lesson options.
        addSubscription(rx.Observable.combineLatest(askQuestionAvailable.changes(), listening.changes(), lessonOptions.changes(), animating.changes(), (enabled, speaking, options, animating) -> enabled && speaking && options.isPresent())
                .debounce(a -> suspended.changes().filter(off -> !off))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(animating.setter()));

        addSubscription(lessonManager.blockStates()
                .subscribe(blockState -> onBlockStateChanged(blockState)));
        // When idle turns false with recognition active, not paused and no explanation playing,
        // the tutorial is checked until the presenter stops; recognitionActive is tested again on
        // arrival.
        addSubscription(idle.changes()
                .filter(off -> !off && recognitionActive.get() && !paused.get() && !explanationPlaying.get())
                .compose(untilStopped())
                .filter(c -> recognitionActive.get())
                .subscribe(nil -> checkTutorial(false, false)));
        // When idle turns true during a recognition pause that has not shown its prompt, and the
        // tutorial is not done, the pause tutorial shows once.
        addSubscription(idle.changes()
                .filter(on -> on && recognitionActive.get() && paused.get() && !pausePromptShown.get())
                .compose(untilStopped())
                .filter(e -> recognitionActive.get() && !isTutorialDone.get())
                .subscribe(__ -> showPauseTutorial()));

        // Each countdown value is debounced by its own value in milliseconds, negatives as 0;
        // setting 3000 waits three seconds after the last change. Once idle is true and the
        // countdown is 0 or more, the countdown returns to -1 and the tutorial starts.
        addSubscription(rx.Observable.combineLatest(idle.changes(),
                        pauseCountdown.changes().debounce(delay -> rx.Observable.timer(Math.max(delay, 0), TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())),
                        (paused, elapsed) -> paused && elapsed >= 0)
                .filter(ready -> ready)
                .compose(untilStopped())
                .doOnNext(b -> pauseCountdown.set(-1))
                .subscribe(b -> startTutorial()));
        // Each finished answer resets the engine's retry counter.
        addSubscription(answerInProgress.changes().skip(1).filter(active -> !active).subscribe(b -> lessonEngine.retryCount = 0));

        // The overlay shows while the timer runs, or while busy, answer interrupted and paused all
        // hold.
        addSubscription(rx.Observable.combineLatest(timerRunning.changes(), busy.changes(), answerInterrupted.changes(), paused.changes(), (timer, busy2, playingListenAnswer, paused) -> timer || (busy2 && playingListenAnswer && paused))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(blockingOverlay.setter()));

        // Content may change for the six listed types (plain, slow or recorded, in either
        // language) with options present, and only when not speaking, in keyboard typing, or with
        // recognition active; the lambda's answerPlaying parameter is the recognitionActive value.
        addSubscription(rx.Observable.combineLatest(
                lessonOptions.changes(), speaking.changes(), recognitionActive.changes(), contentType.changes(), recognitionMode.changes(),
                (options, speaking, answerPlaying, contentType, recognitionType) ->
                        ArrayUtils.contains(contentType,
                                new ContentType[]{ContentKind.NATIVE,
                                        ContentKind.FOREIGN,
                                        FeedbackType.SLOW_FOREIGN,
                                        FeedbackType.SLOW_NATIVE,
                                        FeedbackType.RECORDED_FOREIGN,
                                        FeedbackType.RECORDED_NATIVE})
                                && options.isPresent()
                                && (!speaking || recognitionType.is(RecognitionMode.KEYBOARD_TYPING) || answerPlaying))
                .subscribe(canChangeContent.setter()));

        // busyIndicatorOff needs listenAnswerAllowed and a mode that is neither recording-only nor
        // stepping, or recording-only with no playback; recording-only during playback gives
        // false.
        addDisposable(io.reactivex.Flowable.combineLatest(listenAnswerAllowed.observeRx2(), playbackActive.observeRx2(), recognitionMode.observeRx2(), (canChange, sound, recognitionModeHolder) -> recognitionModeHolder.isPresent() &&
                ((!ArrayUtils.contains(recognitionModeHolder.get(), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION,
                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE}))
                        ||
                        (!sound && ArrayUtils.contains(recognitionModeHolder.get(), new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION}))) && canChange)
                .debounce(pause -> suspended.observeRx2().filter(pr -> !pr))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(busyIndicatorOff.consumer()));

        addDisposable(io.reactivex.Flowable.combineLatest(translationLoaded.observeRx2(), requestInProgress.observeRx2(), (translate, requestInProgress) -> translate && !requestInProgress).subscribe(answerListenable.consumer()));
        // Because && binds tighter than ||, the keyboard-typing condition qualifies only the
        // interrupted-answer term; each other term suffices on its own when content can change.
        addDisposable(io.reactivex.Flowable.combineLatest(
                canChangeContent.observeRx2(),
                paused.observeRx2(),
                recognitionActive.observeRx2(),
                answerPlaying.observeRx2(),
                translationLoaded.observeRx2(),
                lastAnswerInterruptedOrInProgress.observeRx2(),
                recognitionMode.observeRx2(),
                (canChange, pause, sound, playAnswer, translate, explanationOfIncorrect, recognitionModeHolder) -> canChange && (
                        pause || playAnswer || sound || translate || explanationOfIncorrect && recognitionModeHolder.is(RecognitionMode.KEYBOARD_TYPING)))
                .debounce(pause -> suspended.observeRx2().filter(pr -> !pr))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(busyIndicatorOn.consumer()));
    }

    /**
     * Null before a manager exists.
     */
    public Course getCourse() {
        if (lessonManager == null) return null;
        return lessonManager.course;
    }

    public void startTutorial() {
        timber.log.Timber.d("tutorialStart() called");
        handleHelpCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_TUTORIAL);
    }

    public MANAGER getManager() {
        return lessonManager;
    }

    /**
     * Asks for the current hint set group first, then ends the tutorial with DONE_ALTERNATE when
     * immediate, DONE_AUTO_RESUME when the group resumes the lesson itself, and DONE otherwise.
     */
    public void stopTutorial(boolean immediately) {
        timber.log.Timber.d("tutorialStop() called with: interruptForAction = %b", immediately);
        whenReady(request(new GetCurrentHintSetGroup()), hintSetGroup -> {
            if (HINT_GROUPS.contains(hintSetGroup))
                send(new RemoveFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.START_RECOGNITION_IN_KEY_PHRASE_DETECTION));
            handleHelpCommand(ProgramStep.VOICE_HELP,
                    ProgramStep.HELP_TUTORIAL,
                    immediately
                            ? ProgramStep.DONE_ALTERNATE
                            : hintSetGroup.isAutoResumeLesson()
                            ? ProgramStep.DONE_AUTO_RESUME
                            : ProgramStep.DONE);
        });
    }


    @Override
    public void onStartClicked(final View view) {
        // Only a CONFIRMED answer to the dialog leads to the contact-support request.
        Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_LONG_CLICK, "Lesson.Help");
        execute(request(new ShowConfirmationMessageRequest(null,
                MessageAccessor.getFormattedMessage(PromptId.ACTION_SPEAK_QUESTION_TO_TEACHER_INSTRUCTIONS, MessageAccessor.getMessage(PromptId.SETTINGS_SUPPORT_EMAIL)),
                MessageAccessor.getMessage(PromptId.ACTION_SPEAK_QUESTION_TO_TEACHER_CONTACT),
                MessageAccessor.getMessage(PromptId.ACTION_CANCEL)))
                .filter(a -> a == ConfirmationResult.CONFIRMED)
                .flatMapSingleElement(a -> request(new ContactSupportRequest()))
                .ignoreElement());
    }


    /**
     * Scans the manager's event log from the start and returns the date of the first
     * PROGRAM_STARTED event, or null when there is none.
     */
    public Date getProgramStartDate() {
        return (Date) rx.Observable.from(lessonManager.getEvents())
                .filter(event -> event.matches(TrainingEventType.PROGRAM_STARTED))
                .map(TrainingEvent::getDate)
                .toBlocking()
                .firstOrDefault(null);
    }

    @Override
    public void onPauseClicked(View view) {
        timber.log.Timber.d("onMenuClicked() called");
        Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Menu");
        send(new OpenMenuRequest());
    }


    public rx.Observable<SessionController> getBlockStream() {
        return lessonManager.blockStates();
    }

    /**
     * Ignored unless clicks are possible and next is enabled. With nextViaVoiceHelp it sends
     * HELP_NEXT; otherwise only keyboard typing acts: an interrupted or in-progress answer gets
     * HELP_LISTEN_ANSWER, basket overview HELP_NEXT, anything else skipPhrase. Other modes do
     * nothing.
     */
    @Override
    public void onSkipClicked(final View view) {
        timber.log.Timber.d("onNextClicked");

        Analytics.logEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Next");

        if (!canHandleClick()) return;
        if (!nextEnabled.get()) {
            timber.log.Timber.w("onNextClicked: ignoring incorrect click");
            return;
        }
        if (nextViaVoiceHelp.get()) onHelpCommand(ProgramStep
                .VOICE_HELP, ProgramStep.HELP_NEXT);
        else {
            if (recognitionMode.get().is(RecognitionMode.KEYBOARD_TYPING)) {
                if (lastAnswerInterruptedOrInProgress.get() || basketOverviewActive.get()) {
                    if (lastAnswerInterruptedOrInProgress.get())
                        onHelpCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_LISTEN_ANSWER);
                    else
                        onHelpCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_NEXT);
                } else {
                    skipPhrase();
                }
            }
        }

    }

    public int getLessonStepCount() {
        LessonSettings lessonSettings = lessonManager.lessonSettings;
        // Default settings stand in when no lesson settings are loaded, so a length is always
        // returned.
        return lessonSettings == null ? new LessonSettings.Builder().build().resolveLessonLength() : lessonSettings.resolveLessonLength();
    }

    @Override
    public void onMuteClicked(View v)
    {
        timber.log.Timber.d("onPlayPauseClicked() called with: v = %s", v);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getModelName() + ".PlayPause");
        if (!isInteractionAvailable())
        {
            return;
        }

        // While isPausing holds, the press goes through runAfterPause, which still runs it at once
        // unless muted.
        if (isPausing.get())
        {
            runAfterPause(() -> handlePlayPauseClick(PressType.SINGLE));
        }
        else
        {
            handlePlayPauseClick(PressType.SINGLE);
        }
    }

    /**
     * Null when no lesson settings are loaded; the total is the resolved lesson length and the
     * other two durations come from the manager.
     */
    public ProgramTimings buildLessonConfig(long time)
    {
        if (lessonManager.lessonSettings == null)
        {
            return null;
        }
        final ProgramTimings.Builder builder = new ProgramTimings.Builder();
        builder.setElapsedDuration(lessonManager.getElapsedDuration());
        builder.setRemainingDuration(lessonManager.getRemainingDuration());
        builder.setTotalDuration(lessonManager.lessonSettings.resolveLessonLength());
        return builder.build();
    }

    @Override
    public void onPromptClicked(View v)
    {
        timber.log.Timber.d("onPromptClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Prompt");
        if (!isInteractionAvailable())
        {
            return;
        }
        activateAutoCommand(ProgramStep.HELP_ON_DEMAND);
    }

    /**
     * Delegates to PhraseStateHelper, which reads the manager's event log; all arguments pass
     * through in order together with the manager and the Moshi instance.
     */
    public Pair<PhraseTheme, PhraseResult.RecognitionData> createRecognitionRequest(ContentType contentType,
                                                                                  int index,
                                                                                  boolean firstOption,
                                                                                  boolean secondOption,
                                                                                  boolean thirdOption,
                                                                                  boolean fourthOption,
                                                                                  ActionType[] actions)
    {
        return PhraseStateHelper.getRecognitionDataFromEventLog(
                contentType,
                index,
                firstOption,
                secondOption,
                thirdOption,
                fourthOption,
                actions,
                lessonManager,
                eventBus
        );
    }

    @Override
    public void onRetryClicked(View v)
    {
        if (!isInteractionAvailable())
        {
            return;
        }

        // While editing, the tap asks for on-demand typing; otherwise the base class handles it.
        if (isEditing.get())
        {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.ManualRecognitionResultEdit");
            activateAutoCommand(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.TYPE_TEXT_ON_DEMAND);
        }
        else
        {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.WrongRecognitionResultEdit");
            super.onRetryClicked(v);
        }
    }

    /**
     * Runs only when interaction is available and the step is complete. After the hint set group
     * arrives, the first matching state wins: answering stops recording, recognising reactivates
     * or completes recognition, done recognises on demand, ready trains translation or original,
     * and busy trains pronunciation.
     */
    @Override
    public void onNextClicked(View v)
    {
        timber.log.Timber.d("onRecognizeOnDemandClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                isAnswering.get() ? "Lesson.StopRecording" : "Lesson.RecognizeOnDemand");
        if (!isInteractionAvailable())
        {
            return;
        }

        if (!isStepCompleted.get())
        {
            timber.log.Timber.w("onRecognizeOnDemandClicked: ignoring incorrect click");
            return;
        }
        subscribeSingle(request(new GetCurrentHintSetGroup()), hintGroup -> {
            // HINT_GROUPS holds no groups, so autoPlay is always false here.
            boolean autoPlay = isMuted.get() && HINT_GROUPS.contains(hintGroup);
            runAfterPause(() -> {
                if (autoPlay)
                {
                    handlePlayPauseClick(PressType.AUTO);
                }
                else if (isAnswering.get())
                {
                    postEvent(new StopRecordingRequested());
                }
                else if (isRecognizing.get())
                {
                    if (isRecording.get())
                    {
                        sendCommand(new ReactivateRecognition(ReactivateRecognition.ActivationType.BUTTON));
                    }
                    else
                    {
                        sendCommand(new CompleteRecognition());
                    }
                }
                else if (isDone.get())
                {
                    activateAutoCommand(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.RECOGNIZE_ON_DEMAND);
                }
                else if (isReady.get())
                {
                    if (ContentTypeResolver.selectNative(recognitionState.get()) == ContentKind.NATIVE)
                    {
                        activateAutoCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_TRAIN_TRANSLATION);
                    }
                    else
                    {
                        activateAutoCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_TRAIN_ORIGINAL);
                    }
                }
                else if (isBusy.get())
                {
                    if (ContentTypeResolver.selectNative(recognitionState.get()) == ContentKind.NATIVE)
                    {
                        // Paused or stopped picks the variant that pauses again when done.
                        activateAutoCommand(ProgramStep.VOICE_HELP, !isPaused.get() && !isStopped.get() ? ProgramStep.HELP_TRAIN_TRANSLATION_PRONUNCIATION : ProgramStep.HELP_TRAIN_TRANSLATION_PRONUNCIATION_PAUSE_ON_DONE);
                    }
                    else
                    {
                        activateAutoCommand(ProgramStep.VOICE_HELP, !isPaused.get() && !isStopped.get() ? ProgramStep.HELP_TRAIN_ORIGINAL_PRONUNCIATION : ProgramStep.HELP_TRAIN_ORIGINAL_PRONUNCIATION_PAUSE_ON_DONE);
                    }
                }
            });
        });
    }

    /**
     * First asks for a rating when results were sent, force is false and the lesson number exceeds
     * 5, so lesson 6 asks and lesson 5 does not. Then, if sent, a standalone activity emits true
     * and any other posts TaskCompletedEvent(false) and emits the exit request's answer; if not
     * sent, it emits false.
     */
    protected Single<Boolean> shouldAutoResume(LessonRecord<LESSON_EXTRAS> record, boolean alreadyAutoResumed, boolean lessonStarted)
    {
        return (alreadyAutoResumed && !lessonStarted && getManager().lessonSettings.lessonNumber > 5L ?
                request(new RateIfNecessaryRequest()).ignoreElement() : Completable.complete())
            .andThen(alreadyAutoResumed ? request(new IsStandaloneActivityRequest()).flatMap(shouldAutoResumeAction -> shouldAutoResumeAction.booleanValue() ?
                        Single.just(Boolean.valueOf(alreadyAutoResumed)) :
                        Completable.fromAction(() -> postEvent(new TaskCompletedEvent(false))).andThen(request(new ExitRequest()))) :
                    Single.just(Boolean.valueOf(alreadyAutoResumed)));
    }

    @Override
    public void shutdown()
    {
        // The base class shuts down first; then the countdown, the manager and the looper are
        // released in that order.
        super.shutdown();

        if (this.subscription != null)
        {
            this.subscription.unsubscribe();
            this.subscription = null;
        }

        lessonManager.release();

        if (this.handler != null)
        {
            // Drops queued presses and commands so none runs against the released manager.
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.handlerThread != null)
        {
            this.handlerThread.quit();
        }
    }

    @Override
    public void onKnowClicked(View v)
    {
        timber.log.Timber.d("onReplayClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Replay");
        if (!isInteractionAvailable())
        {
            return;
        }

        if (!isFinalResult.get())
        {
            timber.log.Timber.w("onReplayClicked: ignoring incorrect click");
            return;
        }
        runAfterPause(() -> {
            // Foreign when the recognition state is foreign, or in keyboard typing when the
            // program's content type is foreign; this picks the original rather than the
            // translation.
            boolean foreign = ContentTypeResolver.selectNative(recognitionState.get()) == ContentKind.FOREIGN
                    || recognitionModes.get().contains(RecognitionMode.KEYBOARD_TYPING) && ContentTypeMapper.toContentType(
                    lessonManager.getPhraseSelectionRequest().learningProgramType) == ContentKind.FOREIGN;
            if (!isPaused.get() && !isStopped.get())
            {
                activateAutoCommand(ProgramStep.VOICE_HELP, foreign ? ProgramStep.HELP_ORIGINAL : ProgramStep.HELP_TRANSLATION);
            }
            else
            {
                activateAutoCommand(ProgramStep.VOICE_HELP, foreign ? ProgramStep.HELP_ORIGINAL_PAUSE_ON_DONE : ProgramStep.HELP_TRANSLATION_PAUSE_ON_DONE);
            }
        });
    }

    /**
     * An empty optional gives an empty Maybe. Otherwise the lesson is set, then the value
     * initialized holds at that moment is emitted on the main thread, tracked as
     * "loadingNextLesson".
     */
    protected Maybe<Boolean> loadNextLesson2(Single<Optional<MANAGER>> managerSingle)
    {
        return managerSingle.filter(Optional::isPresent)
                .map(Optional::get)
                .flatMap(manager -> setLesson(manager).andThen(Maybe.fromCallable(() -> (Boolean) initialized.get())))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(trackLoadingMaybe("loadingNextLesson"));
    }

    @Override
    public void onForgotClicked(View v)
    {
        timber.log.Timber.d("onStopClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Stop");
        if (!isInteractionAvailable())
        {
            return;
        }

        // While loading in the background the stop must succeed first (SKIPPED or SUCCESS); then
        // the state is saved and the exit request sent. A failed stop ends the flow there.
        subscribeCompletable((isBackgroundLoading.get() ? checkStopSucceeded() : Single.just(Boolean.TRUE))
                .flatMap(result -> result
                        ? saveLessonState()
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .flatMap(saved -> request(new ExitRequest(true)))
                        : Single.just(Boolean.FALSE))
                .ignoreElement());
    }

    /**
     * Everything runs on the lesson looper in posting order. After a running repair is cancelled:
     * if initialized and the program is not stopped (or the press ignores stopping), it pauses or
     * resumes by press type; otherwise a stopped lesson re-checks its type and presses again, and
     * anything else sends the results.
     */
    public void handlePlayPauseClick(PressType pressType)
    {
        timber.log.Timber.d("handlePlayPauseClick: clickType=%s; thread=%s", pressType, Thread.currentThread().getName());
        handler.post(() -> {
            // Checked inside the posted work because shutdown can happen between posting and
            // running.
            if (isShutdown())
            {
                return;
            }
            if (!isInteractionAvailable())
            {
                return;
            }

            cancelRepair();

            boolean ignoreStopped = pressType == PressType.AUTO_IGNORE_STOPPED;

            if ((Boolean) initialized.get() && (!isStarted.get() || ignoreStopped))
            {
                // isActive is false while the program runs (onResume and onStart set it so), so
                // this branch pauses.
                if (!isActive.get() && !isStopped.get())
                {
                    switch (pressType)
                    {
                        case LONG:
                        {
                            // A long press with a voice help command running and RECORD available
                            // resumes; otherwise it switches to a long manual pause, telling the
                            // manager whether voice commands use a signal.
                            if ((Boolean) commandInProgress.get() && lessonManager.getAvailableActions() != null &&
                                    lessonManager.getAvailableActions().contains(ActionType.RECORD))
                            {
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.RESUME);
                            }
                            else
                            {
                                boolean useSignal = lessonManager.getSectionSettings()
                                        .sectionSettingsExtra.userSettings.voiceCommandRequestType == InputType.SIGNAL;
                                switchToCommandQuiet(null, useSignal,
                                        ProgramStep.SERVICE_NO_INTERRUPT,
                                        ProgramStep.PAUSE_MANUAL_LONG);
                            }
                            break;
                        }
                        case SINGLE_HEADSET:
                        {
                            // The four modes without live recognition count as silent;
                            // recognitionModes must hold a value here or get() fails.
                            boolean isSilentMode = ArrayUtils.contains(recognitionModes.get().get(),
                                    new RecognitionMode[]{RecognitionMode.NO_RECOGNITION,
                                    RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                    RecognitionMode.RECORDING_NO_RECOGNITION,
                                    RecognitionMode.KEYBOARD_TYPING});
                            if (!isSilentMode)
                            {
                                // Outside silent modes, a headset press plays the original when
                                // typing under recognition without recording, no command running,
                                // slow pronunciation off and a foreign program; while recognising
                                // and recording it reactivates recognition instead.
                                if (!(Boolean) commandInProgress.get() && isKeyboardTyping.get() && isRecognizing.get() && !isRecording.get() &&
                                        !lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.slowPronunciationEnabled &&
                                        ContentTypeMapper.toContentType(lessonManager.getPhraseSelectionRequest().learningProgramType) == ContentKind.FOREIGN)
                                {
                                    sendCommand(new ActivateVoiceCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_ORIGINAL));
                                    break;
                                }
                                else if (isRecognizing.get() && isRecording.get())
                                {
                                    sendCommand(new ReactivateRecognition(ReactivateRecognition.ActivationType.HEADSET));
                                    break;
                                }
                            }
                            requestService(ProgramStep.SERVICE_NO_INTERRUPT,
                                    isSilentMode ? ProgramStep.PAUSE_MANUAL_LONG_ALTERNATE : ProgramStep.PAUSE_MANUAL_LONG);
                            break;
                        }
                        case DOUBLE_HEADSET:
                        {
                            requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.HELP_REPEAT);
                            break;
                        }
                        case SINGLE:
                        {
                            requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.PAUSE_MANUAL);
                            break;
                        }
                    }
                }
                else
                {
                    // Paused or stopped: settings are fetched again by blocking and mirrored into
                    // the mode observables before the section starts or resumes.
                    long pauseToCountAdjust = 0;
                    PhraseSelectionRequest selectionRequest = lessonManager.getPhraseSelectionRequest();
                    PhraseSettings phraseSettings = (PhraseSettings) request(new GetSectionSettings(
                            lessonManager.course,
                            selectionRequest)).blockingGet();
                    // isLoading takes the pending-pause flag, so availability stays off while a
                    // pause request is still in flight.
                    isLoading.set(isPaused.get());
                    recognitionModes.set(Optional.ofNullable(phraseSettings.sectionSettingsExtra.userSettings.workMode));
                    helpType.set(Optional.ofNullable(phraseSettings.sectionSettingsExtra.userSettings.
                            helpType));
                    sectionType.set(Optional.ofNullable(phraseSettings.sectionType));

                    LessonSettings currentSettings = lessonManager.lessonSettings;
                    LessonSettings settings = (LessonSettings) request(new GetLessonSettingsRequest<>
                            (currentSettings == null ?
                                    new LessonSettings.Builder().build() :
                                    currentSettings)).blockingGet();

                    // A stopped section starts fresh with the new settings, unless the press
                    // ignores stopping.
                    if ((Boolean) alreadyStopped.get() && !ignoreStopped)
                    {
                        lessonManager.startSection(settings, phraseSettings, alternativesResolver);
                        alreadyStopped.set(false);

                        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.SECTION_START, new LessonConfig(settings, phraseSettings));
                    }
                    else
                    {
                        switch (pressType)
                        {
                            case LONG:
                            {
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.RESUME_MANUAL_LONG);
                                break;
                            }
                            case SINGLE_HEADSET:
                            {
                                boolean isSilentMode = ArrayUtils.contains(recognitionModes.get().get(),
                                        new RecognitionMode[]{RecognitionMode.NO_RECOGNITION,
                                        RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                        RecognitionMode.RECORDING_NO_RECOGNITION,
                                        RecognitionMode.KEYBOARD_TYPING});
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT,
                                        isSilentMode ? ProgramStep.RESUME_MANUAL_LONG_ALTERNATE : ProgramStep.RESUME_MANUAL_LONG);
                                break;
                            }
                            case DOUBLE_HEADSET:
                            {
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.HELP_REPEAT);
                                break;
                            }
                            case SINGLE:
                            {
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.RESUME);
                                break;
                            }
                        }

                        if (isActive.get())
                        {
                            // A short pause since the last event still counts toward the lesson time
                            if (!ArrayUtils.contains(helpState, new PauseType[]{PhraseEvent2.MENU_OPENING, PhraseEvent2.CONNECTION_SPEED_TEST}) && !ignoreStopped)
                            {
                                // For example, with maxPauseToCountLength of 5000 ms, resuming
                                // 3000 ms after the last logged event passes 3000 to resume, and
                                // after 7000 ms passes 0. Math.max keeps a clock set backwards
                                // from giving a negative gap.
                                List<TrainingEvent> events = lessonManager.getEventLog();
                                if (!ListUtils.isEmpty(events))
                                {
                                    Date lastPause = events.get(events.size() - 1).getDate();
                                    long timeElapsedMs = Math.max(0, System.currentTimeMillis() - lastPause.getTime());
                                    if (timeElapsedMs <= phraseSettings.sectionSettingsExtra.maxPauseToCountLength)
                                    {
                                        timber.log.Timber.d("handlePlayPauseClick: resumed program within maxPauseToCountLength threshold. Appending difference %dms", timeElapsedMs);

                                        pauseToCountAdjust = timeElapsedMs;
                                    }
                                    else
                                    {
                                        timber.log.Timber.d("handlePlayPauseClick: resumed program after the maxPauseToCountLength threshold. Ignoring difference %dms", timeElapsedMs);
                                    }
                                }
                            }

                            // Resumes the manager only when paused; with AUTO_IGNORE_STOPPED on a
                            // stopped program that is not paused, only the service command goes
                            // out.
                            lessonManager.resume(settings, phraseSettings, alternativesResolver, pauseToCountAdjust, ignoreStopped);
                        }
                    }
                }
            }
            else if ((Boolean) alreadyStopped.get())
            {
                // Presses again with the same type once the lesson type check emits; an empty
                // check ends it.
                subscribeMaybe(isLessonTypeAvailable(), result -> handlePlayPauseClick(pressType));
            }
            else
            {
                // Neither ready to run nor marked stopped: the press saves and sends the results
                // instead.
                subscribeCompletable(sendResults().ignoreElement());
            }
        });
    }

    /**
     * Reads lessonSettings without a null check, so a lesson must be loaded.
     */
    Maybe<Boolean> isLessonTypeAvailable()
    {
        return checkLessonLength(lessonManager.lessonSettings.lessonType);
    }

    public boolean endsWithSection(BottomBarCommand bottomBarCommand, CommandType type)
    {
        // Expects at least one voice command in the item; only the last one is compared with type.
        return bottomBarCommand instanceof VoiceCommandItem &&
                ((VoiceCommandItem) bottomBarCommand).voiceCommands[((VoiceCommandItem) bottomBarCommand).voiceCommands.length - 1] ==
                        type;
    }

    Maybe<Boolean> checkLessonLength(LessonPace lessonType)
    {
        // Deferred so the settings are read at subscription; default settings stand in when none
        // are loaded.
        return Maybe.defer(() -> {
            LessonLength settings = lessonManager.lessonSettings;
            if (settings == null)
            {
                settings = new LessonSettings.Builder().build();
            }

            return createLessonStep(settings.requestedLessonLength, lessonType, settings.resolveLessonLength());
        });
    }

    public void dispatchEvent(TrainingEventType type, Object... params) {
        lessonManager.logEvent(type, params);
    }

    /**
     * A null result counts as a failure and shows nothing. Otherwise analytics use the request's
     * text for an empty list or the first response's phrase and source language, and the details
     * command is sent even for an empty list.
     */
    public void onAdvancedTranslationLoaded(TranslationRequest translationRequest,
                                            List<TranslationResponse> result)
    {
        if (result == null)
        {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "ADVANCED_TRANSLATION_LOADING");
        }
        else
        {
            if (result.isEmpty())
            {
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.ADVANCED_TRANSLATION_LOADED,
                        String.format("phrase=%s; fromLanguage=%s; toLanguage=%s",
                                translationRequest.text, translationRequest.fromLanguage, translationRequest.toLanguage));
            }
            else
            {
                TranslationResponse response = result.get(0);
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.ADVANCED_TRANSLATION_LOADED,
                        String.format("phrase=%s; fromLanguage=%s; toLanguage=%s",
                                response.phrase, response.languageFrom, translationRequest.toLanguage));
            }
            sendCommand(new ShowTranslationDetailsCommand(result));
        }
    }

    public void onExplanationLoaded(PhraseTheme a_word, String explanation) {
        if (explanation == null) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "EXPLANATION_LOADING");
            // A failed load puts the lesson into an error pause that does not allow resume.
            resetRecognition();

        } else {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.EXPLANATION_LOADED, explanation);
            lessonManager.setExplanation(a_word, explanation);
        }
    }

    public void setInputEnabled(boolean enabled) {
        isInputEnabled.setValue(enabled);
    }

    public void onPhraseLoaded(PhraseTheme a_word) {
        if (a_word == null) {
            resetRecognition();
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "PHRASE_LOADING");

        } else {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PHRASE_LOADED, a_word);
            lessonManager.removePhrase(a_word);
        }
    }

    public void onTranslationLoaded(PhraseTheme a_word, String translation) {
        if (translation == null) {
            resetRecognition();
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "TRANSLATION_LOADING");

        } else {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.TRANSLATION_LOADED, translation);
            lessonManager.setTranslation(a_word, translation);
        }
    }

    void handlePlayerError() {
        // Asks the engine for a player-error pause.
        requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.PAUSE_PLAYER_ERROR);
    }

    /**
     * Posted to the looper. The chain is dropped when interaction is unavailable, or when the
     * program is stopped (isStarted) unless the press is AUTO_IGNORE_STOPPED. Once the manager
     * takes it and the lesson is paused, the same press goes to handlePlayPauseClick, which
     * resumes.
     */
    public void activateCommand(final PressType pressType, CommandType... commands) {
        timber.log.Timber.d("activateCommand: %1$s", commands == null ? null : TextUtils.join(",", commands));
        handler.post(() -> {
            if (!isInteractionAvailable()) return;
            //noinspection ConstantConditions
            boolean ignoreStopped = pressType == PressType.AUTO_IGNORE_STOPPED;
            if (!isStarted.getValue() || ignoreStopped) {
                sendCommand(isReady -> {
                    if (isReady && isActive.getValue()) {
                        handlePlayPauseClick(pressType);
                    }
                }, commands);
            } else {
                timber.log.Timber.d("activateCommand: learning program is stopped - skipping");
            }
        });
    }

    /**
     * Only a running program (isActive false) is paused; isPaused marks the request in flight
     * until onPaused clears it.
     */
    public void pauseLesson(PauseType pauseType) {
        timber.log.Timber.d("pauseLesson: %1$s", pauseType);
        if (!isActive.getValue()) {
            isPaused.setValue(Boolean.TRUE);
            lessonManager.pause(pauseType);
        }
    }

    public void activateAutoCommand(CommandType... commands) {
        activateCommand(PressType.AUTO, commands);
    }

    void activateAutoCommandIfReady(CommandType... commands) {
        // A stopped program (isStarted or alreadyStopped) gets AUTO_IGNORE_STOPPED so tutorial and
        // help chains still reach the engine.
        activateCommand(isStarted.getValue() || alreadyStopped.getValue() ? PressType.AUTO_IGNORE_STOPPED : PressType.AUTO, commands);
    }

    public void activateCommandSafely(CommandType... commands) {
        // A chain beginning with VOICE_HELP must have a second entry, which is read;
        // activateAutoCommand below does not pass through this method again.
        runAfterPause(() -> {
            //Activate the command only when no command filter consumed it
            if (commandFilter == null || !commandFilter.call(commands)) {
                //VOICE_HELP followed by HELP_EXCLUDE asks to exclude the current phrase
                if (commands[0] == ProgramStep.VOICE_HELP && commands[1] == ProgramStep.HELP_EXCLUDE) {
                    confirmPhraseExclude();
                } else {
                    activateAutoCommand(commands);
                }
            }
        });
    }

    /**
     * While muted the runnable is parked in pendingAction and the tutorial paused:
     * stopTutorial(true) when the manager reports a hint set other than NONE, else
     * tutorialPause(true, false); onPaused runs it later. Otherwise it runs at once on the
     * caller's thread.
     */
    void runAfterPause(Runnable runnable) {
        if (isMuted.getValue()) {
            pendingAction = runnable;
            if (lessonManager.getPhraseStats() != null && lessonManager.getPhraseStats() != HintSet.NONE) {
                stopTutorial(true);
            } else {
                tutorialPause(true, false);
            }
        } else {
            runnable.run();
        }
    }

    public void callActionEnsurePaused(Runnable action) {
        // On the looper: skipped when not available, run at once when paused, otherwise parked
        // until the PAUSE_FOR_ACTION pause reaches onPaused.
        handler.post(() -> {
            if (!isVisible.getValue()) {
                timber.log.Timber.d("callActionEnsurePaused: learning program interaction is not available. Skipping...");
                return;
            }
            if (isActive.getValue()) {
                action.run();
            } else {
                pendingAction = action;
                pauseLesson(PhraseEvent2.PAUSE_FOR_ACTION);
            }
        });
    }

    public void activateTutorial(final int delayMillis, final HintSetGroup hintSetGroup) {
        timber.log.Timber.d("activateTutorial() called with: delayMillis = %s; hintSetGroup = %s", delayMillis, hintSetGroup);
        handler.post(() -> {
            // The action sets the hint set group and the countdown; bindActions then starts the
            // tutorial after delayMillis once idle. When the lesson is neither paused nor
            // available, nothing happens and no pause is requested.
            Runnable action = () -> {
                dispatch(new SetCurrentHintSetGroup(hintSetGroup));
                pauseCountdown.setValue(delayMillis);
            };
            //Вызывать действие необходимо только при условии аналогично callActionEnsurePause"
            if (isActive.getValue()) {
                action.run();
            } else if (isVisible.getValue()) {
                pendingAction = action;
                pauseLesson(PhraseEvent2.PAUSE_FOR_ACTION);
            }
        });
    }

    /**
     * Repairs speech recognition and text-to-speech, then continues with a single press.
     */
    void activateSingleCommand() {
        // A null text-to-speech type makes repairLesson derive the type from the learning program;
        // the callback then presses play/pause once.
        repairLesson(true, null, true, null, ignore -> {
            handlePlayPauseClick(PressType.SINGLE);
        });
    }

    public CharSequence createWordClickableText(final CharSequence text, final ContentType contentType) {
        // A null text becomes empty. Clicking a word tracks it and, once paused, asks for an
        // advanced translation of the lowercased word. Program messages, translations and
        // voice-command messages count as native, explanations as foreign, other types by their
        // resolved language; a foreign term gets a native definition and the reverse. A null
        // content type only tracks the click.
        return RichTextUtils.linkify(text == null ? "" : text, word -> {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.Word: " + word);
            callActionEnsurePaused(() -> {
                if (contentType != null) {
                    ContentKind kind = ArrayUtils.contains(contentType, new ContentType[]{FeedbackType.PROGRAM_MESSAGE, FeedbackType.TRANSLATION, FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND}) ? ContentKind.NATIVE
                            : (contentType == FeedbackType.EXPLANATION) ? ContentKind.FOREIGN : ContentTypeResolver.selectNative(contentType);
                    String termLanguage = kind == ContentKind.FOREIGN ? lessonManager.course.foreignLanguage : lessonManager.course.nativeLanguage;
                    String definitionLanguage = kind == ContentKind.FOREIGN ? lessonManager.course.nativeLanguage : lessonManager.course.foreignLanguage;
                    requestAction(LessonPresenter2.PresenterCommand.CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION, termLanguage, new TranslationRequest(word.toLowerCase(), termLanguage, definitionLanguage));
                }
            });
        });
    }

    public void cancel() {
        // Cleared even when no countdown is running.
        repairRestartActive.setValue(Boolean.FALSE);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
            requestAction(LessonEvent.REPAIR_CANCELLED_NOTIFICATION);
        }
    }

    /**
     * Optionally resets the recognizer and toggles audio with it: program messages use plain
     * RECOGNITION, others the section work mode. Optionally redoes text to speech by clearing
     * initialized and expecting one initialisation. Then, once initialized is true (at once when
     * it already is and speech is not redone), it restores the content type on the main thread if
     * speech was redone and passes true to readyCallback.
     */
    void repairLesson(boolean toggleSpeechRecognition, final ContentType recognitionContentType,
                              final boolean repairTTS,
                      final ContentType ttsContentType,
                              rx.functions.Action1<Boolean> readyCallback) {
        timber.log.Timber.d("repair: repairSpeechRecognition=%1$b; repairTextToSpeech=%2$b; textToSpeechContentType=%3$s",
                toggleSpeechRecognition, repairTTS, ttsContentType);
        if (toggleSpeechRecognition) {
            RecognizerController recognizerController = execute(new GetRecognizerController(
                    ContentTypeResolver.isProgramMessage(recognitionContentType) ? RecognitionMode.RECOGNITION : lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode,
                    lessonManager.course,
                    lessonManager.getSectionSettings().sectionSettingsExtra.recognitionSettings)).blockingGet();
            recognizerController.reset();
            lessonManager.toggleAudio(false, recognizerController, context);
        }
        if (repairTTS) {
            initialized.setValue(Boolean.FALSE);
            // Only text to speech will report, so one: onEnd reaches decrementInitCounter, which
            // at zero lets checkInitialized set initialized again.
            pendingInitCount.set(1);
            lessonManager.prepareAudio(context);
        }

        //Waits for the audio to be initialized before the content type is restored
        addSubscription(ObservableBridge.asRxObservable(initialized)
                .filter(isInitialized -> isInitialized).take(1).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(a -> {
                    if (repairTTS) {
                        ContentType targetContentType = ttsContentType == null ? ContentTypeMapper.toContentType(lessonManager.shutdown().learningProgramType) : ttsContentType;
                        lessonManager.setContentType(targetContentType);
                    }
                })
                .subscribe(readyCallback));
    }

    /**
     * isAutoPlay holds while isFailed holds and the given count is above 0, but the count is
     * followed only while lessonItems contains OPERATIONAL_SUGGESTION; otherwise 0 is used, so a
     * count of 3 without that mode gives false. The caller disposes the result.
     */
    public io.reactivex.disposables.Disposable subscribeOperationalSuggestion(io.reactivex.Flowable<Integer> available) {
        return io.reactivex.Flowable.combineLatest(isFailed.toFlowable2(), lessonItems.toFlowable2()
                        .switchMap(optional -> optional.contains(SuggestionMode.OPERATIONAL_SUGGESTION) ? available : io.reactivex.Flowable.just(0)),
                (a, b) -> a && b > 0).subscribe(isAutoPlay.asConsumer());
    }

    /**
     * Marks the check active and hands the view a listener. checked lets only the first callback
     * act: onStart sends startCommand and onStop sends stopCommand. Null arrays only change the
     * log text.
     */
    void checkInternetStatus(final CommandType[] startCommand, final CommandType[] stopCommand) {
        timber.log.Timber.d("checkInternetStatus() called with: internetConnectionRestoredCommand = [%s]; checkStatusCancelledCommand = [%s]",
                startCommand == null ? "" : StringUtils.join(",", startCommand),
                stopCommand == null ? "" : StringUtils.join(",", stopCommand));
        checkInternetActive.setValue(Boolean.TRUE);
        final ValueHolder<Boolean> checked = new ValueHolder<>(Boolean.FALSE);
        requestAction(LessonEvent.CHECK_INTERNET_STATUS, new StateListener() {
            @Override
            public void onStop() {
                // The cancel path (the check closed) also requires that the check is still marked
                // active, and it resets the engine's lessonIndex to 0 before sending stopCommand.
                if (!checked.getValue() && checkInternetActive.getValue()) {
                    lessonEngine.lessonIndex = 0;
                    checked.setValue(Boolean.TRUE);
                    timber.log.Timber.d("checkInternetStatus: internet connection check cancelled");
                    activateAutoCommand(stopCommand);
                }
            }

            @Override
            public void onStart() {
                if (!checked.getValue()) {
                    checked.setValue(Boolean.TRUE);
                    timber.log.Timber.d("checkInternetStatus: internet connection gained");
                    activateAutoCommand(startCommand);
                }
            }
        });
    }

    /**
     * The express lesson is only available after the first lesson.
     */
    public void selectExpressLesson() {
        timber.log.Timber.d("selectExpressLesson");
        // Lesson 2 or later may switch, while lesson 1 gets the not-available notification. The
        // flow continues only when the stop is confirmed and the express step loads, then presses
        // play.
        if (lessonManager.lessonSettings.lessonNumber > 1) {
            subscribe(
                    confirmStopLesson().filter(PredicateFactory.identityPredicate()).flatMap(l -> checkLessonLength(LessonPace.EXPRESS)),
                    ignored -> handlePlayPauseClick(PressType.SINGLE)

            );
        } else {
            requestAction(LessonPresenter2.PresenterCommand.EXPRESS_LESSON_NOT_AVAILABLE_NOTIFICATION);
        }
    }

    protected io.reactivex.Single<Boolean> sendLessonResults() {
        // Not forced, so shouldAutoResume receives false.
        return doSendLessonResults(false);
    }

    /**
     * The request bundles course, start date, section, phrase and statistics results with settings
     * and extras. The force flag is passed unchanged to shouldAutoResume.
     */
    protected io.reactivex.Single<Boolean> doSendLessonResults(boolean force) {
        timber.log.Timber.d("sendLessonResults() called");
        // Additional phrase info is requested first; lessonManager.deactivate() is called while
        // the record is built, and the answer to sending the record feeds shouldAutoResume.
        return execute(new GetPhrasesAdditionalInfo()).map(list -> new LessonRecord<>(lessonManager.course, getLessonStartDate(),
                        lessonManager.getSectionResultsList(), list, lessonManager.deactivate(), lessonManager.getRecordings(),
                        lessonManager.lessonSettings, lessonManager.getLessonExtras()))
                .flatMap(request -> execute(request).flatMap(sent -> shouldAutoResume(request, sent, force)));
    }

    public void setCommandFilter(rx.functions.Func1<CommandType[], Boolean> commandFilter) {
        this.commandFilter = commandFilter;
    }

    /**
     * isVisible holds only when initialized, no switch pending, no no-interrupt service, no pause
     * or resume in flight, and the background stream allows; a pending pause alone makes it false.
     * isEnabled needs just initialized and the background. The caller disposes the returned
     * composite.
     */
    public io.reactivex.disposables.Disposable subscribeAvailability(io.reactivex.Flowable<Boolean> background) {
        final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

        subscriptions.add(io.reactivex.Flowable.combineLatest(
                initialized.toFlowable2().doOnNext(a -> timber.log.Timber.d("availability: initialized %1$b", a)),
                actionInProgress.toFlowable2().doOnNext(a -> timber.log.Timber.d("availability: switching %1$b", a)),
                listenAnswerPending.toFlowable2().doOnNext(a -> timber.log.Timber.d("availability: serviceNoInterrupt %1$b", a)),
                isPaused.toFlowable2().doOnNext(a -> timber.log.Timber.d("availability: pausing %1$b", a)),
                isLoading.toFlowable2().doOnNext(a -> timber.log.Timber.d("availability: resuming %1$b", a)),
                background.doOnNext(a -> timber.log.Timber.d("availability: external allowed %1$b", a)),
                (a, b, c, d, e, f) -> a && !b && !c && !d && !e && f
        ).doOnNext(a -> timber.log.Timber.d("availability: %1$b", a)).subscribe(isVisible.asConsumer()));

        subscriptions.add(io.reactivex.Flowable.combineLatest(
                initialized.toFlowable2().doOnNext(a -> timber.log.Timber.d("programInteractionButtonsEnabled: initialized %b", a)),
                background.doOnNext(a -> timber.log.Timber.d("programInteractionButtonsEnabled: external allowed %b", a)),
                (a, b) -> a && b)
                .doOnNext(a -> timber.log.Timber.d("programInteractionButtonsEnabled: %b", a)).subscribe(isEnabled.asConsumer()));

        return subscriptions;
    }

    /**
     * Deferred and subscribed on the lesson looper, so the resets run there in order with presses.
     * Flags, parked work and the handler are reset before the lesson is loaded, then the section
     * settings are mirrored into the mode observables, empty or false when settings or their extra
     * are missing. A null lesson completes at once after the resets.
     */
    public io.reactivex.Completable setLesson(final MANAGER lesson) {
        timber.log.Timber.d("setLesson: for data %1$s", lesson);
        return io.reactivex.Completable.defer(() -> {
            initialized.setValue(Boolean.FALSE);
            initializationFlag.setValue(Boolean.FALSE);
            isInternetError.setValue(Boolean.FALSE);
            isAnswerComplete.setValue(Boolean.FALSE);
            actionInProgress.setValue(Boolean.FALSE);
            listenAnswerPending.setValue(Boolean.FALSE);
            isProcessing.setValue(Boolean.FALSE);
            isWaiting.setValue(Boolean.FALSE);
            checkInternetActive.setValue(Boolean.FALSE);
            lessonWords.setValue(Optional.empty());
            lessonActions.setValue(Optional.empty());
            pendingAction = null;
            // Clears counters and debug text before the load, so nothing from the previous lesson
            // reaches the new one's callbacks.
            lessonEngine.reset2();
            lessonManager.load(lesson, ControllerState.FULL);
            postEvent(new LessonUpdatedEvent<>(lessonManager));
            // A null lesson, or one reporting itself stopped, counts as stopped.
            isStarted.setValue(lesson == null || lesson.isStopped());
            recognitionModes.setValue(Optional.ofNullable(lessonManager.getSectionSettings() != null && lessonManager.getSectionSettings().sectionSettingsExtra != null ? lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode : null));
            lessonItems.setValue(Optional.ofNullable(lessonManager.getSectionSettings() != null && lessonManager.getSectionSettings().sectionSettingsExtra != null ? lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.helpType : null));
            busy.setValue(lessonManager.getSectionSettings() != null && lessonManager.getSectionSettings().sectionSettingsExtra != null ? lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.speechRecognitionCorrectionEnabled : false);
            sessionInfos.setValue(Optional.ofNullable(lessonManager.getSectionSettings() == null ? null : lessonManager.getSectionSettings().sectionType));
            isKeyboardTyping.setValue(Boolean.FALSE);
            isFailed.setValue(Boolean.FALSE);
            isHighlighted.setValue(Boolean.FALSE);
            isFocused.setValue(Boolean.FALSE);
            isMuted.setValue(Boolean.FALSE);
            isFocused.setValue(Boolean.FALSE);
            helpState = null;
            isActive.setValue(Boolean.TRUE);
            answerRelayA.clear();
            PhraseStateHelper.applyRecognitionState(new RecognitionState.Builder().build(), currentIndex.getValue(), currentIndex.getValue(), lessonManager, this);
            isEvaluated.setValue(Boolean.FALSE);
            expressSelected.setValue(Boolean.FALSE);
            isPendingResult.setValue(Boolean.FALSE);
            remainingTime.setValue(-1L);
            answerQuestionSubject.setValue(lesson != null && lesson.lessonSettings != null ? Optional.ofNullable(lesson.lessonSettings.lessonType) : Optional.empty());
            // Set after the resets and before prepareSection can add the restore count.
            pendingInitCount.set(2);

            // With a learning program, the lesson starts stopped only at its first section.
            // Without one, the view is told to save the FULL state, the title shows the course
            // name and the lesson is marked stopped.
            if (lesson != null && lesson.hasLearningProgram()) {
                alreadyStopped.setValue(lesson.isFirstSection());
            } else {
                if (lessonManager.getDatabaseFile()) {
                    postEvent(new SectionSwitchedEvent(lessonManager.shutdown()));
                }
                if (lesson != null) {
                    requestAction(LessonEvent.SAVE_LESSON_STATE, lessonManager.getState(ControllerState.FULL));
                    answerRelayA.setValue(lesson.course.name);
                }
                alreadyStopped.setValue(Boolean.TRUE);
            }

            if (lesson != null) {
                // State is restored only when the lesson has a learning program.
                return prepareSection3(lesson.hasLearningProgram());
            }

            return io.reactivex.Completable.complete();
        }).subscribeOn(hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Scheduler(scheduler));
    }

    /**
     * SpeechRecognizerImpl controllers also check the record audio permission; others check only
     * the SDK and request status.
     */
    io.reactivex.Single<ExternalRecognition> createLessonStream(RecognizerController controller) {
        return controller instanceof SpeechRecognizerImpl ? RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkRecordAudioPermission(context)) :
                RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this));
    }

    /**
     * The microphone check starts only once the lesson is paused (isActive true).
     */
    io.reactivex.Single<ExternalRecognition> createLessonStreamWithAutoPause(RecognizerController controller) {
        return controller instanceof SpeechRecognizerImpl ? RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkGoogleAppAvailable(context),
                RecognitionChecks.checkRecordAudioPermission(context),
                RecognitionChecks.checkMicrophoneAvailable().delaySubscription(isActive.toFlowable2().filter(active -> active).firstOrError())) :
                RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                        RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkMicrophoneAvailable().delaySubscription(isActive.toFlowable2().filter(active -> active).firstOrError()));
    }

    public void setLessonDuration(int duration) {
        timber.log.Timber.d("setLessonDuration: custom lesson duration %d is selected", duration);
        // Runs only after the stop is confirmed; the step is REGULAR with the chosen number and
        // the current resolved length as offset, and play is pressed once it loads.
        subscribe(confirmStopLesson().filter(PredicateFactory.identityPredicate()).flatMap(confirmed -> {
            LessonSettings lessonSettings = lessonManager.lessonSettings;
            LessonSettings settings = lessonSettings == null ? new LessonSettings.Builder().build() : lessonSettings;
            return createLessonStep(duration, LessonPace.REGULAR, settings.resolveLessonLength());
        }), ignored -> handlePlayPauseClick(PressType.SINGLE));
    }

    io.reactivex.Single<ExternalRecognition> createBaseStream() {
        return RecognitionChecks.combineStatusesAndHandleProblems(this, context,
                RecognitionChecks.checkSdkAndRequestStatus(this),
                RecognitionChecks.checkMicrophoneAvailable().delaySubscription(isActive.toFlowable2().filter(active -> active).firstOrError()));
    }

    public void setLessonWord(CharSequence lessonWord, ContentType contentType) {
        // Set before the clickable text is built, which reads currentPhrase.
        currentPhrase.setValue(contentType);
        nextRelay.setValue(StringUtils.normalize(lessonManager.getLanguageCode(contentType)));
        sequenceTrigger.setValue(createWordClickableText(lessonWord, currentPhrase.getValue()));
    }

    /**
     * partNumber must index alternativeParts. A part that does not fit the content type's
     * variations is declined at once with FAILURE. Otherwise the state marks confirming and a
     * yes/no dialog opens that closes itself when helpConfirmAlternativeActive turns false; yes
     * sends SUCCESS, no or cancel FAILURE, each clearing the confirming state.
     */
    void confirmAlternativePart(AlternativeText alternativeInfo, int partNumber,
                                ContentType contentType, PhraseTheme phrase) {
        timber.log.Timber.d("confirmAlternativePart() called with: alternativeInfo = %s; partNumber = %d; contentType = %s; phrase = %s", alternativeInfo, partNumber, contentType, phrase.getText());
        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.CONFIRM_ALTERNATIVE, alternativeInfo.alternativeParts.get(partNumber));

        AlternativePart part = alternativeInfo.alternativeParts.get(partNumber);
        if(!PhraseAlternativeHandler.isCorrectAlternativePart(part, lessonManager.getPhraseVariations(contentType))) {
            timber.log.Timber.d("confirmAlternativePart: decline alternative part automatically");
            activateAutoCommand(HELP_CONFIRM_ALTERNATIVE, FAILURE);
        } else {
            requestIgnoreResult(new SetUpdateFunctionRequest(old -> {
                RecognitionState.Builder builder = new RecognitionState.Builder(old);
                builder.setConfirmingAlternativePart(true);
                return builder.build();
            }));

            subscribeAction(request(new ShowConfirmationMessageRequest(
                    MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_ALTERNATIVE_PART_TITLE),
                    MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_ALTERNATIVE_PART_MESSAGE,
                            part.targetPart.matchedText, WordMatcher.stripWildcards(part.originalPart.matchedText)),
                    MessageAccessor.getMessage(PromptId.ACTION_YES),
                    MessageAccessor.getMessage(PromptId.ACTION_NO),
                    helpConfirmAlternativeActive.toFlowable2().filter(negateSingle(identityPredicate())).firstOrError().ignoreElement())), (ConfirmationResult result) -> {
                timber.log.Timber.d("confirmAlternativePart: %s", result);
                switch (result) {
                    case CONFIRMED:
                        requestIgnoreResult(new SetUpdateFunctionRequest(old -> {
                            RecognitionState.Builder builder = new RecognitionState.Builder(old);
                            builder.setConfirmingAlternativePart(false);
                            return builder.build();
                        }));
                        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.ALTERNATIVE_CONFIRMED, alternativeInfo.alternativeParts.get(partNumber));
                        activateAutoCommand(HELP_CONFIRM_ALTERNATIVE, SUCCESS);
                        break;
                    case NOT_CONFIRMED:
                    case CANCELED:
                        requestIgnoreResult(new SetUpdateFunctionRequest(old -> {
                            RecognitionState.Builder builder = new RecognitionState.Builder(old);
                            builder.setConfirmingAlternativePart(false);
                            return builder.build();
                        }));

                        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.ALTERNATIVE_NOT_CONFIRMED, alternativeInfo.alternativeParts.get(partNumber));
                        activateAutoCommand(HELP_CONFIRM_ALTERNATIVE, FAILURE);
                        break;
                }
            });
        }
    }

    public void setPhraseText(CharSequence phrase) {
        // Stored trimmed.
        answerRelayB.setValue(StringUtils.trimmed(phrase).toString());
    }

    /**
     * Pauses first, then asks; the dialog closes itself when the lesson resumes. Only CONFIRMED
     * sends the exclude chain, through activateAutoCommand, so it does not loop back through
     * activateCommandSafely.
     */
    void confirmPhraseExclude() {
        timber.log.Timber.d("confirmPhraseExclude() called");

        subscribeAction(request(new PauseLessonIfNecessaryRequest(PhraseEvent2.PHRASE_EXCLUDE_CONFIRMATION))
            .flatMap(ignored -> request(
                    new ShowConfirmationMessageRequest(
                            null,
                            MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_EXCLUDE),
                            MessageAccessor.getMessage(PromptId.ACTION_YES),
                            MessageAccessor.getMessage(PromptId.ACTION_NO),
                            isActive.toFlowable2().filter(negateSingle(identityPredicate())).firstOrError().ignoreElement())
            )), (ConfirmationResult result) -> {
            timber.log.Timber.d("confirmPhraseExclude: %s", result);
            switch (result) {
                case CONFIRMED:
                    activateAutoCommand(VOICE_HELP, HELP_EXCLUDE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Cancels any repair and clears errors, then completes once isStarted turns true, which
     * ActionHandler.onPause sets when the program reports stopping.
     */
    public io.reactivex.Completable stopLesson() {
        return io.reactivex.Completable.defer(() -> {
            timber.log.Timber.d("stopLesson");

            cancelRepair();
            lessonManager.clearErrors();


            return isStarted.toFlowable2().filter(identityPredicate()).firstElement().ignoreElement();
        });
    }

    public boolean isRecognitionEnabled() {
        // Without section settings recognition counts as disabled; the four modes without live
        // recognition also disable it.
        if(lessonManager.getSectionSettings() == null) return false;

        RecognitionMode workMode = lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode;
        if (ArrayUtils.contains(workMode, new RecognitionMode[]{RecognitionMode.NO_RECOGNITION, RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE, RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING}))
            return false;

        return true;
    }

    protected io.reactivex.Single<Boolean> checkStopSucceeded() {
        // SKIPPED and SUCCESS count as succeeded, FAIL does not.
        return requestStop(true).map(result -> ArrayUtils.contains(result, new LessonResult[]{LessonResult.SKIPPED, LessonResult.SUCCESS}));
    }

    /**
     * The confirm button carries the wrong-answer label, so CONFIRMED sends HELP_WRONG and
     * NOT_CONFIRMED HELP_RIGHT, while cancelling sends nothing. The dialog closes itself when the
     * lesson resumes.
     */
    void evaluateAnswerResult() {
        timber.log.Timber.d("evaluateAnswerResult() called");
        subscribeAction(request(new ShowConfirmationMessageRequest(
                null,
                MessageAccessor.getSpannedMessage(PromptId.ACTION_EVALUATE_ANSWER_RESULT),
                MessageAccessor.getMessage(PromptId.ACTION_WRONG_ALTERNATE),
                MessageAccessor.getMessage(PromptId.ACTION_RIGHT_ALTERNATE),
                isActive.toFlowable2().filter(negateSingle(identityPredicate())).firstOrError().ignoreElement())), (ConfirmationResult result) -> {
            timber.log.Timber.d("evaluateAnswerResult: %s", result);
            switch (result) {
                case CONFIRMED:
                    activateCommandSafely(VOICE_HELP, HELP_WRONG);
                    break;
                case NOT_CONFIRMED:
                    activateCommandSafely(VOICE_HELP, HELP_RIGHT);
                    break;
            }
        });
    }

    /**
     * SKIPPED when both stop flags hold. A program stopped only by isStarted goes straight to
     * saving; otherwise it pauses, asks if requested (pauseRequested holds while asking), and
     * stops when confirmed. Results are then sent forced: true gives SUCCESS, false or a declined
     * stop FAIL.
     */
    protected io.reactivex.Single<LessonResult> requestStop(boolean withConfirmation) {
        if (isStarted.getValue() && alreadyStopped.getValue())
            return io.reactivex.Single.just(LessonResult.SKIPPED);

        return (isStarted.getValue() ? io.reactivex.Maybe.just(Boolean.TRUE)
                : request(new PauseLessonIfNecessaryRequest(PhraseEvent2.AUTO))
                .flatMapMaybe(value -> withConfirmation
                        ? request(new ShowConfirmationMessageRequest(MessageAccessor.getSpannedMessage(PromptId.ACTION_CONFIRM_STOP_TITLE)))
                        .doOnSubscribe(ignored -> pauseRequested.setValue(true)).doOnSuccess(result -> pauseRequested.setValue(false))
                        .map(result -> result == ConfirmationResult.CONFIRMED)
                        .filter(identityPredicate())
                        : io.reactivex.Maybe.just(Boolean.TRUE))
                .flatMapSingleElement(confirmed -> stopLesson().toSingleDefault(confirmed)))
                .filter(identityPredicate()).flatMapSingleElement(v -> saveLessonState()).flatMapSingleElement(aVoid -> sendLessonResults(true))
                .map(aBoolean -> aBoolean ? LessonResult.SUCCESS : LessonResult.FAIL).toSingle(LessonResult.FAIL);
    }

    /**
     * An error pause that never allows resume.
     */
    void resetRecognition() {
        sendPauseError(false);
    }

    /**
     * Skipped while another switch or a pause is pending; a switch is marked pending only when the
     * program runs. VOICE_HELP with HELP_ADD or HELP_RIGHT becomes VOICE_HELP RESUME when typed
     * text has no words, and VOICE_HELP_CUSTOM HELP_YES with a pending result becomes HELP_NO
     * under the same test. The manager reports whether it took the chain; a refusal clears the
     * pending flag.
     */
    void switchToCommand(rx.functions.Action1<Boolean> onSwitchedCallback,
                         boolean presentInActionQueue, boolean isRecognizing, boolean isPlaying, CommandType... commands) {
        if (actionInProgress.getValue()) {
            timber.log.Timber.w("switchToCommand: there is another pending switching operation active, skipping");
            return;
        }
        if (isPaused.getValue()) {
            timber.log.Timber.w("switchToCommand: there is another pending pausing operation active, skipping");
            return;
        }

        actionInProgress.setValue(!isActive.getValue());
        if (commands[0] == VOICE_HELP) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.VOICE_COMMAND_ACTIVATION,
                    new VoiceCommandEvent(commands[1], VoiceCommandEvent.ActivationType.BUTTON,
                            ActivePartStack.peek()));
            // updateRecognitionResult runs only for these two commands, thanks to short-circuit
            // evaluation.
            if (ArrayUtils.contains(commands[1], new CommandType[]{HELP_ADD, HELP_RIGHT}) && !updateRecognitionResult())
                commands = new CommandType[]{VOICE_HELP, RESUME};
        }

        if (commands[0] == VOICE_HELP_CUSTOM) {
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.VOICE_COMMAND_ACTIVATION,
                    new VoiceCommandEvent(commands[1], VoiceCommandEvent.ActivationType.BUTTON,
                            ActivePartStack.peek()));
            if (isPendingResult.getValue() && ArrayUtils.contains(commands[1], new CommandType[]{HELP_YES}) && !updateRecognitionResult())
                commands = new CommandType[]{commands[0], HELP_NO};
        }


        // Copied to an effectively final variable for the lambda, since commands may have been
        // reassigned above.
        CommandType[] finalCommands = commands;
        lessonManager.updateLessonState((Boolean pairingPassed) -> {
                    if (!pairingPassed) {
                        actionInProgress.setValue(false);
                    }

                    if (onSwitchedCallback != null) onSwitchedCallback.call(pairingPassed);
                },
                presentInActionQueue, isRecognizing, isPlaying, finalCommands);
    }

    void reportFailure(MessageType messageType, boolean showEditDialog, boolean allowResume) {
        // Tracks the failure, shows the message as a critical error and puts the lesson into an
        // error pause.
        Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, messageType);
        showErrorMessage(MessageAccessor.getSpannedMessage(messageType), showEditDialog, allowResume);
    }

    void requestSwitch(rx.functions.Action1<Boolean> onSwitchedCallback, boolean productive, boolean isRecognizing, CommandType... commands) {
        // Help flags are refreshed from the manager's current command first, because the queue
        // flag below reads them: the chain counts as queued only when no voice help, on-demand
        // help or no-interrupt service runs.
        applyHelpSettings(lessonManager.getCurrentState());
        switchToCommand(onSwitchedCallback, !commandInProgress.getValue() && !helpOnDemandActive.getValue() && !listenAnswerPending.getValue(), productive, isRecognizing, commands);
    }

    void showErrorMessage(CharSequence message, boolean activateEditDialog, boolean allowResume) {
        requestIgnoreResult(new HandleErrorRequest(null, message, activateEditDialog, ErrorLevel.CRITICAL));

        sendPauseError(allowResume);
    }

    void switchToCommandQuiet(rx.functions.Action1<Boolean> onSwitchedCallback, boolean isRecognizing, CommandType... commands) {
        // Passes whether the program runs as requestSwitch's first flag.
        requestSwitch(onSwitchedCallback, !isActive.getValue(), isRecognizing, commands);
    }

    void sendPauseError(boolean allowResume) {
        // The silent error pause is only used while loading
        if (allowResume && !loadingState.getValue())
            allowResume = false;

        // For example allowResume true while not loading becomes PAUSE_ERROR.
        requestService(SERVICE_NO_INTERRUPT, allowResume ? PAUSE_ERROR_SILENT : PAUSE_ERROR);
    }

    void sendCommand(rx.functions.Action1<Boolean> onSwitchedCallback, CommandType... commands) {
        switchToCommandQuiet(onSwitchedCallback, false, commands);
    }

    // Passes an item on once the view is visible or 500 ms have passed, and drops it if a pause is requested
    <T> rx.Observable.Transformer<T, T> pauseWhenActiveTransformer() {
        // Visibility is checked again on the scheduler because the 500 ms timer can win while
        // still hidden; such items are dropped there.
        return upstream -> upstream.filter(v -> !pauseRequested.getValue())
                .flatMap(oldFlag -> rx.Observable.amb(ObservableBridge.asRxObservable(isVisible).filter(visible -> visible).take(1).map(visible -> oldFlag), rx.Observable.timer(500L, TimeUnit.MILLISECONDS).take(1).map(tick -> oldFlag))).observeOn(scheduler)
                .filter(v -> isVisible.getValue() && !pauseRequested.getValue());
    }

    void requestService(CommandType... commands) {
        sendCommand(null, commands);
    }

    public io.reactivex.Maybe<Boolean> waitForPausedObservable(long maxWaitDuration) {
        return waitForPaused(maxWaitDuration).filter(paused -> paused);
    }

    /**
     * Waits for pauseRequested to be false, then for isVisible or the timeout, where a negative
     * timeout waits indefinitely. It emits on the looper whether the view is visible and no pause
     * is requested at that moment; only the first round counts.
     */
    public io.reactivex.Single<Boolean> waitForPaused(long maxWaitDuration) {
        return pauseRequested.toFlowable2().filter(negateSingle(identityPredicate())).flatMapSingle(ignored ->
                io.reactivex.Flowable.ambArray(
                        isVisible.toFlowable2().filter(visible -> visible),
                        maxWaitDuration >= 0L ? io.reactivex.Flowable.timer(maxWaitDuration, TimeUnit.MILLISECONDS) : io.reactivex.Flowable.never()
                )
                        .firstOrError())
                .observeOn(hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Scheduler(scheduler))
                .map(v -> isVisible.getValue() && !pauseRequested.getValue())
                .firstOrError();
    }

    void resumeTextToSpeech() {
        // Sends the no-interrupt service command for a text-to-speech error pause.
        requestService(SERVICE_NO_INTERRUPT, PAUSE_TEXT_TO_SPEECH_ERROR);
    }

    public io.reactivex.Completable awaitPaused() {
        // Bridges ensurePaused to RxJava 2, ignoring its value.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Completable(ensurePaused().toCompletable());
    }

    public void tutorialNext(boolean fullyAutomatic) {
        timber.log.Timber.d("tutorialNext() called with: skipOnAction = %s", fullyAutomatic);
        activateAutoCommandIfReady(VOICE_HELP, HELP_TUTORIAL, fullyAutomatic ? NEXT_HINT_SKIP_ON_ACTION : NEXT_HINT);
    }

    /**
     * Emits once paused: at once when isActive is already true; otherwise it waits for visibility,
     * requests an ENSURE_PAUSED pause if still running, and emits when the pause lands. amb keeps
     * whichever branch emits first, and the result is delivered on the main thread.
     */
    public rx.Observable<Boolean> ensurePaused() {
        return rx.Observable.amb(isActive.toObservable().filter(v -> v), isActive.toObservable().filter(v -> !v).delay(ignored -> isVisible.toObservable().filter(v -> v)).doOnNext(v -> {
            if (!isActive.getValue())
                pauseLesson(PhraseEvent2.ENSURE_PAUSED);
        }).delay(v -> isActive.toObservable().filter(v1 -> v1))).take(1).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(ignored -> timber.log.Timber.d("Ensure lesson is paused: paused"));
    }

    public void tutorialPause(boolean allowProgress, boolean isFinished) {
        timber.log.Timber.d("tutorialPause() called with: pauseForAction = %s; pauseForCloseConfirmation = %s", allowProgress, isFinished);
        // isTutorialDone records isFinished; the idle streams skip the tutorial while it is true.
        isTutorialDone.setValue(isFinished);
        activateAutoCommandIfReady(VOICE_HELP, HELP_TUTORIAL, allowProgress ? PAUSE_FOR_ACTION : PAUSE);
    }

    public PauseType getHelpState() {
        return helpState;
    }

    public void tutorialResume() {
        timber.log.Timber.d("tutorialResume() called");
        isTutorialDone.setValue(false);
        activateAutoCommandIfReady(VOICE_HELP, HELP_TUTORIAL, MAIN);
    }

    protected io.reactivex.Maybe<Boolean> handleCommand(int index, CommandInput input, int extra) {
        // Subclasses handle their own lesson commands; by default none is handled.
        return io.reactivex.Maybe.just(Boolean.FALSE);
    }

    protected MANAGER createLessonState(AppPart context, PhraseCallbacks callbacks) {
        // Reached when a subclass overrides neither method, since the constructor calls it through
        // createManager.
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither createManager nor createLessonState");
    }


    // ---- State the slices read and write but no slice declares. ----
    public BooleanObservable paused = new BooleanObservable(false);
    public BooleanObservable commandHandlingDisabled = new BooleanObservable(false);
    public BooleanObservable explanationPlaying = new BooleanObservable(false);
    public BooleanObservable recognitionActive = new BooleanObservable(false);
    public BooleanObservable soundEnabled = new BooleanObservable(true);
    public BooleanObservable screenActive = new BooleanObservable(false);
    public BooleanObservable answerPlaying = new BooleanObservable(false);
    public BooleanObservable speaking = new BooleanObservable(false);
    public BooleanObservable detectingVoice = new BooleanObservable(false);
    public BooleanObservable loading = new BooleanObservable(false);
    public BooleanObservable listenPlaying = new BooleanObservable(false);
    public BooleanObservable listenIndicator = new BooleanObservable(false);
    public BooleanObservable pausePromptShown = new BooleanObservable(false);
    public BooleanObservable errorShown = new BooleanObservable(false);
    public BooleanObservable connected = new BooleanObservable(false);
    public BooleanObservable finished = new BooleanObservable(false);
    /**
     * bindActions writes only false here; a true written elsewhere starts a repeat while running
     * and not finished.
     */
    public BooleanObservable readyToPlay = new BooleanObservable(false);
    public BooleanObservable examinationMode = new BooleanObservable(false);
    public BooleanObservable answerInProgress = new BooleanObservable(false);
    public BooleanObservable answerInterrupted = new BooleanObservable(false);
    public BooleanObservable listenAnswerAllowed = new BooleanObservable(false);
    public BooleanObservable canChangeContent = new BooleanObservable(false);
    public BooleanObservable recognitionAvailable = new BooleanObservable(false);
    public BooleanObservable recordingAvailable = new BooleanObservable(false);
    public BooleanObservable hintVisible = new BooleanObservable(false);
    public BooleanObservable questionAvailable = new BooleanObservable(false);
    public BooleanObservable requestInProgress = new BooleanObservable(false);
    public BooleanObservable askQuestionVisible = new BooleanObservable(false);
    public BooleanObservable questionRecorded = new BooleanObservable(false);
    public BooleanObservable askQuestionButtonEnabled = new BooleanObservable(false);
    public BooleanObservable listeningToAnswer = new BooleanObservable(false);
    public BooleanObservable answerInputEnabled = new BooleanObservable(true);
    public BooleanObservable recording = new BooleanObservable(false);
    public BooleanObservable recordingIndicator = new BooleanObservable(false);
    public BooleanObservable recordingOnly = new BooleanObservable(false);
    public BooleanObservable teacherSpeaking = new BooleanObservable(false);
    public BooleanObservable mediaPlaying = new BooleanObservable(false);
    public BooleanObservable listening = new BooleanObservable(false);
    public BooleanObservable soundWaveVisible = new BooleanObservable(false);
    public BooleanObservable suspended = new BooleanObservable(false);
    public BooleanObservable playbackActive = new BooleanObservable(false);
    public BooleanObservable playbackIndicator = new BooleanObservable(false);
    public BooleanObservable animating = new BooleanObservable(false);
    /**
     * Drives the tutorial checks in bindActions: false triggers checkTutorial, true during a pause
     * shows the pause tutorial.
     */
    public BooleanObservable idle = new BooleanObservable(false);
    public BooleanObservable timerRunning = new BooleanObservable(false);
    public BooleanObservable blockingOverlay = new BooleanObservable(false);
    public BooleanObservable busyIndicatorOff = new BooleanObservable(false);
    public BooleanObservable busyIndicatorOn = new BooleanObservable(false);
    public BooleanObservable translationLoaded = new BooleanObservable(false);
    public BooleanObservable answerListenable = new BooleanObservable(false);
    /**
     * Gate for onSkipClicked; while false, clicks are logged and ignored.
     */
    public BooleanObservable nextEnabled = new BooleanObservable(false);
    public BooleanObservable nextViaVoiceHelp = new BooleanObservable(false);
    /**
     * Read by onMuteClicked to decide whether the press goes through runAfterPause.
     */
    public BooleanObservable isPausing = new BooleanObservable(false);
    /** Not running and not paused: the same flag as alreadyStopped (set in the constructor). */
    public BooleanObservable isStopped;
    public BooleanObservable isBackgroundLoading = new BooleanObservable(false);
    public BooleanObservable preparing = new BooleanObservable(false);
    /**
     * The constructor replaces this initial object with isVisible.
     */
    public BooleanObservable programInteractionAvailable = new BooleanObservable(false);
    public BooleanObservable voiceMode = new BooleanObservable(false);
    public BooleanObservable recordingReady = new BooleanObservable(false);
    /**
     * True while the typed answer is non-empty; decides whether updateRecognitionResult stores
     * typed text.
     */
    public BooleanObservable keyboardInputActive = new BooleanObservable(false);
    public BooleanObservable recognitionReady = new BooleanObservable(false);
    public BooleanObservable voiceDetecting = new BooleanObservable(false);
    public BooleanObservable initializing = new BooleanObservable(false);
    public BooleanObservable playing = new BooleanObservable(false);
    public BooleanObservable recognizing = new BooleanObservable(false);
    public BooleanObservable typing = new BooleanObservable(false);
    /**
     * Ends the untilStopped streams and keeps a text-to-speech error from asking to resume.
     */
    public BooleanObservable stopped = new BooleanObservable(false);
    // Training-trigger flags, written together by applyFlags.
    public BooleanObservable newMaterialIntroduction = new BooleanObservable(false);
    public BooleanObservable basketExamination = new BooleanObservable(false);
    public BooleanObservable taskIntroduction = new BooleanObservable(false);
    public BooleanObservable basketOverview = new BooleanObservable(false);
    public BooleanObservable resultConfirmationActivated = new BooleanObservable(false);
    public BooleanObservable recognitionTrainingMode = new BooleanObservable(false);
    public BooleanObservable autoCorrectedResult = new BooleanObservable(false);
    public BooleanObservable tutorialMode = new BooleanObservable(false);
    public BooleanObservable pauseMode = new BooleanObservable(false);
    public BooleanObservable confirmingRecognitionProblemAlternative = new BooleanObservable(false);
    public CharSequenceObservable answerText = new CharSequenceObservable();
    public CharSequenceObservable recognizedText = new CharSequenceObservable();
    public CharSequenceObservable keyboardInput = new CharSequenceObservable();
    public CharSequenceObservable spokenText = new CharSequenceObservable();
    public CharSequenceObservable statusMessage = new CharSequenceObservable();
    /** Dictation into the text input: while on, typed edits are accepted and the keyboard is shown. */
    public BooleanObservable dictationEnabled = new BooleanObservable(false);
    /** Whether correctly typed letters are drawn bold. */
    public BooleanObservable boldCorrectLetters = new BooleanObservable(false);
    /** The typed text followed by the rest of the hint, as last drawn in the input. */
    public CharSequenceObservable hintText = new CharSequenceObservable();
    /** The typed text as last drawn in the input. */
    public CharSequenceObservable displayedText = new CharSequenceObservable();
    public StringObservable lessonName = new StringObservable();
    public StringObservable recognitionLanguage = new StringObservable();
    /**
     * NONE until a content type is set.
     */
    public ObservableValue<ContentType> contentType = new ObservableValue<>(ContentKind.NONE);
    public ObservableValue<Optional<RecognitionMode>> recognitionMode = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<RecognitionMode>> inputMode = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<?>> lessonOptions = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<?>> helpType = new ObservableValue<>(Optional.empty());
    public ObservableValue<Optional<?>> sectionType = new ObservableValue<>(Optional.empty());
    /** The engine action in progress (set by onCallNextAction, cleared on pause). */
    public ObservableValue<Optional<?>> currentAction = new ObservableValue<>(Optional.empty());
    /** The help panel's three sections (0 general, 1 right answer / listen answer, 2 wrong answer). */
    public final HelpPanel helpPanel = new HelpPanel(3);
    /** Content types whose phrase variations are not offered for matching. */
    public static final Set<ContentType> CONTENT_TYPES_WITHOUT_VARIATIONS = trainingTypes;
    /** Content types that count as an answer to the current phrase. */
    static final Set<ContentType> ANSWER_CONTENT_TYPES = operationalSuggestionTypes;
    /** Answer types that are spoken (recognized or recorded) rather than typed. */
    static final Set<ContentType> SPOKEN_ANSWER_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.<ContentType>asList(ContentKind.FOREIGN, ContentKind.NATIVE)));

    // ---- Helpers the slices call but no slice declares. ----

    /**
     * The manager for a new lesson; the engine callbacks go to the given handler. Subclasses
     * override this or createLessonState.
     */
    protected MANAGER createManager(AppPart appPart, PhraseCallbacks callbacks) {
        // Default route: defers to createLessonState, so a subclass overrides either one.
        return createLessonState(appPart, callbacks);
    }

    /** The events this presenter sends (sendEvent), as they are queued. */
    public rx.Observable<city.drill.app.action.model.Action> events() {
        return actionStream();
    }

    /** The bus this presenter's requests and events travel on. */
    public MessageBus eventBus() {
        // The message bus; the field with the same name holds a Moshi instance instead.
        return getBackend();
    }

    /** Asks the bus and returns the answer as a Single. */
    public <R> io.reactivex.Single<R> execute(ActionRequest<R> request) {
        return request(request);
    }

    /**
     * Sends a bus request as is; any other message (a LessonEvent or PresenterCommand) goes to the
     * view as an action with its extra values.
     */
    public void send(Object message, Object... extra) {
        // ActionRequest messages are sent with their answer ignored; anything else becomes a view
        // action with the extra values.
        if (message instanceof ActionRequest) {
            requestIgnoreResult((ActionRequest<?>) message);
        } else {
            requestAction(message, extra);
        }
    }

    /** Passes a lesson event with its values to the view. */
    public void sendEvent(LessonEvent event, Object... extra) {
        requestAction(event, extra);
    }

    /** A one-off command for the view (PresenterCommand and the like) with its values. */
    public void sendCommand(Object command, Object... extra) {
        send(command, extra);
    }

    /** Posts an event object on the bus for its listeners. */
    public void post(Object event) {
        postEvent(event);
    }

    /** Posts an event object on the bus for its listeners; a bus request is sent as a request. */
    public void postEvent(Object event) {
        // Requests are sent without waiting for an answer, sticky messages go out as sticky
        // events, and anything else as a view action.
        if (event instanceof ActionRequest) {
            requestIgnoreResult((ActionRequest<?>) event);
        } else if (event instanceof StickyMessage) {
            sendEvent((StickyMessage) event);
        } else {
            requestAction(event);
        }
    }

    /** Logs a training event on the current lesson. */
    public void logEvent(TrainingEventType type, Object... params) {
        lessonManager.logEvent(type, params);
    }

    /** Binds a Single; onSuccess gets its value. */
    public <T> void subscribe(io.reactivex.Single<T> single, io.reactivex.functions.Consumer<T> onSuccess) {
        // The subscription is kept with the presenter's disposables and ends with them.
        addDisposable(bindSingle(single, onSuccess));
    }

    /** Binds a Maybe; onSuccess gets its value when there is one. */
    public <T> void subscribe(io.reactivex.Maybe<T> maybe, io.reactivex.functions.Consumer<T> onSuccess) {
        addDisposable(bindMaybe(maybe, onSuccess));
    }

    /** Binds a Completable; onComplete runs when it completes. */
    public void subscribe(io.reactivex.Completable completable, io.reactivex.functions.Action onComplete) {
        addDisposable(bindCompletable(completable, onComplete));
    }

    public <T> void subscribeSingle(io.reactivex.Single<T> single, io.reactivex.functions.Consumer<T> onSuccess) {
        subscribe(single, onSuccess);
    }

    public <T> void subscribeMaybe(io.reactivex.Maybe<T> maybe, io.reactivex.functions.Consumer<T> onSuccess) {
        subscribe(maybe, onSuccess);
    }

    public void subscribeCompletable(io.reactivex.Completable completable) {
        addDisposable(bindCompletableQuietly(completable));
    }

    /** Runs the action with the answer once the presenter's bus is ready. */
    public <T> void whenReady(io.reactivex.Single<T> single, io.reactivex.functions.Consumer<T> action) {
        subscribe(single, action);
    }

    /** Runs the action once the completable completes. */
    public void runWhenComplete(io.reactivex.Completable completable, Runnable action) {
        subscribe(completable, action::run);
    }

    /** Emits once the lesson is stopped; used with takeUntil on the state streams. */
    /** Ends a stream once the presenter is stopped (a takeUntil for compose). */
    public <T> rx.Observable.Transformer<T, T> untilStopped() {
        return source -> source.takeUntil(stopped.toObservable().filter(s -> s));
    }

    /** Interaction with the running lesson is allowed: initialised and not shut down. */
    public boolean isInteractionAvailable() {
        if (isShutdown() || !initialized.get()) {
            timber.log.Timber.d("isInteractionAvailable: not available");
            return false;
        }
        return true;
    }

    /** A click is handled only while interaction is available and no switch is pending. */
    public boolean canHandleClick() {
        return isInteractionAvailable() && !actionInProgress.get();
    }

    /** Double clicks (headset) are supported only where the program can be driven. */
    public boolean isDoubleClickSupported() {
        return programInteractionAvailable.get();
    }

    /** Drops a pending repair countdown; the view is told only when one was running. */
    public void cancelRepair() {
        cancel();
    }

    /**
     * Repairs speech recognition and/or text to speech, then lets the user confirm the restart
     * through onRepaired.
     */
    void requestRepair(boolean repairRecognition, ContentType recognitionContentType, boolean repairTextToSpeech,
                       ContentType textToSpeechContentType, rx.functions.Action1<Boolean> onRepaired) {
        repairLesson(repairRecognition, recognitionContentType, repairTextToSpeech, textToSpeechContentType, onRepaired);
    }

    /** Restarts the program after a repair: a single automatic play/pause press. */
    void restart(RestartMode mode) {
        // The mode is only logged; every restart clears repairRestartActive and makes an AUTO
        // play/pause press.
        timber.log.Timber.d("restart: %s", mode);
        repairRestartActive.set(Boolean.FALSE);
        handlePlayPauseClick(PressType.AUTO);
    }

    /** Starts recognition again with the given press. */
    public void startRecognition(PressType pressType) {
        handlePlayPauseClick(pressType);
    }

    /** Restarts recognition through a service command chain. */
    public void restartRecognition(CommandType... commands) {
        requestService(commands);
    }

    /** Sends the help command chain to the engine. */
    void handleHelpCommand(CommandType... commands) {
        activateAutoCommandIfReady(commands);
    }

    /** A help command from a click: runs after any pause, unless a command filter takes it. */
    void onHelpCommand(CommandType... commands) {
        activateCommandSafely(commands);
    }

    /** Whether a help section state shows the given help command. */
    boolean isSectionActive(Object sectionState, CommandType command) {
        // Unwraps an Optional, then treats an array as a list of commands and anything else as a
        // single value; Optional of [VOICE_HELP, HELP_RIGHT] is active for HELP_RIGHT, and a null
        // state or command gives false.
        if (sectionState instanceof Optional) {
            sectionState = ((Optional<?>) sectionState).orElse(null);
        }
        if (sectionState instanceof Object[]) {
            return Arrays.asList((Object[]) sectionState).contains(command);
        }
        return command != null && command.equals(sectionState);
    }

    /** Skips the current phrase (voice help NEXT). */
    void skipPhrase() {
        activateCommandSafely(ProgramStep.VOICE_HELP, ProgramStep.HELP_NEXT);
    }

    /** Reminds the user that sound is off while paused. */
    void showSoundOffHint() {
        // Reaches answerState through the 500 ms message buffer.
        messageSubject.onNext("Sound is off");
    }

    /** Shows the pause tutorial once per pause. */
    void showPauseTutorial() {
        // The flag is set first so the idle stream does not trigger again during this pause; the
        // tutorial starts with no delay.
        pausePromptShown.set(Boolean.TRUE);
        activateTutorial(0, HintSetGroup.NONE_FORCE);
    }

    /** Starts the lesson tutorial when it is due and not done yet. */
    void checkTutorial(boolean fullyAutomatic, boolean force) {
        // force overrides a finished tutorial.
        if (force || !isTutorialDone.get()) {
            tutorialNext(fullyAutomatic);
        }
    }

    /** The block state of the program changed: the help panel follows it. */
    void onBlockStateChanged(SessionController blockState) {
        timber.log.Timber.d("onBlockStateChanged: %s", blockState);
        // Wrapped as Optional, so a null state empties lessonOptions, which switches off
        // soundWaveVisible and canChangeContent.
        lessonOptions.set(Optional.ofNullable(blockState));
    }

    /** Keeps the typed answer in the manager as the user types. */
    void onAnswerTextChanged(LessonInputEvents.TextChanged event) {
        keyboardInput.set(event.text);
        // An empty text turns keyboard input off; a single character turns it on.
        keyboardInputActive.set(event.text.length() > 0);
    }

    /** Clears the previous answer before a repeat starts. */
    void prepareRepeat() {
        answerText.clear();
        recognizedText.clear();
    }

    /** Repeats the current step. */
    void repeat(RepeatMode mode) {
        timber.log.Timber.d("repeat: %s", mode);
        // The mode is only logged; every repeat sends VOICE_HELP HELP_REPEAT.
        activateAutoCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_REPEAT);
    }

    /** Sets the text typed or spoken as the answer. */
    public void setDisplayText(CharSequence text) {
        answerText.set(text);
    }

    /** Asks the user to confirm stopping the running lesson; emits true when confirmed. */
    io.reactivex.Maybe<Boolean> confirmStopLesson() {
        // SUCCESS and SKIPPED emit true; FAIL emits nothing, so chained flatMaps stop there.
        return requestStop(true).map(result -> result != LessonResult.FAIL).filter(confirmed -> confirmed);
    }

    /**
     * Loads the next lesson step with the requested number of exercises, pace and offset; emits
     * true once it is set.
     */
    protected abstract io.reactivex.Maybe<Boolean> createLessonStep(int exercises, LessonPace pace, int offset);

    /** The current lesson manager. */
    protected MANAGER manager() {
        return lessonManager;
    }

    /** Saves the lesson state and sends the results. */
    io.reactivex.Single<Boolean> sendResults() {
        return saveLessonState().flatMap(saved -> sendLessonResults());
    }

    io.reactivex.Single<Boolean> sendLessonResults(boolean force) {
        return doSendLessonResults(force);
    }

    /** The date of the first PROGRAM_STARTED event, or now when the lesson has not started. */
    Date getLessonStartDate() {
        // Falls back to the current time when no PROGRAM_STARTED event was logged.
        Date date = getProgramStartDate();
        return date == null ? new Date() : date;
    }

    /** Prepares the section of a newly set lesson, restoring saved state when it has a program. */
    io.reactivex.Completable prepareSection3(boolean restoreState) {
        return prepareSection(restoreState);
    }

    /** Trace of the small stream steps (doOnNext lambdas) the helper classes stand for. */
    static void logStep(String step, Object... values) {
        // Formats the values with Arrays.toString; the setters below only log through it.
        timber.log.Timber.d("%s: %s", step, Arrays.toString(values));
    }

    static void setExtraFlag(Boolean value) {
        logStep("extraFlag", value);
    }

    static void setHintFlag(Boolean value) {
        logStep("hintFlag", value);
    }

    static void setNavigationFlag(Boolean value) {
        logStep("navigationFlag", value);
    }

    static void setResetFlag(Boolean value) {
        logStep("resetFlag", value);
    }

    static void setSoundFlag(Boolean value) {
        logStep("soundFlag", value);
    }

    static void onResetFlag(Boolean value) {
        logStep("reset", value);
    }

    /** Keeps an RxJava 2 subscription for the presenter's lifetime. */
    public void addSubscription(io.reactivex.disposables.Disposable disposable) {
        addDisposable(disposable);
    }

    /** Binds a Single answer to a sink for the presenter's lifetime. */
    public <T> void subscribeAction(io.reactivex.Single<T> single, rx.functions.Action1<T> sink) {
        // Adapts an RxJava 1 Action1 to the RxJava 2 consumer that bindSingle takes.
        addDisposable(bindSingle(single, sink::call));
    }

    /** Passes a lesson event with its values to the view. */
    void showMessage(LessonEvent event, Object... extra) {
        sendEvent(event, extra);
    }

    // ---- Members LessonPresenter2 drives the lesson model through. ----
    public BooleanObservable interactionAvailable = new BooleanObservable(false);
    public BooleanObservable menuAvailable = new BooleanObservable(true);
    public BooleanObservable stopping = new BooleanObservable(false);
    public BooleanObservable switching = new BooleanObservable(false);
    public BooleanObservable serviceNoInterrupt = new BooleanObservable(false);
    public BooleanObservable lessonStarted = new BooleanObservable(false);
    public BooleanObservable lessonActive = new BooleanObservable(false);
    public BooleanObservable clicksBlocked = new BooleanObservable(false);
    public BooleanObservable autoPlay = new BooleanObservable(false);
    public BooleanObservable headsetConnected = new BooleanObservable(false);
    /** Called with a new playback speed; set by the screen presenter. */
    rx.functions.Func1<Float, Boolean> speedHandler;
    /** The last lesson event that paused the lesson (e.g. MENU_OPENING). */
    Object lastPhraseEvent;

    /** A play/pause press of the given kind. */
    public void press(PressType pressType) {
        handlePlayPauseClick(pressType);
    }

    public MANAGER getLesson() {
        return lessonManager;
    }

    public Course getLearningUnit() {
        return getCourse();
    }

    public Object getLastPhraseEvent() {
        return lastPhraseEvent;
    }

    /** A lesson event from the screen; a pausing event pauses the lesson with that reason. */
    public void onPhraseEvent(Object event) {
        // Every event is remembered; only PauseType values also pause, and pauseLesson does
        // nothing when already paused.
        lastPhraseEvent = event;
        if (event instanceof PauseType) {
            pauseLesson((PauseType) event);
        }
    }

    public void setSpeedHandler(rx.functions.Func1<Float, Boolean> speedHandler) {
        this.speedHandler = speedHandler;
    }

    public void setHeadsetConnected(boolean connected) {
        headsetConnected.set(connected);
    }

    /** Follows the audio settings stream (e.g. the headset controller's) while the result lives. */
    public <T> io.reactivex.disposables.Disposable bindAudioSettings(io.reactivex.Observable<T> settings) {
        // Each value replaces lessonOptions, which the sound wave and content-change streams
        // require to be present.
        return settings.subscribe(value -> lessonOptions.set(Optional.ofNullable(value)));
    }

    /** Drives visibility and button availability from the given background permission. */
    public io.reactivex.disposables.Disposable bindAvailability(io.reactivex.Flowable<Boolean> background) {
        return subscribeAvailability(background);
    }

    /** Stops the lesson, saving state and sending results; see requestStop. */
    public io.reactivex.Single<LessonResult> saveLesson(boolean withConfirmation) {
        return requestStop(withConfirmation);
    }

    /** Stops and saves the running lesson before another one is loaded; with no lesson loaded there is nothing to stop. */
    public io.reactivex.Completable prepareLessonChange() {
        return initialized.get() ? requestStop(false).ignoreElement() : io.reactivex.Completable.complete();
    }

    /** Loading of a new lesson started: the screen shows it as preparing. */
    public void onLoadingStarted() {
        preparing.set(Boolean.TRUE);
    }

    public void startTutorial(Integer delayMillis, Object hintSetGroup) {
        // A null delay counts as 0 and anything that is not a HintSetGroup as NONE.
        activateTutorial(delayMillis == null ? 0 : delayMillis,
                hintSetGroup instanceof HintSetGroup ? (HintSetGroup) hintSetGroup : HintSetGroup.NONE);
    }

    public void pauseTutorial(Boolean allowProgress, Boolean isFinished) {
        // Null counts as false for both arguments.
        tutorialPause(Boolean.TRUE.equals(allowProgress), Boolean.TRUE.equals(isFinished));
    }

    public void resumeTutorial() {
        tutorialResume();
    }

    public void nextTutorialStep(Boolean fullyAutomatic) {
        tutorialNext(Boolean.TRUE.equals(fullyAutomatic));
    }

    /** Passes a recognition event with its values to the view. */
    public void sendPresenterEvent(Object event, Object... args) {
        send(event, args);
    }

    /** Help flags of the engine's current command (null clears them). */
    void applyHelpSettings(Command command) {
        updateHelpFlags(command);
    }

    /** An interim recognition result: shown as the recognized text of the current phrase. */
    void onRecognitionResult(SpeechResult result, int level, ContentType contentType, PhraseTheme phrase) {
        timber.log.Timber.d("onRecognitionResult: level=%d; contentType=%s; phrase=%s", level, contentType, phrase);
        // Only the result text is shown, with null as an empty string; the other arguments are
        // logged.
        recognizedText.set(result == null ? "" : String.valueOf(result));
    }

    /**
     * Callback target the manager was created with. It keeps a text snapshot of recent engine
     * activity for debugging, plus counters that drive the repair and retry decisions in onPaused
     * and the error handlers. The overrides at the end receive the engine's calls under the
     * interface's names and hand them to the methods above.
     */
    class ActionHandler implements PhraseCallbacks {

        /**
         * Recognition debug text, rebuilt by onRecognitionSuccess and cleared when a recognise or
         * type action starts.
         */
        String recognizedText = "";

        String phrase;

        String lastCommand;
        String explanation = "";
        String alternativesText = "";

        /**
         * Consecutive recognition repairs; any recognised IPA resets it, and a value above 0 makes
         * the next repair restart automatically.
         */
        int errorCount = 0;
        /**
         * Internet-check attempts: at 0 a network error starts one check, otherwise recognition
         * restarts. A recognised IPA or a cancelled check resets it.
         */
        int lessonIndex = 0;
        /**
         * RECOGNITION_RESTART pauses handled, passed to the restart decisions; any recognised IPA
         * resets it.
         */
        int attemptCount = 0;

        /**
         * Set after the first text-to-speech timeout, so the second restarts automatically;
         * onBegin clears it. It shadows the presenter's isVisible inside this class.
         */
        boolean isVisible = false;
        /**
         * Set after the first text-to-speech error; the second error reports a failure and clears
         * it.
         */
        boolean isFinished = false;
        /**
         * RESULT_CONFIRMATION pauses counted since reset; from the second on, the user is asked to
         * evaluate the answer.
         */
        int attemptCount2 = 0;

        /**
         * Content type of the last spoken text, used when text to speech is restarted.
         */
        ContentType currentMediaType = null;
        /**
         * Content type of the last RECOGNIZE action, used when recognition is repaired.
         */
        ContentType lastRecognizedType = null;

        void notifyPhraseUpdated() {
            // Sends the snapshot object, not a string; its toString runs after the 500 ms buffer,
            // so the text shows the state at that moment.
            messageSubject.onNext(stateDescription);
        }

        // Debug snapshot of the handler state, rendered only when it is printed
        Object stateDescription = new Object() {
            @Override
            public String toString() {
                return phrase + "\n\n" + lastCommand + "\n\n" + recognizedText + "\n\n" + alternativesText + "\n\n" + explanation + "\n\n" + basketSummary;
            }
        };

        String basketSummary = "";

        /**
         * Analytics are tracked only when a restore mode is given, and showPhrase passes null. A
         * missing theme gives an empty name. Skipping recognition is disallowed only when the
         * phrase actually changed, so showPhrase(-1, it, it) keeps it; the index is only logged.
         */
        public void switchPhrase(int phraseIndex,
                                 PhraseTheme phrase,
                                 PhraseTheme previousPhrase,
                                 RestoreMode phraseIteratorType) {

            timber.log.Timber.d("onPhraseSwitched() called with: phraseIndex = %s; phrase = %s; previousPhrase = %s; phraseIteratorType = %s",
                    phraseIndex,
                    phrase,
                    PhraseTheme.shortStringOf(previousPhrase),
                    phraseIteratorType
            );

            if (phraseIteratorType != null) {
                Analytics.trackScreenEvent(EventCategory.LESSON,
                        EventAction.PHRASE_SWITCHED,
                        new PhraseIteratorResult(
                                phrase,
                                phraseIteratorType
                        )
                );
            }

            BilingualLesson nextLesson = lessonManager.findTheme(phrase);

            lessonName.set(nextLesson == null ? "" : nextLesson.getDisplayName());

            if (!ObjectUtils.areEqual(phrase, previousPhrase)) {
                dispatch(new SetUpdateFunctionRequest(updateFunction -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(updateFunction);
                    builder.setSkipRecognitionAllowed(false);
                    return builder.build();
                }));
            }

            this.phrase = String.format("phrase=%s", phrase);
            lessonWords.set(Optional.ofNullable(phrase));

            notifyPhraseUpdated();
        }

        /**
         * Recording failed: recording stops, the view gets the failure text, the lesson enters an
         * error pause, and RecognitionChecks decides after the recognition checks whether to
         * restart, with attempt -1.
         */
        @Override
        public void clearSelection() {
            timber.log.Timber.w("onRecordingFailed");
            recording.set(Boolean.FALSE);
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    "RECORDING_FAILED"
            );
            LessonPresenter.this.sendEvent(
                    LessonEvent.MEDIA_RECORDER_ERROR_NOTIFICATION,
                    context.getString(city.drill.app.Strings.recording_failed)
            );
            resetRecognition();

            subscribe(getPhraseObservable(),
                    phraseResult ->
                            RecognitionChecks.restartRecognitionIfNecessaryOrLogError(
                                    phraseResult,
                                    PromptId.ERROR_STATUS_LESSON_RECORDING_FAILURE,
                                    true,
                                    -1,
                                    LessonPresenter.this
                            )
            );
        }

        @Override
        public void onShow() {
            timber.log.Timber.d("onRecognitionReady");
            // Marked ready here and cleared again by onStop.
            recognitionReady.set(Boolean.TRUE);
        }

        @Override
        public void onRecognitionSessionCompleted(Date start,
                                                  Date end,
                                                  boolean hasErrors,
                                                  RecognizerController<?> recognizerController) {
            timber.log.Timber.d("onRecognitionSessionCompleted: start=%s; end=%s; hasErrors=%b; recognizerController=%s", start, end, hasErrors, recognizerController);

            // Packs the session's start, end, error flag and controller and hands them to the
            // injected consumer.
            RecognitionSession.RecognitionSessionBuilder builder = new RecognitionSession.RecognitionSessionBuilder();
            builder.setStart(start);
            builder.setEnd(end);
            builder.setHasErrors(hasErrors);
            builder.setRecognizerController(recognizerController);
            eventSubject.call(builder.build());
        }

        @Override
        public void onStop() {
            timber.log.Timber.d("onRecognitionBusy");
            recognitionReady.set(Boolean.FALSE);
        }

        @Override
        public boolean isActive() {
            return active.get();
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> resolveActionForHandler(
                ContentType problemType,
                int pauseCount,
                boolean typeTextEnabled,
                boolean requestIsManual,
                boolean recognizeImmediately,
                boolean useConfidence,
                ActionType[] actionTypes) {
            return createRecognitionRequest(
                    problemType,
                    pauseCount,
                    typeTextEnabled,
                    requestIsManual,
                    recognizeImmediately,
                    useConfidence,
                    actionTypes
            );
        }

        @Override
        public void onVoiceDetectionFailed() {
            timber.log.Timber.d("onVoiceDetectionFailed() called");
            // Voice detection ends and the lesson enters an error pause.
            voiceDetecting.set(Boolean.FALSE);
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    "VOICE_DETECTION_FAILED"
            );

            resetRecognition();
        }

        @Override
        public void onRecognitionResultReceived(SpeechResult result,
                                                int waterLevel,
                                                ContentType problemType,
                                                PhraseTheme phrase) {
            LessonPresenter.this.onRecognitionResult(
                    result,
                    waterLevel,
                    problemType,
                    phrase
            );
        }

        /**
         * Text to speech timed out, so the engine gets the TIMEOUT_TEXT_TO_SPEECH service command.
         */
        @Override
        public void advance() {
            timber.log.Timber.e("onTextToSpeechTimeout");
            LessonPresenter.this.requestService(
                    ProgramStep.SERVICE_NO_INTERRUPT,
                    ProgramStep.TIMEOUT_TEXT_TO_SPEECH
            );
        }

        /**
         * Asks the view to load the phrase for the course and section; a stored recognition result
         * is included when the manager has one.
         */
        @Override
        public void markPhraseDone(PhraseTheme phrase) {
            timber.log.Timber.d("refreshPhrase: %1$s", phrase);
            RecognitionResults recognitionResult =
                    lessonManager.getRecognitionResult(phrase);

            sendEvent(
                    LessonEvent.LOAD_PHRASE,
                    recognitionResult == null ?
                            new PhraseRequest(
                                    phrase,
                                    lessonManager.course.id,
                                    lessonManager.getSectionSettings().learningProgramType,
                                    lessonManager.getSectionSettings().sectionType
                            ) :
                            new PhraseRequest(
                                    phrase,
                                    lessonManager.course.id,
                                    lessonManager.getSectionSettings().learningProgramType,
                                    lessonManager.getSectionSettings().sectionType,
                                    recognitionResult
                            )
            );
        }

        @Override
        public boolean isReady() {
            return ready.get();
        }

        @Override
        public void translate(PhraseTheme phrase, String text, String languageFrom, String languageTo) {
            timber.log.Timber.d("translate() called with: phrase = %s; text = %s; languageFrom = %s; languageTo = %s", phrase, text,
                    languageFrom, languageTo);
            sendEvent(LessonEvent.LOAD_TRANSLATION, phrase, new TranslationRequest(text, languageFrom, languageTo));
        }

        /**
         * For each phrase, writes a NATIVE then a FOREIGN header; a header is written even when
         * its list is null, and present items follow joined by newlines. toBlocking drives the
         * synchronous just chain to the end.
         */
        public void onPhraseTextAlternativesUpdated(HashMap<PhraseTheme, RecognitionResults> alternatives) {
            StringBuilder builder = new StringBuilder();
            builder.append("Alternatives:\n");
            for (PhraseTheme phrase : alternatives.keySet()) {
                RecognitionResults results = alternatives.get(phrase);
                builder.append(phrase + "\n");
                rx.Observable.just(ContentKind.NATIVE, ContentKind.FOREIGN).doOnNext(kind -> builder.append(String.valueOf(kind) + ":\n"))
                        .map(kind -> results.itemsFor(kind))
                        .filter(list -> list != null).map(list -> StringUtils.join("\n", list))
                        .doOnNext(text -> builder.append(text + "\n")).toBlocking()
                        .lastOrDefault(null);
            }
            alternativesText = builder.toString();
            timber.log.Timber.d("onPhraseTextAlternativesUpdated: " + alternativesText);
            notifyPhraseUpdated();
        }

        /**
         * retryCount is not cleared here; reset2 clears both.
         */
        public void reset() {
            timber.log.Timber.d("reset");
            errorCount = 0;
            lessonIndex = 0;
            attemptCount = 0;

            isVisible = false;
            isFinished = false;

            attemptCount2 = 0;
            lastCommand = "";
            phrase = "";
            recognizedText = "";
            basketSummary = "";
            explanation = "";
            alternativesText = "";
        }

        /**
         * Text to speech is ready: the ready message is skipped when its initialisation failed
         * earlier, and one pending initialisation is counted down either way.
         */
        @Override
        public void onEnd() {
            timber.log.Timber.d("onTextToSpeechInitialized");
            if (!initializationFlag.get()) {
                messageSubject.onNext("Text to speech initialized");
            }
            startLesson();
        }

        /**
         * A successful utterance clears both text-to-speech failure flags, so the next timeout or
         * error again counts as the first.
         */
        @Override
        public void onBegin() {
            timber.log.Timber.d("onTextToSpeechSuccessfullyDone");
            isVisible = false;
            isFinished = false;
        }

        /**
         * A speech error tells the view, is tracked, and asks for a resume unless the presenter is
         * stopped.
         */
        @Override
        public void showSnackbar(String message) {
            timber.log.Timber.e("onTextToSpeechError: %1$s", message);
            sendEvent(
                    LessonEvent.TEXT_TO_SPEECH_ERROR_NOTIFICATION,
                    message
            );
            Analytics.trackScreenEvent(
                    EventCategory.LESSON,
                    EventAction.FAIL,
                    "TEXT_TO_SPEECH_ERROR." + message
            );
            if (!stopped.get()) {
                resumeTextToSpeech();
            }
        }

        @Override
        public void onComplete() {
            // The section is done, so the engine gets a SECTION_END service command.
            timber.log.Timber.d("onSectionDone");
            LessonPresenter.this.requestService(
                    ProgramStep.SERVICE_NO_INTERRUPT,
                    ProgramStep.SECTION_END
            );
        }

        /**
         * initializationFlag is set first: it keeps checkInitialized from marking the lesson ready
         * and is the other stream prepareSection's wait may follow. A critical error is then
         * shown.
         */
        @Override
        public void hideAll() {
            initializationFlag.set(Boolean.TRUE);
            initializing.set(Boolean.FALSE);
            messageSubject.onNext("Initialization error: text to speech initialization failed");
            showError(
                    new HandleErrorRequest(
                            null,
                            MessageAccessor.getError(PromptId.ERROR_STATUS_FAILED_TO_INITIALIZE_TEXT_TO_SPEECH),
                            true,
                            ErrorLevel.CRITICAL
                    )
            );
        }

        @Override
        public void onVoiceDetectionStarted2() {
            timber.log.Timber.d("onVoiceDetectionStarted() called");
            voiceDetecting.set(Boolean.TRUE);
        }

        /**
         * Called for each engine action. Order: debug text, clear the pending switch, publish the
         * action, refresh help flags, mark pauses, apply the state change, reset the activity
         * flags, then act by action type. It returns true only when a PHRASE_EXAMINATION_ENDED
         * notification pauses for an away user.
         */
        @Override
        public boolean onCallNextAction(Command command,
                                        Action action,
                                        Action combiningAction,
                                        PhraseTheme phrase) {

            lastCommand = String.format(
                    "command=%s\naction=%s\ncombiningAction=%s\nthread=%s",
                    command.key(),
                    Action.describe(action),
                    Action.describe(combiningAction),
                    Thread.currentThread().getName()
            );
            timber.log.Timber.d("onCallNextAction: %1$s", lastCommand);

            // The engine calling back means the requested switch was taken.
            actionInProgress.set(Boolean.FALSE);

            currentAction.set(Optional.ofNullable(action));

            applyHelpSettings(command);

            // Section end or timeout pauses mark sectionEnded; every pause action sets paused,
            // which resets the playback flags in bindActions.
            if (action.isType(ActionType.PAUSE_ACTION)) {
                if (ArrayUtils.contains(
                        action.getParams().getPrimary(),
                        new PhraseEvent2[]{PhraseEvent2.SECTION_END, PhraseEvent2.SECTION_TIMEOUT}
                )) {
                    sectionEnded.set(Boolean.TRUE);
                }

                LessonPresenter.this.paused.set(Boolean.TRUE);
            }

            hu.akarnokd.rxjava2.functions.PlainFunction stateChange = PhraseStateHelper.createStateChange(
                    lessonManager,
                    eventBus,
                    action
            );

            if (stateChange != null) {
                dispatch(
                        new SetUpdateFunctionRequest(stateChange)
                );
            }

            // Reset before the branches so only the matching branch turns one back on.
            recognizing.set(Boolean.FALSE);

            recording.set(Boolean.FALSE);

            playing.set(Boolean.FALSE);

            // CLEAR_TYPED_TEXT, or AUTO_COMPLETE_TYPED_TEXT whose secondary parameter is false,
            // clears the spoken-result and wrong-result flags; the secondary must be a Boolean.
            if (action.isType(ActionType.CLEAR_TYPED_TEXT) ||
                    (action.isAnyType(ActionType.AUTO_COMPLETE_TYPED_TEXT)
                            && !(Boolean) action.getParams().getSecondary())) {
                dispatch(
                        new SetUpdateFunctionRequest(updateFunction -> {
                            RecognitionState.Builder builder = new RecognitionState.Builder(updateFunction);
                            builder.setUnmodifiedUserSpokenRecognitionResult(false);
                            builder.setWrongRecognitionResult(false);
                            return builder.build();
                        })
                );
            } else if (action.isAnyType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT, ActionType.TYPE_TEXT_V2)
                    || (action.isType(ActionType.RECORD)
                    && SPOKEN_ANSWER_TYPES.contains(action.getParams().getPrimary()))) {
                // Input actions: recognise, either typing action, or recording a spoken answer
                // type; the primary parameter is the problem content type.
                lastRecognitionResult.set(null);
                recognizedText = "";
                // TYPE_TEXT_V2 sets neither flag.
                if (action.isAnyType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT)) {
                    recognizing.set(Boolean.TRUE);
                } else if (action.isType(ActionType.RECORD)) {
                    recording.set(Boolean.TRUE);
                }

                ContentType problemType = (ContentType) action.getParams().getPrimary();

                recognitionLanguage.set(
                        StringUtils.nullToEmpty(
                                lessonManager.getLanguageCode(problemType)
                        )
                );

                // Spoken answers start fresh: not empty, in progress, with the spoken and wrong
                // flags cleared.
                if (SPOKEN_ANSWER_TYPES.contains(problemType)) {
                    dispatch(
                            new SetUpdateFunctionRequest(updateFunction -> {
                                RecognitionState.Builder builder = new RecognitionState.Builder(updateFunction);
                                builder.setUnmodifiedUserSpokenRecognitionResult(false);
                                builder.setWrongRecognitionResult(false);
                                builder.setLastAnswerIsEmpty(false);
                                builder.setLastAnswerIsInInterruptedOrInProgressState(true);
                                return builder.build();
                            }));
                }

                if (action.isType(ActionType.RECOGNIZE)) {
                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.RECOGNIZE,
                            problemType
                    );
                    lastRecognizedType = problemType;
                } else if (action.isType(ActionType.TYPE_TEXT)) {
                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.TYPE_TEXT,
                            problemType
                    );
                    typing.set(Boolean.TRUE);
                }
            } else if (action.isType(ActionType.RECORD)) {
                // Recording of other types only sets the status text for a question or an answer.
                if ((ContentType) action.getParams().getPrimary() == ContentKind.QUESTION) {
                    statusMessage.set(MessageAccessor.getStatus(PromptId.STATUS_RECORDING_QUESTION));
                } else {
                    statusMessage.set(MessageAccessor.getStatus(PromptId.STATUS_RECORDING_ANSWER));
                }
            } else if (action.isAnyType(ActionType.PLAY,
                    ActionType.PLAY_TEXT_TO_SPEECH)) {
                playing.set(Boolean.TRUE);
                ContentType problemType =
                        (ContentType) action.getParams().getPrimary();

                if (action.isType(
                        ActionType.PLAY_TEXT_TO_SPEECH)) {
                    // CONTENT_BASED_PROGRAM_MESSAGE carries the actual content type as its third
                    // parameter.
                    currentMediaType = problemType;

                    if (problemType == FeedbackType.CONTENT_BASED_PROGRAM_MESSAGE) {
                        currentMediaType = (ContentType) action.getParams().get(2);
                    }

                    // Operational suggestion text comes from the phrase's recording, in full form
                    // when the FORCE_FULL_OPERATIONAL_SUGGESTION state holds; other types use the
                    // spoken text.
                    String text = ArrayUtils.contains(
                            problemType,
                            new ContentType[]{FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN,
                                    FeedbackType.OPERATIONAL_SUGGESTION_NATIVE}
                    ) ? lessonManager.getPhraseRecording(
                            phrase,
                            problemType
                    ).getText(lessonManager.isInState(
                            TrainingTrigger.FORCE_FULL_OPERATIONAL_SUGGESTION
                    )) : spokenText.get().toString();

                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.PHRASE_TTS_PLAY,
                            new TextContentEvent(text, currentMediaType)
                    );
                } else if (problemType ==
                        FeedbackType.PROGRAM_MESSAGE) {
                    // The secondary parameter is the message key, looked up in the current lesson.
                    Object key =
                            action.getParams().getSecondary();

                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.MESSAGE_PLAY,
                            new ProgramMessageEvent(
                                    lessonManager.getCurrentLesson().getMessageFor(key),
                                    key
                            )
                    );
                } else {
                    Analytics.trackScreenEvent(
                            EventCategory.LESSON,
                            EventAction.PHRASE_CONTENT_PLAY,
                            new SpeechSegment(
                                    phrase.getContent(problemType),
                                    problemType
                            )
                    );
                }
            } else if (action.isAnyType(ActionType.NOTIFY)) {
                boolean shouldSave;
                TrainingEventType type = (TrainingEventType) action.getParams().getPrimary();
                // PHRASE_EXAMINATION_ENDED pauses only when typing is in use (by input mode or the
                // enabled flag) and away detection is on; it never leads to the evaluation below.
                if (type ==
                        TrainingEventType.PHRASE_EXAMINATION_ENDED) {
                    // No user input since the last phrase: treat the user as away
                    if ((inputMode.get().contains(
                            RecognitionMode.KEYBOARD_TYPING
                    ) ||
                            keyboardTypingEnabled.get())
                            && awayDetectionEnabled.get()
                    ) {
                        timber.log.Timber.d(
                                "onCallNextAction: user is probably away, pausing program"
                        );
                        LessonPresenter.this.requestService(
                                ProgramStep.SERVICE_NO_INTERRUPT,
                                ProgramStep.PAUSE_MANUAL
                        );
                        return true;
                    }

                    shouldSave = false;
                } else if (type ==
                        TrainingEventType.SAVING_STATE) {
                    // The secondary parameter is converted to a ControllerState; only
                    // RESULT_PROCESSING leads to the evaluation below.
                    ControllerState state = (ControllerState)
                            EventLogReader.convert(action.getParams().getSecondary(), ControllerState.class, eventBus);

                    shouldSave = (state == ControllerState.RESULT_PROCESSING);
                } else {
                    if (type ==
                            TrainingEventType.PHRASE_INTRODUCTION_STARTED) {
                        // Each phrase introduction saves the lesson state.
                        addSubscription(saveLessonState()
                                .subscribe(manager ->
                                        timber.log.Timber.d("onCallNextAction: Save lesson state event sent")
                                ));
                    } else if (type ==
                            TrainingEventType.VOICE_COMMAND_ACTIVATION) {
                        // The command array is the third parameter and the activation type the
                        // second; the last command of the array is tracked.
                        CommandType[] commandTypes = (CommandType[]) action.getParams().get(2);

                        Analytics.trackScreenEvent(
                                EventCategory.LESSON,
                                EventAction.VOICE_COMMAND_ACTIVATION,
                                new VoiceCommandEvent(
                                        commandTypes[commandTypes.length - 1],
                                        (VoiceCommandEvent.ActivationType) action.getParams().get(1),
                                        ActivePartStack.peek()
                                )
                        );
                    }

                    shouldSave = false;
                }

                if (shouldSave) {
                    // Looks up the last recognition for the program's content type; only RECOGNIZE
                    // and TYPE_TEXT results are tracked, with their result code.
                    Pair<PhraseTheme, PhraseResult.RecognitionData> resolvedAction =
                            resolveActionForHandler(
                                    ContentTypeMapper.toContentType(lessonManager.shutdown().learningProgramType),
                                    0,
                                    true,
                                    false,
                                    false,
                                    false,
                                    null
                            );

                    if (resolvedAction != null && ArrayUtils.contains(
                            resolvedAction.second.actionType,
                            new ActionType[]{ActionType.RECOGNIZE, ActionType.TYPE_TEXT}
                    )) {
                        Analytics.trackScreenEvent(
                                EventCategory.LESSON,
                                EventAction.USER_RECOGNITION_RESULT_EVALUATION,
                                new RecognitionResultEvent(
                                        resolvedAction.second.determineResultCode(
                                                lessonManager.getSectionSettings(),
                                                lessonManager.getCurrentPhrase()
                                        ).getValue(),
                                        resolvedAction.second
                                )
                        );
                    }
                }
            }

            notifyPhraseUpdated();
            // Every path that reaches here returns false.
            return false;
        }

        String getLabel() {
            return "";
        }

        @Override
        public void onPlayerError(String playerError) {
            timber.log.Timber.e("onPlayerError: %1$s", playerError);
            messageSubject.onNext("Player error: " + playerError);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "PLAYER_ERROR." + playerError);

            handlePlayerError();
        }

        /**
         * Basket entries are indices into the current phrases. For [0, 2] with durations 4 and 6,
         * the summary lists two phrases separated by a dashed line and basketDuration becomes 10;
         * an empty basket gives 0.
         */
        @Override
        public void onPhrasesBasketUpdated(List<Integer> phrasesBasket) {
            timber.log.Timber.d("onPhrasesBasketUpdated(): phrasesBasket = %s", phrasesBasket);
            StringBuilder sb = new StringBuilder();
            int duration = 0;
            for (int index : phrasesBasket) {
                if (sb.length() > 0)
                    sb.append("\n------------------\n");
                PhraseTheme phraseTheme = lessonManager.getCurrentPhrases().get(index);

                sb.append(phraseTheme);
                duration += phraseTheme.getDuration();
            }

            basketSummary = "Basket: duration " + duration + "\n" +
                    "Phrases:\n" + sb;

            basketDuration.setValue((long) duration);

            notifyPhraseUpdated();
        }

        @Override
        public void onRecognitionSuccess(List<List<String>> stableIPA, List<List<String>> unstableIPA, MatchResult matchResult, String bestTargetIPA, Action lastAction) {
            // Any recognised IPA, stable or unstable, counts as a working recognizer and resets
            // the three counters.
            if (!stableIPA.isEmpty() || !unstableIPA.isEmpty()) {
                errorCount = 0;
                lessonIndex = 0;
                attemptCount = 0;
            }
            // recognizedText is assigned inside the log argument, which Java evaluates whether or
            // not logging is on.
            Timber.d(
                    "onRecognitionSuccess: %1$s",
                    recognizedText = "Recognized:\n[Stable: " + StringUtils.joinMapped(",\n", stableIPA, ss -> "[" + StringUtils.join(", ", ss) + "]")
                            + "Unstable: " + StringUtils.joinMapped(",\n", unstableIPA, ss -> "[" + StringUtils.join(", ", ss) + "]") + "]"
                            + "\nmatchResult: " + matchResult
            );
            notifyPhraseUpdated();
            // The last action's content type decides the two flags: the first holds for an answer
            // type in basket overview while correct, or for a voice command; the second for an
            // answer type when the mode lacks live recognition, there is no basket overview, or
            // the match target differs from the best IPA.
            ContentType contentType = (ContentType) lastAction.getExtraData().getContentType();
            boolean validMessage = ANSWER_CONTENT_TYPES.contains(contentType);
            boolean voiceCommand = contentType == FeedbackType.PROGRAM_MESSAGE;
            enqueueLessonDialog(matchResult, null, contentType, lastAction.actionType,
                    validMessage && basketOverviewActive.get() && isCorrect.get() || voiceCommand,
                    validMessage &&
                            (ArrayUtils.contains(lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode,
                                    new RecognitionMode[]{RecognitionMode.NO_RECOGNITION, RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                            RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING}) ||
                                    !basketOverviewActive.get() ||
                                    !TextUtils.equals(matchResult.target, bestTargetIPA))
            );
        }

        @Override
        public void onExplain(PhraseTheme phrase, String text, String language) {
            Timber.d("explain() called with: phrase = %s; text = %s; language = %s", phrase, text, language);
            emit(LessonEvent.LOAD_EXPLANATION, phrase, new LanguageText(text, language));
        }

        @Override
        public void setRecordingEnabled(boolean enabled) {
            Timber.d("onPlayerStopped: %b", enabled);
        }

        /**
         * Recognition ended. Flags are cleared, a confidence of -1 marks a wrong result, and while
         * the program is active the state update is queued; failures and empty answers are handled
         * only when not recording. It returns true when a failure path took over.
         */
        @Override
        public boolean onRecognitionStopped(PhraseTheme phrase,
                                            ContentType contentType,
                                            MatchResult matchResult,
                                            RecognitionData recognitionData,
                                            int initialSilenceDuration,
                                            int noiseDuration,
                                            Action lastAction,
                                            boolean anySpeechDetected,
                                            boolean anyNetworkOperationIssued,
                                            boolean anyResultDetected,
                                            boolean complete,
                                            boolean handleFailure) {
            Timber.d("onRecognitionStopped: contentType = %s; initialSilenceDuration = %d; noiseDuration = %d; speechDetected = %b; networkDetected = %b; resultDetected = %b; " +
                            "invalidSessionDetected=%b; handleFailure=%b; matchResult = %s; phrase = %s; action=%s; recognitionData=%s;",
                    contentType,
                    initialSilenceDuration,
                    noiseDuration,
                    anySpeechDetected,
                    anyNetworkOperationIssued,
                    anyResultDetected,
                    complete,
                    handleFailure,
                    matchResult,
                    phrase == null ? null : phrase.getText(),
                    lastAction,
                    recognitionData
            );
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.RECOGNITION_RESULT, recognitionData);

            isRecognizing.set(Boolean.FALSE);
            isSpeaking.set(Boolean.FALSE);
            if (lastAction.matchesActionType(ActionType.TYPE_TEXT)) {
                isEditRequested.set(Boolean.FALSE);
            }

            boolean validMessage = ANSWER_CONTENT_TYPES.contains(contentType);
            boolean voiceCommand = contentType == FeedbackType.PROGRAM_MESSAGE;

            if (validMessage) {
                updateState(new SetUpdateFunctionRequest(state -> {
                    RecognitionState.Builder builder = new RecognitionState.Builder(state);
                    builder.setWrongRecognitionResult(recognitionData.confidenceScore == -1);
                    return builder.build();
                }));
            }

            if (lessonManager.isLearningProgramActive()) {
                // A perfectly matched voice command while voice help runs puts the command into
                // the title.
                if (commandInProgress.get() && matchResult != null && matchResult.isPerfect() && contentType == FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND) {
                    answerRelayA.set(MessageAccessor.getMessage(PromptId.STATUS_VOICE_HELP_COMMAND, WordMatcher.stripWildcards(matchResult.original)));
                }
                // Typed-text auto-completion and clearing never set the first flag.
                enqueueLessonDialog(matchResult, recognitionData, contentType, lastAction.actionType,
                        !ArrayUtils.contains(lastAction.actionType, new ActionType[]{ActionType.AUTO_COMPLETE_TYPED_TEXT, ActionType.CLEAR_TYPED_TEXT}) &&
                                (validMessage && basketOverviewActive.get() && isCorrect.get() || voiceCommand),
                        validMessage &&
                                (ArrayUtils.contains(lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode,
                                        new RecognitionMode[]{RecognitionMode.NO_RECOGNITION, RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                                RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING})
                                        ||
                                        !basketOverviewActive.get() ||
                                        !TextUtils.equals(recognitionData.recognizedText, recognitionData.autoRecognizedText))
                );
                if (lessonManager.isLearningProgramActive() && !lessonManager.isRecording()) {
                    if (handleFailure) {
                        // No network operation was issued: with a connection the internet check
                        // help starts, without one a no-internet failure shows.
                        if (!anyNetworkOperationIssued) {
                            if (NetworkUtils.isNetworkConnected()) {
                                requestService(ProgramStep.VOICE_HELP, ProgramStep.HELP_CHECK_INTERNET_STATUS);
                                return true;
                            } else {
                                reportFailure(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_NO_INTERNET, false, false);
                                return true;
                            }

                        } else if (!ArrayUtils.contains(recognitionModes.get().get(),
                                new RecognitionMode[]{RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE,
                                        RecognitionMode.RECORDING_NO_RECOGNITION,
                                        RecognitionMode.KEYBOARD_TYPING})) {
                            // Network was used but a live recognition mode got nothing, so the
                            // recognizer is treated as hung and repaired unless editing or voice
                            // help is running; in the three non-live modes only errorCount rises.
                            Timber.d("onRecognitionStopped: recognition is probably hung, pausing program");
                            if (!(isEditing.get() || commandInProgress.get())) {
                                requestService(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.RECOGNITION_REPAIR);
                                return true;
                            }
                        } else {
                            errorCount++;
                        }
                    }
                    if (validMessage) {
                        // Empty answer: a recognise or type action whose match has an empty target
                        // or unchanged recognised text, or a TYPE_TEXT_V2 action with no speech.
                        if (((matchResult != null && (StringUtils.isEmpty(matchResult.target) || TextUtils.equals(recognitionData.recognizedText, recognitionData.autoRecognizedText))) &&
                                (lastAction.matchesAnyActionType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT))) ||
                                (lastAction.matchesActionType(ActionType.TYPE_TEXT_V2) && !anySpeechDetected)) {
                            Timber.d("onRecognitionStopped: last answer is empty");
                            updateState(new SetUpdateFunctionRequest(state -> {
                                RecognitionState.Builder builder = new RecognitionState.Builder(state);
                                builder.setLastAnswerIsEmpty(true);
                                return builder.build();
                            }));
                        } else {
                            updateState(new SetUpdateFunctionRequest(state -> {
                                RecognitionState.Builder builder = new RecognitionState.Builder(state);
                                builder.setLastAnswerIsEmpty(false);
                                return builder.build();
                            }));
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public void setStartTime(long startTime) {
            // The value goes to remainingTime.
            remainingTime.set(startTime);
        }

        @Override
        public void setEndTime(long timeRemaining) {
            Timber.d("onRemainingTimeUpdated: remainingTime = %s", timeRemaining);
            // The time value is only logged; the view is asked to refresh the time.
            emit(LessonEvent.UPDATE_TIME);

        }

        @Override
        public void onStopReached(ControllerState state, Date stoppedAt) {
            // The answer is no longer in progress or empty, and the view is told to read the
            // manager again.
            updateState(new SetUpdateFunctionRequest(aState -> {
                RecognitionState.Builder builder = new RecognitionState.Builder(aState);
                builder.setLastAnswerIsInInterruptedOrInProgressState(false);
                builder.setLastAnswerIsEmpty(false);
                return builder.build();
            }));
            attachLessonManager();
        }

        /**
         * Records the pause type, ends the pending pause (isPaused) and sets isActive, which marks
         * the program paused. Section ends switch sections; other pauses run the tutorial or
         * repair logic.
         */
        @Override
        public void onPaused(PauseType type) {
            Timber.d("onPaused: %1$s; voiceHelp: %2$b; onDemandHelp: %3$b",
                    type,
                    commandInProgress.get(), helpOnDemandActive.get()
            );
            helpState = type;
            isPaused.set(Boolean.FALSE);
            notifyPhraseUpdated();
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.PAUSE, type);
            // isPaused2 holds screenActive false while state is saved and the next section
            // prepared. With a next section and initialized, the section is marked stopped so the
            // SINGLE press takes the startSection branch, and the chain waits until the program
            // runs; without one it stops, saves and sends results. isPaused2 clears when the chain
            // completes.
            if (ArrayUtils.contains(type, new PauseType[]{PhraseEvent2.SECTION_END, PhraseEvent2.SECTION_TIMEOUT})) {
                isPaused2.set(Boolean.TRUE);
                isActive.set(Boolean.TRUE);
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.SECTION_END, lessonManager.getSectionResults());
                if (lessonManager.hasNextSection()) {
                    Timber.d("onPaused: section ended, switching to the next one");
                    messageSubject.onNext("onPaused: Section ended. Switching to the next section\n" + answerState.get() + getDebugInfo());
                } else {
                    Timber.d("onPaused: section ended, no more section");
                    messageSubject.onNext("onPaused: lesson ended\n" + answerState.get() + getDebugInfo());
                }
                addDisposable(
                        saveLessonState()
                                .observeOn(hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Scheduler(scheduler))
                                .flatMap(complete -> switchToNextSection())
                                .flatMapCompletable(activate ->
                                        activate ?
                                                io.reactivex.Maybe.fromCallable(() -> initialized.get())
                                                        .filter(PredicateFactory.isTrue())
                                                        .doOnSuccess(_void -> alreadyStopped.set(Boolean.TRUE))
                                                        .doOnSuccess(_void -> handlePlayPauseClick(PressType.SINGLE))
                                                        .flatMapCompletable(result ->
                                                                isActive.observe()
                                                                        .filter(PredicateFactory.not(PredicateFactory.isTrue()))
                                                                        .firstElement()
                                                                        .ignoreElement()
                                                        )
                                                :
                                                io.reactivex.Completable.defer(() -> {
                                                    messageSubject.onNext("No more sections available");
                                                    return stopLesson()
                                                            .andThen(saveLessonState())
                                                            .flatMap(complete -> sendResults())
                                                            .ignoreElement();
                                                })
                                )
                                .subscribe(() -> isPaused2.set(Boolean.FALSE))
                );
            } else {
                isActive.set(Boolean.TRUE);
                messageSubject.onNext("onPaused: Program paused\n" + answerState.get() + getDebugInfo());
                // While muted, a non-tutorial pause also pauses the tutorial, and a
                // TUTORIAL_PAUSE_FOR_ACTION pause runs the parked action.
                if (isMuted.get()) {
                    if (!ArrayUtils.contains(type, new PauseType[]{PhraseEvent2.TUTORIAL_PAUSE_FOR_ACTION, PhraseEvent2.TUTORIAL_COMPLETED,
                            PhraseEvent2.TUTORIAL_INTERRUPTED, PhraseEvent2.TUTORIAL_PAUSED})) {
                        setTutorialPaused(true);
                    } else if (type == PhraseEvent2.TUTORIAL_PAUSE_FOR_ACTION) {
                        Runnable action = pendingAction;
                        if (action != null) {
                            action.run();
                            pendingAction = null;
                        }
                    }
                } else {
                    // Counted before the save, so the evaluation check below sees this pause.
                    if (type == PhraseEvent2.RESULT_CONFIRMATION) {
                        attemptCount2++;
                    }
                    // the pause reason is handled shortly after the lesson state has been saved
                    addDisposable(
                            saveLessonState()
                                    .delay(10L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .doOnSuccess(complete -> Timber.d("onPaused: Save lesson state event sent"))
                                    .subscribe(complete -> {
                                        if (type == PhraseEvent2.RECOGNITION_REPAIR) {
                                            // The first repair since the count was reset has
                                            // errorCount 0 and waits for the user; later ones
                                            // restart automatically until a recognised IPA resets
                                            // the count.
                                            boolean wasIdle = errorCount > 0;
                                            errorCount++;
                                            restartSpeechRecognition(lastRecognizedType, wasIdle);
                                        } else if (type == PhraseEvent2.RECOGNITION_RESTART) {
                                            attemptCount++;
                                            handlePlayPauseClick(PressType.AUTO);
                                        } else if (type == PhraseEvent2.TIMEOUT_TEXT_TO_SPEECH) {
                                            // The first timeout restarts without auto restart and
                                            // sets the flag; a second before any successful
                                            // utterance restarts automatically.
                                            boolean oldIsVisible = isVisible;
                                            isVisible = true;
                                            restartTextToSpeech(currentMediaType, oldIsVisible);
                                        } else if (type == PhraseEvent2.ERROR_TEXT_TO_SPEECH) {
                                            // The first error restarts speech; a second reports
                                            // the failure, clears the flag and presses AUTO.
                                            if (!isFinished) {
                                                Timber.e("onPaused: first time text to speech error");
                                                isFinished = true;
                                                restartTextToSpeech(currentMediaType, false);
                                            } else {
                                                Timber.e("onPaused: second time text to speech error");
                                                isFinished = false;
                                                reportFailure(PromptId.ERROR_STATUS_LESSON_TTS_FAILURE, true, false);
                                                handlePlayPauseClick(PressType.AUTO);
                                            }
                                        } else if (type == PhraseEvent2.ERROR_PLAYER) {
                                            reportFailure(PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE, true, false);
                                            handlePlayPauseClick(PressType.AUTO);
                                        } else if (type == PhraseEvent2.REPAIR) {
                                            // REPAIR repairs both recognition and speech, then
                                            // presses play/pause once.
                                            activateSingleCommand();
                                        } else if (type == PhraseEvent2.MANUAL_STOP) {
                                            subscribeCompletable(stopLesson());
                                        } else if (type == PhraseEvent2.TUTORIAL_INTERRUPTED || type == PhraseEvent2.PAUSE_FOR_ACTION) {
                                            Runnable action = pendingAction;
                                            if (action != null) {
                                                action.run();
                                                pendingAction = null;
                                            }
                                        } else if (type == PhraseEvent2.RESULT_CONFIRMATION) {
                                            // For example the first confirmation pause (1) does
                                            // nothing and the second (2) asks the user to judge
                                            // the answer.
                                            if (attemptCount2 > 1) {
                                                evaluateAnswerResult();
                                            }
                                        } else {
                                            // Any other pause ends the in-progress answer state.
                                            updateState(new SetUpdateFunctionRequest(aState -> {
                                                RecognitionState.Builder builder = new RecognitionState.Builder(aState);
                                                builder.setLastAnswerIsInInterruptedOrInProgressState(false);
                                                return builder.build();
                                            }));
                                        }
                                    })
                    );
                }
            }
        }

        @Override
        public void onResume() {
            Timber.d("onResumed");
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.RESUME, null);
            // isActive false marks the program running; paused clears as well.
            isActive.set(Boolean.FALSE);
            paused.set(Boolean.FALSE);
            messageSubject.onNext("Program resumed");
        }

        @Override
        public void setIntervalDuration(long duration) {
            elapsedSeconds.set(duration);
        }

        @Override
        public void onSaveEvent(TrainingEvent event) {
            // The BehaviorSubject keeps the latest event; the view gets the event with the course
            // id only when a course is loaded.
            saveEvents.onNext(event);
            LearningUnit course = lessonManager.course;
            if (course != null) {
                emit(LessonPresenter2.PresenterCommand.SAVE_EVENT, course.id, event);
            }
        }

        /**
         * Program started: handler counters reset, the program is marked running, the basket
         * emptied, the recognition state reset with a null match, and the view told to read the
         * manager again.
         */
        @Override
        public void onStart() {
            Timber.d("onStarted");
            reset2();
            isActive.set(Boolean.FALSE);
            basketDuration.set(0L);
            enqueueLessonDialog(null, null, null, null, false, true);
            updateState(new SetUpdateFunctionRequest(aState -> {
                RecognitionState.Builder builder = new RecognitionState.Builder(aState);
                builder.setLastAnswerIsInInterruptedOrInProgressState(false);
                return builder.build();
            }));
            messageSubject.onNext("Program started");
            attachLessonManager();
        }

        @Override
        public void onPhrasesBasketCountersUpdated(Map<PhraseTheme, CounterSet> countersMap) {
            // Builds the counters summary for the debug snapshot, one phrase text and its counters
            // per entry.
            Timber.d("onPhrasesBasketCountersUpdated");
            StringBuilder countersString = new StringBuilder();
            for (Map.Entry<PhraseTheme, CounterSet> phraseCountersEntry : countersMap.entrySet()) {
                if (countersString.length() > 0) {
                    countersString.append("\n");
                }
                countersString.append(phraseCountersEntry.getKey().getText() + "\n" +
                        "Counters:\n" + phraseCountersEntry.getValue().toString());
            }
            basketSummary = "Phrase basket counters:\n" + countersString;
            notifyPhraseUpdated();
        }

        @Override
        public void onPause() {
            // Program stopped: isStarted and isActive both turn true, which ends stopLesson's
            // wait.
            Timber.d("onStopped");
            isStarted.set(Boolean.TRUE);
            isActive.set(Boolean.TRUE);
            notifyPhraseUpdated();
            messageSubject.onNext("Program stopped\n" + answerState.get() + getDebugInfo());
        }

        @Override
        public void onRecordingStarted() {
            Timber.d("onRecordingStarted");
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.RECORD, "STARTED");
            // isAnswering is what onNextClicked checks to stop recording.
            isAnswering.set(Boolean.TRUE);
        }

        @Override
        public void showMessage(String text) {
            Timber.w("onRecordingError: %1$s", text);
            // A recording error ends the answer, notifies the view and enters an error pause.
            isAnswering.set(Boolean.FALSE);
            emit(LessonEvent.MEDIA_RECORDER_ERROR_NOTIFICATION, text);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "RECORDING_ERROR." + text);
            resetRecognition();
        }

        @Override
        public void onFinish() {
            Timber.d("onRecognizerInvalidationFailed");
            // Recognizer invalidation failed; only a running program is tracked and put into an
            // error pause.
            if (!isActive.get()) {
                Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "RECOGNIZER_INVALIDATION");
                resetRecognition();
            }
        }

        @Override
        public void setButtonsEnabled(CommandType[] activeButtons, CommandType[] disabledButtons) {
            // The two arrays are the commands for a regained and for a cancelled connection.
            checkInternetStatus(activeButtons, disabledButtons);
        }

        @Override
        public void setButtonsEnabled(boolean voiceDetected, boolean success) {
            Timber.d("onVoiceDetectionStopped() called with: voiceDetected = %b; success = %b", voiceDetected, success);
            // Only isRecording is cleared; the arguments are logged.
            isRecording.set(Boolean.FALSE);
        }

        @Override
        public void setLocale(Locale locale) {
            // The language is not available: the view and the debug text get the message, and text
            // to speech resumes only while running.
            String message = context.getString(R.string.tts_error_language_not_available, locale.toString());
            messageSubject.onNext("Initialization error: " + message);
            emit(LessonEvent.TEXT_TO_SPEECH_ERROR_NOTIFICATION, message);
            Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.FAIL, "TEXT_TO_SPEECH_LOCALE_SET_FAIL." + locale);
            if (!isActive.get()) {
                resumeTextToSpeech();
            }
        }

        /**
         * Only the decrement that reaches exactly 0 calls checkInitialized: 2 to 1 does nothing, 1
         * to 0 checks, and further decrements go negative and never check.
         */
        void decrementInitCounter() {
            if (pendingInitCount.decrementAndGet() == 0) {
                Timber.d("decrementCounter: everything is initialized");
                checkInitialized();
            }
        }

        /** Retries of the current answer; reset each time an answer finishes. */
        int retryCount = 0;

        /** Text of the debug snapshot, prefixed with a line break. */
        String getDebugInfo() {
            return "\n" + stateDescription;
        }

        /** Passes a lesson event or presenter command with its values to the view. */
        void emit(Object event, Object... extra) {
            send(event, extra);
        }

        void updateState(SetUpdateFunctionRequest request) {
            dispatch(request);
        }

        void showError(HandleErrorRequest request) {
            dispatch(request);
        }

        /** The recognition checks to run before recognition restarts. */
        io.reactivex.Single<ExternalRecognition> getPhraseObservable() {
            return createBaseStream();
        }

        /** Clears the handler and its retry count for a new lesson. */
        void reset2() {
            reset();
            retryCount = 0;
        }

        /** Tells the view that the lesson manager changed, so it reads it again. */
        void attachLessonManager() {
            postEvent(new LessonUpdatedEvent<>(lessonManager));
        }

        /** Text to speech is ready: one of the pending initialisations is done. */
        void startLesson() {
            decrementInitCounter();
        }

        /** The restored lesson state has arrived. */
        void onLessonStateRestored() {
            decrementInitCounter();
        }

        void restartSpeechRecognition(ContentType contentType, boolean autoRestart) {
            onSpeechRecognitionError(contentType, autoRestart);
        }

        void restartTextToSpeech(ContentType contentType, boolean autoRestart) {
            onTextToSpeechError(contentType, autoRestart);
        }

        /** Pauses or resumes the tutorial along with the lesson. */
        void setTutorialPaused(boolean paused) {
            if (paused) {
                tutorialPause(false, false);
            } else {
                tutorialResume();
            }
        }

        void showPhrase(int phraseIndex, PhraseTheme phrase, PhraseTheme previousPhrase, RestoreMode mode) {
            switchPhrase(phraseIndex, phrase, previousPhrase, mode);
        }

        void handleAlternatives(HashMap<PhraseTheme, RecognitionResults> alternatives) {
            onPhraseTextAlternativesUpdated(alternatives);
        }

        void restorePhraseIndices(Object indices) {
            timber.log.Timber.d("restorePhraseIndices: %s", indices);
        }

        void restorePhraseStates(Object states) {
            timber.log.Timber.d("restorePhraseStates: %s", states);
        }

        void restoreProgress(Object progress) {
            timber.log.Timber.d("restoreProgress: %s", progress);
        }

        void restoreSessionState(Object sessionState) {
            timber.log.Timber.d("restoreSessionState: %s", sessionState);
        }

        // ---- The callbacks the engine calls under PhraseCallbacks' names, handed on to the
        // handler methods above that they stand for. ----

        @Override
        public void addAlternative(AlternativeText alternativeText, int partNumber, ContentType contentType, PhraseTheme phrase) {
            confirmAlternativePart(alternativeText, partNumber, contentType, phrase);
        }

        @Override
        public boolean canHandleCommand(Command command, Action action, Action combiningAction, PhraseTheme phrase) {
            return onCallNextAction(command, action, combiningAction, phrase);
        }

        @Override
        public boolean processRecognitionResult(PhraseTheme phrase, ContentType contentType, MatchResult matchResult, PhraseResult.RecognitionData data, int silence, int noise, Action action, boolean speech, boolean network, boolean result, boolean complete, boolean handleFailure) {
            return onRecognitionStopped(phrase, contentType, matchResult, data, silence, noise, action, speech, network, result, complete, handleFailure);
        }

        @Override
        public Pair<PhraseTheme, PhraseResult.RecognitionData> findLastRecognition(ContentType contentType, int pauseCount, boolean typeText, boolean manual, boolean immediate, boolean useConfidence, ActionType[] actionTypes) {
            return resolveActionForHandler(contentType, pauseCount, typeText, manual, immediate, useConfidence, actionTypes);
        }

        @Override
        public void handleEvent(TrainingEvent event) {
            onSaveEvent(event);
        }

        @Override
        public void hideProgress() {
            preparing.set(Boolean.FALSE);
        }

        @Override
        public void onPhraseAnswered(PhraseTheme phrase, String text, String language) {
            onExplain(phrase, text, language);
        }

        @Override
        public void onPhraseTextsUpdated(PhraseTheme phrase, String text, String languageFrom, String languageTo) {
            translate(phrase, text, languageFrom, languageTo);
        }

        @Override
        public void refresh() {
            notifyPhraseUpdated();
        }

        @Override
        public void restoreState(ControllerState state, Date date) {
            onStopReached(state, date);
        }

        @Override
        public void setPauseType(PauseType pauseType) {
            onPaused(pauseType);
        }

        @Override
        public void showError(String error) {
            onPlayerError(error);
        }

        @Override
        public void setCommandLists(CommandType[] activeCommands, CommandType[] inactiveCommands) {
            setButtonsEnabled(activeCommands, inactiveCommands);
        }

        @Override
        public void setBasket(List<Integer> basket) {
            onPhrasesBasketUpdated(basket);
        }

        @Override
        public void startRecognizer(Date start, Date end, boolean hasErrors, RecognizerController<?> recognizerController) {
            onRecognitionSessionCompleted(start, end, hasErrors, recognizerController);
        }

        @Override
        public void showMatchResult(List<List<String>> stable, List<List<String>> unstable, MatchResult matchResult, String target, Action action) {
            onRecognitionSuccess(stable, unstable, matchResult, target, action);
        }

        @Override
        public void updateCounters(Map<PhraseTheme, CounterSet> counters) {
            onPhrasesBasketCountersUpdated(counters);
        }
    }


	/**
	 * Bus subscribers registered in bindActions; each handle method takes one event type.
	 */
	class EventHandler {
		/**
		 * While a typing session is handled, ERROR logs a verbose error and reports a player
		 * failure allowing resume, and an internal interruption pauses. STARTING queues a
		 * count-only match of hint and text. isRecordingHandled then holds only for STARTING or
		 * OPERATING, so the checks above apply after one of those states.
		 */
		@RequestMethod
		public void handle(TypingStateUpdatedEvent event) {
			if (isRecordingHandled.getValue()) {
				if (event.state.state == ProcessState.ERROR) {
					requestIgnoreResult(new HandleErrorRequest(null, event.state.errorMessage, false, ErrorLevel.VERBOSE));
					reportFailure(PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE, false, true);
				} else if (event.state.state == ProcessState.INTERRUPTED_INTERNALLY) {
					requestIgnoreResult(new PauseLessonIfNecessaryRequest(PhraseEvent2.AUTO));
				}
			}

			if (event.state.state == ProcessState.STARTING) {
				enqueueLessonDialog(WordMatcher.matchTextCountOnly(event.state.hint, event.state.text), null, event.contentType, null, false, true);
			}

			isRecordingHandled.setValue(ArrayUtils.contains(event.state.state, ProcessState.STARTING, ProcessState.OPERATING));
		}

		@RequestMethod
		public void handle(RecordingStoppedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.RECORD, "STOPPED");
			// The answering and typing flags both end with the recording.
			isAnswering.setValue(false);
			isTyping.setValue(false);
		}

		@RequestMethod
		public void handle(RecognitionWarmingUpCompletedEvent event) {
			// The recognizer is warmed up, so one pending initialisation is done.
			lessonEngine.decrementInitCounter();
		}

		/**
		 * Outside keyboard typing: with no buffered result and either no edit offered or an edit
		 * requested, a visible input plays the answer; otherwise the edit opens. In keyboard
		 * typing the control acts as a single play/pause press.
		 */
		@RequestMethod
		public void handle(PlaybackControlClickedEvent event) {
			if (!recognitionModes.getValue().contains(RecognitionMode.KEYBOARD_TYPING)) {
				if (!resultBuffer.getValue() && (!editResultValue.getValue() || isEditRequested.getValue())) {
					if (isInputVisible.getValue()) {
						requestIgnoreResult(new ActivateVoiceCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_LISTEN_ANSWER));
					}
				} else {
					onEditResultClicked(null);
				}
			} else {
				handlePlayPauseClick(PressType.SINGLE);
			}
		}

		@RequestMethod
		public void handle(HintSetActivatedEvent event) {
			// Counterpart of stopTutorial's RemoveFlags; HINT_GROUPS holds no groups, so no flag
			// is added.
			if (HINT_GROUPS.contains(event.hintSetGroup)) {
				requestIgnoreResult(new AddFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.START_RECOGNITION_IN_KEY_PHRASE_DETECTION));
			}
		}

		@RequestMethod
		public void handle(RecognitionKeyPhraseDetectionStartedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.RECOGNITION_VOICE_DETECTION_STARTED, null);

			// Voice detection start and stop are both logged as training events in the manager.
			isRecording.setValue(true);
			dispatchEvent(VOICE_DETECTION_STARTED);
		}

		@RequestMethod
		public void handle(WarmUpEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.RECOGNITION_VOICE_DETECTION_STOPPED, null);

			isRecording.setValue(false);
			dispatchEvent(VOICE_DETECTION_STOPPED);
		}

		@RequestMethod
		public void handle(PhraseTextAlternativeUpdatedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.PHRASE_ALTERNATIVE_ADDED, new PhraseAlternativeResult(event.phrase, event.contentType, event.translationVariant, event.originalSource, event.originalAlternativeText, event.mergedAlternativeText));
			lessonEngine.handleAlternatives(event.phraseAlternativesInfo);
		}

		@RequestMethod
		public void handle(AnswerStateUpdated event) {
			// Applied with currentIndex as both indices, as setLesson does.
			applyRecognitionState(event.answerState, currentIndex.getValue(), currentIndex.getValue(), lessonManager, LessonPresenter.this);
		}

		@RequestMethod
		public void handle(ViewStateTextUpdated event) {
			// STATUS and HINT texts go to their relays; PHRASE also stores the content type and
			// builds clickable words for it.
			switch (event.displayType) {
				case STATUS:
					answerRelayC.setValue(toText(event.text));
					break;
				case PHRASE:
					recognitionState.setValue(event.contentType);
					answerTrigger.setValue(createWordClickableText(toText(event.text), event.contentType));
					break;
				case HINT:
					exitRelay.setValue(toText(event.text));
					break;
			}
		}

		@RequestMethod
		public void handle(PhraseLearningResultCodeUpdatedEvent event) {
			Analytics.trackScreenEvent(LESSON, EventAction.PHRASE_MARK, new CodeChangeEvent(event.oldCode, event.newCode, event.requestedCode));
		}

		/**
		 * Ignored until interaction is available. The view always gets the message; each error
		 * type then reports, repairs or restarts, and a network error, or RECOGNITION_FAIL without
		 * detected network, ends in the shared network block below.
		 */
		@RequestMethod
		public void handle(SpeechRecognitionErrorEvent event) {
			if (!isInteractionAvailable()) {
				return;
			}

			boolean isNetworkError = (event.errorType == NETWORK);
			isInternetError.setValue(isNetworkError);
			showMessage(SPEECH_RECOGNITION_ERROR_NOTIFICATION, event.message);
			// Both a recognition failure and the services error notification go out.
			if (event.errorType == PLAY_SERVICES) {
				reportFailure(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, false, false);
				showMessage(LessonPresenter.LessonEvent.GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION);
			} else if (event.errorType == VOLUME_SETTINGS) {
				// Volume settings errors offer the edit dialog; the do-not-disturb variant does
				// not.
				reportFailure(PromptId.ERROR_STATUS_FAILED_TO_ADJUST_VOLUME_SETTINGS, true, false);
			} else if (event.errorType == VOLUME_SETTINGS_DND_MODE) {
				reportFailure(PromptId.ERROR_STATUS_FAILED_TO_ADJUST_VOLUME_SETTINGS, false, false);
			} else if (event.errorType == PERMISSION) {
				// Permission errors pause with an error, then the permission checks decide the
				// restart with the current attempt count.
				resetRecognition();
				subscribe(createLessonStream(event.recognizerController), recognition -> {
					RecognitionChecks.restartRecognitionIfNecessaryOrLogError(recognition, ERROR_STATUS_LESSON_RECOGNITION_FAILURE_PERMISSION, true, lessonEngine.attemptCount, LessonPresenter.this);
				});
			} else if (ArrayUtils.contains(event.errorType, RECORDING, KEY_PHRASE_DETECTION)) {
				// Recording and key-phrase errors run the full checks, with the microphone check
				// waiting for the pause.
				resetRecognition();
				subscribe(createLessonStreamWithAutoPause(event.recognizerController), recognition -> {
					RecognitionChecks.restartRecognitionIfNecessaryOrLogError(recognition, ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, lessonEngine.attemptCount, LessonPresenter.this);
				});
			} else if (event.errorType == AUDIO_PLAYBACK) {
				reportFailure(PromptId.ERROR_STATUS_LESSON_PLAYER_FAILURE, true, false);
			} else if (event.errorType == RECOGNITION_FAIL) {
				if (event.networkDetected) {
					resetRecognition();
					subscribe(createLessonStreamWithAutoPause(event.recognizerController), recognition -> {
						// With the flag enabled, a check that passed at first after at least one
						// restart shows a device-specific failure prompt and opens the device's
						// security settings.
						if (ScheduleFlags.isEnabled()) {
							if (recognition.status == ExternalRecognition.Status.INITIALLY_OK && lessonEngine.attemptCount > 0) {
								RecognitionChecks.restartRecognitionIfNecessaryOrLogError(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MEIZU_ROM, true, lessonEngine.attemptCount, LessonPresenter.this);
								RecognitionChecks.openMeizuSecuritySettings(LessonPresenter.this);
							} else {
								RecognitionChecks.restartRecognitionIfNecessaryOrLogError(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, lessonEngine.attemptCount, LessonPresenter.this);
							}
						} else {
							RecognitionChecks.restartRecognitionIfNecessaryOrLogError(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, lessonEngine.attemptCount, LessonPresenter.this);
						}
					});
				} else {
					// A recognition failure without a detected network is handled like a network error
					isNetworkError = true;
				}
			}

			// Online: the first time a check passes at first (lessonIndex 0), lessonIndex rises
			// and the internet check help starts; later the restart uses the larger of
			// attemptCount and lessonIndex, so 0 and 1 gives 1. Offline, a no-internet failure
			// shows.
			if (isNetworkError) {
				boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
				if (isNetworkConnected) {
					resetRecognition();
					subscribe(createLessonStreamWithAutoPause(event.recognizerController), recognition -> {
						if (recognition.status == ExternalRecognition.Status.INITIALLY_OK && lessonEngine.lessonIndex == 0) {
							lessonEngine.lessonIndex++;
							activateAutoCommand(ProgramStep.VOICE_HELP, ProgramStep.HELP_CHECK_INTERNET_STATUS);
						} else {
							RecognitionChecks.restartRecognitionIfNecessaryOrLogError(recognition, PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE, true, Math.max(lessonEngine.attemptCount, lessonEngine.lessonIndex), LessonPresenter.this);
						}
					});
				} else {
					reportFailure(PromptId.ERROR_STATUS_LESSON_RECOGNITION_FAILURE_NO_INTERNET, false, false);
				}
			}
		}
	}


	/**
	 * Bus requests that expect a reply; each returns a Maybe<Boolean>.
	 */
	class CommandHandler {

		/** The saved state is put back by prepareSection's restore calls, which follow this request on the same pass. */
		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(RestoreStateRequest request) {
			return io.reactivex.Maybe.just(Boolean.TRUE);
		}

		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(IsAutoCorrectedResultActiveRequest event) {
			// Read when the request is subscribed.
			return io.reactivex.Maybe.fromCallable(() -> (Boolean) autoCorrectedResultActive.getValue());
		}

		/**
		 * Emits true at once when already paused. Otherwise it waits for a running value, then for
		 * waitForPausedObservable: if paused meanwhile it emits true, else it pauses with the
		 * request's type and, when asked, waits until the pause lands. A hidden view or a pending
		 * pause request gives false.
		 */
		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(PauseLessonIfNecessaryRequest event) {
			return io.reactivex.Maybe.ambArray(
				isActive.observe().filter(identityPredicate()).firstElement(),
				isActive.observe().filter(negateSingle(identityPredicate())).firstElement().flatMap(ignored -> {
					return waitForPausedObservable(event.timeout).flatMap(ignored2 -> {
						if (isActive.getValue()) {
							return io.reactivex.Maybe.just(true);
						} else {
							return io.reactivex.Completable.fromAction(() -> {
								pauseLesson(event.pauseType);
							}).andThen(io.reactivex.Maybe.just(true)).delay(event.awaitPauseCompletion ? isActive.observe().filter(active -> active) : io.reactivex.Flowable.empty());
						}
					});
				}).defaultIfEmpty(false));
		}

		/**
		 * The resume counterpart: when paused it waits for visibility, presses SINGLE and, when
		 * asked, waits until the program runs; when already running it emits true.
		 */
		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(ResumeLessonIfNecessaryRequest event) {
			return io.reactivex.Maybe.ambArray(
				isActive.observe().filter(negateSingle(identityPredicate())).firstElement(),
				isActive.observe().filter(identityPredicate()).firstElement().flatMap(ignored -> {
					return waitForPausedObservable(event.timeout).flatMap(ignored2 -> {
						if (isActive.getValue()) {
							return io.reactivex.Completable.fromAction(() -> {
								handlePlayPauseClick(PressType.SINGLE);
							}).andThen(io.reactivex.Maybe.just(true)).delay(event.awaitResumeCompletion ? isActive.observe().filter(negateSingle(identityPredicate())) : io.reactivex.Flowable.empty());
						} else {
							return io.reactivex.Maybe.just(true);
						}
					});
				}).defaultIfEmpty(false));
		}

		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(InvalidateRecognizer p) {
			// Program messages use the voice-command recognizer, others the section's own. A
			// SpeechRecognizerImpl2 gets a recognition token first and a new controller only when
			// the token is present, otherwise null; other controllers are replaced directly, with
			// RECOGNITION for PROGRAM_MESSAGE. The reply comes before the token answer arrives.
			return io.reactivex.Maybe.fromCallable(() -> {
				RecognizerController invalidatedRecognizerController = ContentTypeResolver.isProgramMessage(p.contentType) ? lessonManager.getSectionSettings().sectionSettingsExtra.recognitionSettings.voiceCommandsRecognizerController : lessonManager.getSectionSettings().sectionSettingsExtra.recognitionSettings.recognizerController;

				if (invalidatedRecognizerController instanceof SpeechRecognizerImpl2) {
					Course course = lessonManager.course;
					subscribe(request(new RecognitionTokenRequest(course == null ? "NO_ID" : course.id, false)), (io.reactivex.functions.Consumer<Optional<city.drill.app.data.api.model.BillingSession>>) courseId -> {
						lessonManager.applyRecognizerController(true, (courseId.isPresent() ? (RecognizerController) request(new GetRecognizerController(lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode, lessonManager.course, lessonManager.getSectionSettings().sectionSettingsExtra.recognitionSettings)).blockingGet() : null), context);
					});
				} else {
					lessonManager.applyRecognizerController(true, (RecognizerController) request(new GetRecognizerController(p.contentType == PROGRAM_MESSAGE ? RecognitionMode.RECOGNITION : lessonManager.getSectionSettings().sectionSettingsExtra.userSettings.workMode, lessonManager.course, lessonManager.getSectionSettings().sectionSettingsExtra.recognitionSettings)).blockingGet(), context);
				}

				return true;
			});
		}

		/**
		 * Requests a connection speed check. In background mode only the background test is requested.
		 * Otherwise the foreground test waits up to 2 seconds for a fast enough result or a stopped lesson;
		 * a fast enough result activates the success command, the foreground test result activates the failure command.
		 */
		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(CheckConnectionSpeed p) {
			return io.reactivex.Single.defer(() -> {
				if (p.background) {
					return request(new BackgroundConnectionSpeedTest());
				}

				// First fast-enough state from finished tests or the current state; it never emits
				// false, and cache lets both uses below share one subscription.
				io.reactivex.Single speedAllowed = getBackend().observe(ConnectionSpeedTestDone.class).map(event -> event.state).mergeWith(request(new GetConnectionSpeedTestState())).map(SpeedTestState::isFastEnough).filter(allowed -> allowed).firstOrError().cache();
				// The first later false of isActive, which onResume and onStart write; skip(1)
				// ignores the value current at subscription.
				io.reactivex.Single lessonStopped = isActive.observe().skip(1L).filter(active -> !active).firstOrError().cache();

				// Three-way amb: if the foreground test answers first the reply is false and the
				// failure command runs; a fast enough result runs the success command; the
				// isActive change ends it with its own value. The test itself receives a signal 2
				// seconds after a fast result or that change.
				return io.reactivex.Single.ambArray(request(new ForegroundConnectionSpeedTest(io.reactivex.Completable.ambArray(speedAllowed.ignoreElement(), lessonStopped.ignoreElement()).delay(2L, TimeUnit.SECONDS)))
					.map(x -> Boolean.FALSE)
					.doOnSuccess(failed -> requestIgnoreResult(new ActivateVoiceCommand(p.failureCommand))),
					speedAllowed.doOnSuccess((io.reactivex.functions.Consumer<Boolean>) allowed -> requestIgnoreResult(new ActivateVoiceCommand(p.successCommand))),
					lessonStopped);
			}).toMaybe();
		}

		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(HideAnswerIndicator p) {
			return io.reactivex.Maybe.fromCallable(() -> {
				isBlocked.setValue(false);
				isReviewing.setValue(false);
				return true;
			});
		}

		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(ShowAnswerIndicator p) {
			return io.reactivex.Maybe.fromCallable(() -> {
				// A correct answer sets blocked and ends reviewing; a wrong one does the reverse.
				isBlocked.setValue(p.correct);
				isReviewing.setValue(!p.correct);
				return true;
			});
		}

		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(ActivateVoiceCommand p) {
			return io.reactivex.Maybe.fromCallable(() -> {
				// Goes through activateCommandSafely, so the command filter, the exclude
				// confirmation and the muted deferral all apply.
				activateCommandSafely(ObjectUtils.copyArray(p.commandTypes, ProgramStep.class));
				return true;
			});
		}
	}
}
