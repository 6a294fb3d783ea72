/*
 * Runs a lesson screen's load sequence and routes its playback input. A load is a chain of
 * LessonLoadStep operations. startStep or startStepWith records the step as the current operation
 * and loads it, and handleOperationRequest starts the matching loader or request. The step's
 * outcome reaches handleOkOperationStatus or handleErrorOperationStatus, which mostly start the
 * next step: profile, settings and courses, then course selection, resources and prerequisites, up
 * to the current lesson that completeLesson hands to the lesson model. The constructor calls
 * bindActions, which binds the child models, ties loaders to steps and subscribes to the rx
 * subjects fed by the headset, call and menu callbacks. CommandHandlers answers bus requests,
 * several by running a step through observeOperation and reading its first outcome, while
 * currentStepOperation and the active-course preference are the state most paths share.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.auth.ui.viewmodel.PaymentMode;
import city.drill.app.model.AppModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.ItemEvent;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.tariff.model.TariffsInfo;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.selection.UnitListPresenter;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.training.request.GetAuthorizationTokenRequest;
import city.drill.app.training.request.GetCurrentProfileDataRequest;
import city.drill.app.training.request.GetDeviceIdRequest;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.training.request.LaunchEnsureRegisteredRequest;
import city.drill.app.training.request.LoadInvitationCodeRequest;
import city.drill.app.training.request.PayRequest;
import city.drill.app.training.request.PaymentCompletedEvent;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.training.request.ReloadProfileRequest;
import city.drill.app.training.request.SelectLearningProgramRequest;
import city.drill.app.training.request.TrainingPaymentRequest;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.core.lesson.requests.web.account.page.registration.OpenCabinetRequest;
import city.drill.app.menu.viewmodel.request.RegistrationRequest;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.settings.menu.GetSelectedLearningProgramRequest;
import city.drill.app.settings.menu.SetSelectedLearningProgram;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.action.model.Action;
import city.drill.app.operation.ModelProvider;
import city.drill.app.operation.StatefulRequestPresenter;
import city.drill.app.operation.ViewBinder;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.k0.e.a.a.state.OperationWrapper;
import city.drill.app.k0.e.a.a.request.ShowConfirmationMessageRequest;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.part.AppPart;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.profile.event.ProfileReloadedEvent;
import city.drill.app.profile.event.ProfileReloadedExternallyEvent;
import city.drill.app.core.resources.access.ProgramMessageScopes;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.item.request.LogoutRequest;
import city.drill.app.core.session.request.account.commands.SelectCourseRequest;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.api.model.LanguageText;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.StickyMessage;
import city.drill.app.model.ActionModel;
import city.drill.app.operation.RequestViewModel;
import city.drill.app.operation.ResultRequestViewModel;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.PhraseRequest;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.service.LessonJobScheduler;
import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.trainer.core.events.RecognitionEvent;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.counter.LessonSession;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.sync.EventRepository;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.hint.set.HintSetGroup;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.features.speak.program.settings.presets.SpeakSettingsPresets;
import city.drill.app.lesson.events.ApplicationPackageUpdatedEvent;
import city.drill.app.trainer.lesson.main.presentation.event.TimeUpdateEvent;
import city.drill.app.lesson.loader2.LessonManagerLoader;
import city.drill.app.lesson.loader2.NextLessonLoader;
import city.drill.app.training.presenter.lesson.steps.in.GetNextLessonRequest;
import city.drill.app.training.presenter.lesson.steps.in.GetUserRegisteredStatus;
import city.drill.app.training.presenter.lesson.steps.in.IsScreenActiveRequest;
import city.drill.app.trainer.lesson.main.presentation.request.RecognitionTokenRequest;
import city.drill.app.training.presenter.lesson.steps.in.RemoveEventsRequest;
import city.drill.app.training.presenter.lesson.steps.in.SwitchToWorkMode;
import city.drill.app.training.presenter.lesson.steps.in.TryToEnablePremiumRecognitionIfNecessary;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.recognition.status.LessonLoadStep;
import city.drill.app.recognition.status.RecognitionLoadingState;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveController;
import city.drill.app.menu.viewmodel.MenuViewModel;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.lesson.media.loader.BaseLessonMediaLoader;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.ui.activity.common.StartActivityRequest;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.DeviceId;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Base presenter that loads the profile, courses and lessons and binds lesson playback controls.
 */
public abstract class LessonPresenter2<MANAGER extends LessonSession<?, MANAGER>,
        MANAGEMENT_MODEL extends LessonPresenter<?, MANAGER>,
        MENU_MODEL extends MenuViewModel,
        LOAD_THEMES_REQUEST extends LoadThemesExtendedRequest<BilingualLesson>
        >
        extends StatefulRequestPresenter<RecognitionLoadingState, LessonLoadStep>
        implements ViewBinder, ModelProvider {
    /**
     * Course id from an invitation that arrived before any load step existed. handleCoursesLoaded
     * prefers it over the stored active course when the loaded list contains it, and
     * onLearningUnitSelected3 clears it once a selection goes through.
     */
    String pendingInvitationCourseId;
    /**
     * Taps seen in the last three seconds. A lone tap reads 0, sets it to 1 and, three seconds
     * later, sets it back to the 0 it read, so only a tap inside that window reads a value above
     * 0.
     */
    public final ObservableValue<Integer> pendingTapCount = new ObservableValue<>(0);
    /**
     * Headset presses waiting to be read as one single or double press. The headset chain in
     * bindActions resets it to 0 as soon as the debounce lets a count through.
     */
    public final ObservableValue<Integer> headsetClickCount = new ObservableValue<>(0);
    /**
     * Recomputed as playbackController.getPlaybackState(lessonModel) on every change of the
     * controller's state, not taken from the changed value itself.
     */
    public final ObservableValue<LessonViewModel> startLanguageSubject = new ObservableValue<>();
    /**
     * Recomputed as the controller's controls for playbackControls on the same trigger as the
     * playback state above.
     */
    public final ObservableValue<LessonTimerPresenter> courseLanguageSubject = new ObservableValue<>();
    /** The names the lesson layout's binding reads: the same objects as the fields above. */
    public final ObservableValue<LessonViewModel> lessonViewModel = startLanguageSubject;
    public final ObservableValue<LessonTimerPresenter> timerPresenter = courseLanguageSubject;
    /**
     * True after an audio-focus loss pressed the lesson while it was playing. Only then does
     * regaining focus press again, so a lesson the user paused by hand stays paused. Focus gain
     * and any focus change during loading clear it.
     */
    public final BooleanObservable stateUpdatedViaAudioFocus = new BooleanObservable(false);
    final AppPart languageContext;
    final BaseLessonMediaLoader<LOAD_THEMES_REQUEST> themesLoader;
    final LessonManagerLoader<MANAGER> currentLessonLoader;
    final BaseLessonResultsSender lessonResultSender;
    final NextLessonLoader<?, ?, MANAGER> nextLessonLoader;
    public final LessonSaveController<MANAGER> lessonStateStorage;
    public final SpeechTokenPresenter recognitionTokenLoader;
    public final AppModel connectionStatus;
    public final MANAGEMENT_MODEL lessonModel;
    public final HintPresenter playbackController;
    public final HintPresenter hintPresenter;
    public final LessonTimerPresenter playbackControls;
    public final ProgramMessageManager languageResourcePreloader;
    public final LessonSettingsManager headsetStateController;
    public final ReportErrorViewModel appSettings;
    public final LogoutUseCase logoutHandler;
    public final MENU_MODEL menuModel;
    public final LessonSettingsPresenter recognitionModeController;
    public final CommandListProvider lessonPlayer;
    public final PhraseLoader phraseLoader;
    public final TranslationLoader translationLoader;
    final AdvancedTranslationViewModel advancedTranslationLoader;
    public final ExplanationPresenter explanationLoader;
    protected final CourseSelectPresenter courseSelectPresenter;
    final ResourceLoader languageResourceLoader;
    final CourseResourcesLoader courseResourceLoader;
    final ProfileDataLoader profileLoader;
    public final TextToSpeechPrerequisiteCheck prerequisitesChecker;
    final InvitationCodePresenter invitationLoader;
    final AuthorizationTokenViewModel userSettingsLoader;
    public final RetainedPresenter courseInteractor;
    public final EventRepository lessonEventStore;
    final AnalyticsStore dictionarySyncer;
    final GlobalDictionaryLoader globalDictionaryLoader;
    final UserDictionaryLoader userDictionaryLoader;
    final DefaultDictionaryFileLocator recognitionAlternativesStore;
    final LocalDictionaryStore lessonResultsTracker;
    final ApiDictionaryLoader initialFormsLoader;
    /**
     * Kept out of the children that block this presenter in bindBlockingOperation, because its own
     * loading follows this presenter's loading through observeToggle.
     */
    final RecognitionViewModel tutorialController;
    final SpeedTestViewModel sessionController;
    final BaseTariffPresenter tariffLoader;
    final BasePurchaseViewModel purchaseRecovery;
    final BaseGlobalSettingsController lessonRecordStore;
    final BaseWatchGlobalSettings<LearningSettings> lessonEventRecorder;
    final RetainedState profileRefresher;
    /**
     * Persisted preferences read all through the flow. The native language is rewritten from the
     * active course in LOAD_COURSE_LANGUAGE_RESOURCES, and the active course id is set or deleted
     * in onLearningUnitSelected3.
     */
    protected final Preference<String> nativeLanguageSubject;
    final Preference<String> activeCourseIdSubject;
    protected final Preference<UserSettings> courseSubject;
    /**
     * Chooses the entry step in startInitialLoad, the registration activity, and whether a course
     * switch skips saving the current lesson.
     */
    final boolean standaloneMode;
    /**
     * Hot streams fed by view callbacks. They deliver only to chains already subscribed, which
     * bindActions does before the constructor returns. onHeadsetButtonPressed,
     * onIncomingCallReceived and the three menu callbacks push into four of them.
     */
    private final rx.subjects.PublishSubject<Boolean> tapSubject;
    private final rx.subjects.PublishSubject<Boolean> headsetClickSubject;
    private final rx.subjects.PublishSubject<MenuState> menuStateSubject;
    private final rx.subjects.PublishSubject<Boolean> incomingCallSubject;
    private final rx.subjects.PublishSubject<Boolean> audioFocusSubject;

    /**
     * Takes every collaborator by injection. The qualified preferences hold the native language
     * and the active course id, and standaloneMode switches between the standalone and embedded
     * load flows.
     */
    public LessonPresenter2(
            AppPart languageContext,
            BaseLessonResultsSender lessonResultSender,
            BaseLessonMediaLoader<LOAD_THEMES_REQUEST> themesLoader,
            NextLessonLoader<?, ?, MANAGER> nextLessonLoader,
            LessonManagerLoader<MANAGER> currentLessonLoader,
            LessonSaveController<MANAGER> lessonStateStorage,
            SpeechTokenPresenter recognitionTokenLoader,
            AppModel connectionStatus,
            MANAGEMENT_MODEL lessonModel,
            HintPresenter playbackController,
            LessonTimerPresenter playbackControls,
            ProgramMessageManager languageResourcePreloader,
            LessonSettingsManager headsetStateController,
            ReportErrorViewModel appSettings,
            LogoutUseCase logoutHandler,
            MENU_MODEL menuModel,
            LessonSettingsPresenter recognitionModeController,
            CommandListProvider lessonPlayer,
            PhraseLoader phraseLoader,
            TranslationLoader translationLoader,
            AdvancedTranslationViewModel advancedTranslationLoader,
            ExplanationPresenter explanationLoader,
            ResourceLoader languageResourceLoader,
            CourseResourcesLoader courseResourceLoader,
            ProfileDataLoader profileLoader,
            CourseSelectPresenter courseSelectPresenter,
            TextToSpeechPrerequisiteCheck prerequisitesChecker,
            InvitationCodePresenter invitationLoader,
            AuthorizationTokenViewModel userSettingsLoader,
            RetainedPresenter courseInteractor,
            EventRepository lessonEventStore,
            AnalyticsStore dictionarySyncer,
            GlobalDictionaryLoader globalDictionaryLoader,
            UserDictionaryLoader userDictionaryLoader,
            DefaultDictionaryFileLocator recognitionAlternativesStore,
            ApiDictionaryLoader initialFormsLoader,
            LocalDictionaryStore lessonResultsTracker,
            RecognitionViewModel tutorialController,
            SpeedTestViewModel sessionController,
            BaseTariffPresenter tariffLoader,
            BasePurchaseViewModel purchaseRecovery,
            BaseGlobalSettingsController<LearningSettings> lessonRecordStore,
            BaseWatchGlobalSettings<LearningSettings> lessonEventRecorder,
            RetainedState profileRefresher,
            @Language Preference<String> nativeLanguageSubject,
            @ActiveCourse Preference<String> activeCourseIdSubject,
            Preference<UserSettings> courseSubject,
            @StandaloneActivity boolean standaloneMode,
            @ForApplication Context context
    ) {
        super(context);
        this.languageContext = languageContext;
        this.themesLoader = themesLoader;
        this.currentLessonLoader = currentLessonLoader;
        this.lessonResultSender = lessonResultSender;
        this.nextLessonLoader = nextLessonLoader;
        this.lessonStateStorage = lessonStateStorage;
        this.recognitionTokenLoader = recognitionTokenLoader;
        this.connectionStatus = connectionStatus;
        this.lessonModel = lessonModel;
        this.playbackController = playbackController;
        // hintPresenter and playbackController are the same object, so both names see the same
        // state and calls.
        this.hintPresenter = playbackController;
        this.playbackControls = playbackControls;
        this.languageResourcePreloader = languageResourcePreloader;
        this.headsetStateController = headsetStateController;
        this.appSettings = appSettings;
        this.logoutHandler = logoutHandler;
        this.menuModel = menuModel;
        this.recognitionModeController = recognitionModeController;
        this.lessonPlayer = lessonPlayer;
        this.phraseLoader = phraseLoader;
        this.translationLoader = translationLoader;
        this.advancedTranslationLoader = advancedTranslationLoader;
        this.explanationLoader = explanationLoader;
        this.courseSelectPresenter = courseSelectPresenter;
        this.languageResourceLoader = languageResourceLoader;
        this.courseResourceLoader = courseResourceLoader;
        this.profileLoader = profileLoader;
        this.prerequisitesChecker = prerequisitesChecker;
        this.invitationLoader = invitationLoader;
        this.userSettingsLoader = userSettingsLoader;
        this.courseInteractor = courseInteractor;
        this.lessonEventStore = lessonEventStore;
        this.dictionarySyncer = dictionarySyncer;
        this.globalDictionaryLoader = globalDictionaryLoader;
        this.userDictionaryLoader = userDictionaryLoader;
        this.recognitionAlternativesStore = recognitionAlternativesStore;
        this.lessonResultsTracker = lessonResultsTracker;
        this.initialFormsLoader = initialFormsLoader;
        this.tutorialController = tutorialController;
        this.sessionController = sessionController;
        this.tariffLoader = tariffLoader;
        this.purchaseRecovery = purchaseRecovery;
        this.lessonRecordStore = lessonRecordStore;
        this.lessonEventRecorder = lessonEventRecorder;
        this.profileRefresher = profileRefresher;
        this.nativeLanguageSubject = nativeLanguageSubject;
        this.activeCourseIdSubject = activeCourseIdSubject;
        this.courseSubject = courseSubject;
        this.standaloneMode = standaloneMode;

        // The subjects must exist before bindActions runs, because it subscribes a chain to each
        // one.
        tapSubject = rx.subjects.PublishSubject.create();
        headsetClickSubject = rx.subjects.PublishSubject.create();
        menuStateSubject = rx.subjects.PublishSubject.create();
        incomingCallSubject = rx.subjects.PublishSubject.create();
        audioFocusSubject = rx.subjects.PublishSubject.create();

        // Runs last, once every field is assigned, because the bindings read almost all of them
        // immediately.
        bindActions();
    }

    /**
     * Restarts the prerequisites check only when four things hold: nothing is loading,
     * loadingState is set, the current operation is stuck at PREREQUISITES_CHECK, and the result
     * held in the second half of the getDatabaseFile() pair is not a success. activate() and
     * ApplicationPackageUpdatedEvent call it, so a failed check runs again when the screen comes
     * back or a package changes.
     */
    private void recheckPrerequisites() {
        timber.log.Timber.d("recheckPrerequisitesIfNeeded() called");
        if (!loadingState2.get() && loadingState.get() && getCurrentOperation() != null &&
                ((OperationWrapper) getCurrentOperation()).getStep() == LessonLoadStep.PREREQUISITES_CHECK &&
                !((Result2) ((Pair) getDatabaseFile()).second).isSuccess()) {
            startStep(LessonLoadStep.PREREQUISITES_CHECK);
        }
    }

    /**
     * Performs initial presenter configuration, binding commands and command handlers to operation requests.
     */
    private void bindActions() {
        // important: first handlers register, then commands bind
        getDispatcher().register(new ExternalEventHandlers());
        // CommandHandlers answers the requests that later steps send with request(...), such as
        // SelectCourseRequest from the course-picker loop and HandleDataStatusRequest from
        // runOperation.
        getDispatcher().register(new CommandHandlers());

        bindModel(appSettings);
        bindModel(userSettingsLoader);
        bindBaseModels();
        bindModel(lessonResultSender);
        bindModel(nextLessonLoader);
        bindModel(lessonPlayer);
        bindModel(menuModel);
        bindModel(recognitionModeController);
        bindModel(lessonModel);
        bindModel(themesLoader);
        bindModel(currentLessonLoader);
        bindModel(playbackControls);
        bindModel(playbackController);
        // attachModel with false adds a child that does not move along to a shared bus. The
        // speed-test model, the message preloader, the analytics store, the alternatives store,
        // the dictionary store and the tutorial model are added this way.
        attachModel(sessionController, false);
        attachModel(languageResourcePreloader, false);
        bindModel(headsetStateController);
        bindModel(courseSelectPresenter);
        bindModel(lessonRecordStore);
        bindModel(lessonEventRecorder);
        bindSharedModels();
        bindModel(logoutHandler);
        bindModel(tariffLoader);
        bindModel(purchaseRecovery);
        bindModel(phraseLoader);
        bindModel(explanationLoader);
        bindModel(translationLoader);
        bindModel(advancedTranslationLoader);
        bindModel(prerequisitesChecker);
        bindModel(languageResourceLoader);
        bindModel(courseResourceLoader);
        bindModel(invitationLoader);
        bindModel(userSettingsLoader);
        bindMenuModels(lessonPlayer, menuModel, recognitionModeController, sessionController, purchaseRecovery);
        bindModel(profileLoader);
        bindModel(courseInteractor);

        // The speed-test model's loading state and errors count as this presenter's own, as
        // bindSessionModel describes.
        bindSessionModel(sessionController);

        bindModel(recognitionTokenLoader);
        bindModel(lessonStateStorage);
        bindModel(lessonEventStore);
        attachModel(dictionarySyncer, false);
        bindModel(globalDictionaryLoader);
        bindModel(userDictionaryLoader);
        bindModel(initialFormsLoader);

        bindModel(profileRefresher);
        attachModel(recognitionAlternativesStore, false);
        attachModel(lessonResultsTracker, false);
        attachModel(tutorialController, false);
        // Comes after every bindModel and attachModel call so that the merge takes in all the
        // children bound above.
        bindStatusModels();

        // The first function decides whether a result counts as success (here isValid), and the
        // second accepts every result. One blocking binding serves both LOAD_PROFILE and
        // RELOAD_PROFILE, and while the profile loads, the other blocking children hold this
        // presenter's loading state.
        bindBlockingOperation(profileLoader, "Load profile data",
                result -> result.isValid(),
                result -> true,
                LessonLoadStep.LOAD_PROFILE, LessonLoadStep.RELOAD_PROFILE
        );

        // Success needs a valid result whose pair carries lesson content in second. A valid result
        // with null content counts as failure, so INIT_COURSE_LANGUAGE_RESOURCES never starts
        // without content.
        bindOperation(courseResourceLoader, "Load course resources",
                result -> result.isValid() && result.getData().second != null,
                result -> true,
                LessonLoadStep.LOAD_COURSE_RESOURCES
        );

        // The checker's Boolean data is itself the success flag: false fails the step even when
        // the result carries no error.
        bindBlockingOperation(prerequisitesChecker, "Check prerequisites",
                result -> result.getData(),
                result -> true,
                LessonLoadStep.PREREQUISITES_CHECK
        );

        // Phrase and profile results count by isValid, while translation, advanced translation and
        // explanation count by isSuccess.
        bindOperation(phraseLoader, "Load phrase",
                result -> result.isValid(),
                result -> true,
                LessonLoadStep.LOAD_PHRASE
        );

        bindOperation(translationLoader, "Load translation",
                result -> result.isSuccess(),
                result -> true,
                LessonLoadStep.LOAD_TRANSLATION
        );

        // Advanced translation blocks the screen like the profile load does. Phrase, translation
        // and explanation load without blocking the other children.
        bindBlockingOperation(advancedTranslationLoader, "Load advanced translation",
                result -> result.isSuccess(),
                result -> true,
                LessonLoadStep.LOAD_ADVANCED_TRANSLATION
        );

        bindOperation(explanationLoader, "Load explanation",
                result -> result.isSuccess(),
                result -> true,
                LessonLoadStep.LOAD_EXPLANATION
        );

        // One binding serves both token steps. They differ only in failure handling:
        // handleErrorOperationStatus falls back to plain recognition for the silent one alone.
        bindOperation(recognitionTokenLoader, "Load recognition token",
                result -> result.isValid(),
                result -> true,
                LessonLoadStep.LOAD_RECOGNITION_TOKEN, LessonLoadStep.LOAD_RECOGNITION_TOKEN_SILENT
        );

        // The results sender reports as SEND_LESSON_RESULTS. The SAVE_LESSON_STATE branch in
        // filterAction and the LessonRecord handler both wait on that step's successful outcome.
        bindOperation(lessonResultSender, "Load next lesson", result -> result.isValid(),
                result -> true, LessonLoadStep.SEND_LESSON_RESULTS);

        // Each reinit result from the preloader becomes a success outcome of the current
        // operation, but only while that operation is one of the two INIT steps. It then joins the
        // same outcome stream that runOperation feeds. skip(1) ignores the first result the
        // preloader emits.
        addSubscription(
                languageResourcePreloader.observeReinitResults()
                        .skip(1)
                        .map(data -> Result2.success(OperationOutcome.success((OperationWrapper) getCurrentOperation(), data)))
                        .compose(onlySteps(LessonLoadStep.INIT_START_LANGUAGE_RESOURCES, LessonLoadStep.INIT_COURSE_LANGUAGE_RESOURCES))
                        .map(result -> Pair.of(((OperationOutcome) result.getData()).getOperation(), result))
                        .subscribe(operationStatusObserver())
        );

        addSubscription(
                playbackController.state.changes()
                        .map(state -> playbackController.getPlaybackState(lessonModel))
                        .subscribe(startLanguageSubject.setter())
        );

        addSubscription(
                playbackController.state.changes()
                        .map(state -> playbackController.getPlaybackControls(playbackControls))
                        .subscribe(courseLanguageSubject.setter())
        );

        // Each switch of loading to true tells the lesson model that loading started. Switches to
        // false are filtered out.
        addSubscription(
                loadingState2.changes()
                        .filter(loading -> loading)
                        .subscribe(loading -> lessonModel.onLoadingStarted())
        );

        // share() lets the two chains below see one counter update per tap instead of each reading
        // and bumping it. Example: a first tap reads 0 and sets 1; a second tap two seconds later
        // reads 1, which the logout chain acts on.
        final rx.Observable<Integer> tapCountObservable = tapSubject
                .map(tap -> pendingTapCount.get())
                .doOnNext(count -> pendingTapCount.set(count.intValue() + 1))
                .share();

        // Three seconds after each tap the counter is set back to the value that tap read.
        // observeOn moves the write to the main thread, because RxJava 1's delay runs its timer on
        // the computation scheduler.
        addSubscription(
                tapCountObservable
                        .delay(3L, TimeUnit.SECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(count -> pendingTapCount.set(count))
        );

        // A count above 0 means a tap came within three seconds of an earlier one, and that starts
        // logout through the logout use case.
        addSubscription(
                tapCountObservable
                        .filter(count -> count.intValue() > 0)
                        .subscribe(count -> execute(logoutHandler.logout()))
        );

        // After the first value, each switch of the logout model's loading to false sends
        // LOGOUT_DONE_NOTIFICATION to the view.
        addSubscription(logoutHandler.loadingState2.changes()
                .skip(1)
                .filter(loading -> !loading) // loading is finished
                .subscribe(loading -> sendCommand(PresenterCommand.LOGOUT_DONE_NOTIFICATION))
        );

        // Error reports and logout wait while any one of three things is loading: lesson state
        // storage, the recognition token or the connection status. appSettings and logoutHandler
        // always receive the same value.
        addSubscription(
                rx.Observable.combineLatest(lessonStateStorage.loadingState2.changes(),
                        recognitionTokenLoader.loadingState2.changes(),
                        connectionStatus.loadingState2.changes(),
                        (first, second, third) -> first || second || third)
                        .doOnNext(appSettings.awaitingState.setter())
                        .subscribe(logoutHandler.awaitingState.setter())
        );

        // Each press reads headsetClickCount (0 when double-click is unsupported) and bumps it,
        // and presses AUTO if interaction is available, the lesson is not paused and double-click
        // is supported. A count of 0 waits 500 ms in the debounce, while a higher count replaces
        // the waiting one. Example: a press at 0 ms reads 0 and waits, and a press at 200 ms reads
        // 1 and replaces it. The counter then resets, and the 1 passes the playback transformer
        // and clicksBlocked to press DOUBLE_HEADSET. A lone press ends as SINGLE_HEADSET after 500
        // ms.
        addSubscription(
                headsetClickSubject
                        .map(pressed -> lessonModel.isDoubleClickSupported() ? headsetClickCount.get() : Integer.valueOf(0))// handle headset button clicks
                        .doOnNext(count -> headsetClickCount.set(count.intValue() + 1))
                        .share()
                        .flatMap(count -> ObservableBridge.toObservable(lessonModel.interactionAvailable)
                                .take(1)
                                .filter(available -> available)
                                .filter(available -> !lessonModel.paused.get())
                                .filter(available -> lessonModel.isDoubleClickSupported())
                                .doOnNext(available -> lessonModel.press(PressType.AUTO))
                                .map(available -> count)
                                .firstOrDefault(count))
                        .debounce(count ->
                                count.intValue() <= 0 && lessonModel.isDoubleClickSupported() ?
                                        rx.Observable.timer(500L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()) : rx.Observable.empty()
                        )
                        .doOnNext(count -> headsetClickCount.set(0))
                        .compose(createPlaybackTransformer())
                        .filter(count -> !lessonModel.clicksBlocked.get())
                        .doOnNext(count -> timber.log.Timber.d("headsetClickedObservable: handling clicks %1$d", count))
                        .subscribe(count -> lessonModel.press(count.intValue() > 0 ? PressType.DOUBLE_HEADSET : PressType.SINGLE_HEADSET))
        );

        // incoming call: send play command when interaction is available and playback is not paused
        addSubscription(
                incomingCallSubject
                        .filter(call -> (Boolean) lessonModel.interactionAvailable.get())
                        .doOnNext(call -> timber.log.Timber.d("incomingCall: interaction available"))
                        .filter(call -> !lessonModel.paused.get())
                        .doOnNext(call -> timber.log.Timber.d("incomingCall: not paused"))
                        .subscribe(call -> lessonModel.press(PressType.SINGLE))
        );

        // share() makes both chains below see each focus change once, from one subscription to the
        // subject.
        final rx.Observable<Boolean> audioFocusObservable = audioFocusSubject
                .doOnNext(focused -> timber.log.Timber.d("audioFocusObservable: audio focus update focused: %1$b, stateUpdatedViaAudioFocus: %2$b", focused, stateUpdatedViaAudioFocus.get()))
                .share();

        // Acts only outside loading, and only when focus equals paused: focus lost while playing,
        // or focus regained while paused. A loss always presses SINGLE and sets the flag. A gain
        // presses only if the flag is set, then clears it. Example: a call takes focus during
        // playback (false, paused false), so SINGLE is pressed and the flag becomes true; focus
        // returns (true, paused true), the flag is true, so SINGLE is pressed again. Had the user
        // paused first, the loss would not match and nothing would be pressed.
        addSubscription(
                audioFocusObservable
                        .filter(focused -> !loadingState2.get())
                        .doOnNext(focused -> timber.log.Timber.d("audioFocusObservable: not loading, handle focused state change"))
                        .filter(focused -> lessonModel.paused.get() == focused)
                        .filter(focused -> !focused || !focused || stateUpdatedViaAudioFocus.get())
                        .doOnNext(focused -> lessonModel.press(PressType.SINGLE))
                        .subscribe(focused -> stateUpdatedViaAudioFocus.set(!focused)) // update state updated via audio focus flag
        );

        // reset focus state update tracker while loading or when focus is gained
        addSubscription(
                audioFocusObservable
                        .filter(focused -> loadingState2.get() || focused)
                        .doOnNext(focused -> timber.log.Timber.d("audioFocusObservable: loading, reset stateUpdatedViaAudioFocus"))
                        .subscribe(focused -> stateUpdatedViaAudioFocus.set(Boolean.FALSE))
        );

        // Audio settings from headsetStateController flow into the lesson model for as long as the
        // presenter keeps the disposable.
        addDisposable(lessonModel.bindAudioSettings(headsetStateController.observeSettings()));

        // update availability
        addDisposable(
                lessonModel.bindAvailability(Flowable.combineLatest(
                        loadingState2.observe()
                                .doOnNext(loading -> timber.log.Timber.d("availability: loading %1$b", loading)),
                        hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Flowable(getStepState())
                                .map(loadStep -> loadStep == RecognitionLoadingState.LESSON)
                                .startWith(Boolean.FALSE)
                                .doOnNext(lessonState -> timber.log.Timber.d("availability: state %1$b", lessonState)),
                        (loading, lessonState) -> !loading && lessonState)));

        // Speed changes made in the lesson model are applied to playbackController, and the
        // handler reports FALSE back to the model.
        lessonModel.setSpeedHandler(speed -> {
            playbackController.setSpeed(speed);
            return Boolean.FALSE;
        });

        // The menu's actions and the command list are shown only while interaction and the menu
        // are both available. A change of either flag recomputes both targets from the latest
        // pair.
        addSubscription(
                rx.Observable.combineLatest(
                        lessonModel.interactionAvailable.changes(),
                        lessonModel.menuAvailable.changes(),
                        (available, menuAvailable) -> available && menuAvailable
                )
                        .doOnNext(menuModel.actionsAvailable.setter())
                        .subscribe(lessonPlayer.visibility.setter())
        );

        // menuModel.enabled is the AND of five flags: paused as it is, plus the negations of
        // switching, serviceNoInterrupt, loading and stopping. Any one failing disables the menu,
        // so it is false whenever the lesson is not paused.
        addSubscription(
                rx.Observable.combineLatest(
                        ObservableBridge.toObservable(lessonModel.paused)
                                .doOnNext(paused -> timber.log.Timber.d("enabled state: paused %1$b", paused)),
                        ObservableBridge.toObservable(lessonModel.switching)
                                .doOnNext(switching -> timber.log.Timber.d("enabled state: switching %1$b", switching))
                                .map(switching -> !switching),
                        ObservableBridge.toObservable(lessonModel.serviceNoInterrupt)
                                .doOnNext(noInterrupt -> timber.log.Timber.d("enabled state: serviceNoInterrupt %1$b", noInterrupt))
                                .map(noInterrupt -> !noInterrupt),
                        ObservableBridge.toObservable(loadingState2)
                                .doOnNext(loading -> timber.log.Timber.d("enabled state: loading %1$b", loading))
                                .map(loading -> !loading),
                        ObservableBridge.toObservable(lessonModel.stopping)
                                .doOnNext(stopping -> timber.log.Timber.d("enabled state: stopping %1$b", stopping))
                                .map(stopping -> !stopping),
                        (first, second, third, fourth, fifth) -> first && second && third && fourth && fifth
                )
                        .doOnNext(enabled -> timber.log.Timber.d("enabled state: %1$b", enabled))
                        .subscribe(menuModel.enabled.setter())
        );

        // The clock's interaction follows interactionAvailable for as long as the disposable is
        // held.
        addDisposable(playbackControls.observeClockInteraction(
                lessonModel.interactionAvailable.observe())
        );

        // On menu open, after the playback transformer lets the event through, a lesson that is
        // not paused records MENU_OPENING as its phrase event. The close chain below looks for
        // exactly that event.
        addSubscription(
                menuStateSubject
                        .filter(state -> state == MenuState.OPENED)
                        .compose(createPlaybackTransformer())
                        .subscribe(state ->
                        {
                            if (!lessonModel.paused.get()) {
                                lessonModel.onPhraseEvent(PhraseEvent2.MENU_OPENING);
                            }
                        })
        );

        // startWith(OPENED) plus buffer(2, 1) pairs each menu state with the one before it, so the
        // first real event already has a predecessor. A CLOSED that does not directly follow
        // ACTION_CLICKED presses SINGLE, but only if the lesson is paused and its last phrase
        // event is the MENU_OPENING recorded on open. Example: OPENED then CLOSED presses; OPENED,
        // ACTION_CLICKED, CLOSED does not.
        addSubscription(
                menuStateSubject.startWith(MenuState.OPENED)
                        .buffer(2, 1)
                        .filter(list -> list.get(0) != MenuState.ACTION_CLICKED)
                        .map(list -> list.get(1))
                        .filter(state -> state == MenuState.CLOSED)
                        .compose(createPlaybackTransformer())
                        .filter(state -> (Boolean) lessonModel.paused.get())
                        .filter(state -> lessonModel.getLastPhraseEvent() == PhraseEvent2.MENU_OPENING)
                        .subscribe(state -> lessonModel.press(PressType.SINGLE))
        );

        // The tutorial model follows three sources: pause, this presenter's loading and whether
        // the lesson has started.
        addSubscription(tutorialController.observeRecognition(
                lessonModel.paused)
        );

        addSubscription(tutorialController.observeToggle(
                loadingState2)
        );

        addSubscription(tutorialController.bindLessonState(
                lessonModel.lessonStarted)
        );

        // Time updates come from two sources: the lesson model's UPDATE_TIME events, and
        // TimeUpdateEvent posts on the bus bridged from RxJava 2 to 1.
        addSubscription(
                playbackControls.observeTimeUpdates(
                        lessonModel.events()
                                .filter(action -> action.is(LessonPresenter.LessonEvent.UPDATE_TIME)),
                        hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(getDispatcher().observe(TimeUpdateEvent.class)))
        );

        // profileRefresher's active flag mirrors lessonActive for as long as the disposable is
        // held.
        addDisposable(lessonModel.lessonActive.observe().subscribe(profileRefresher.active.consumer()));
    }

    public io.reactivex.Completable getPlaybackCompletable() {
        return playbackController.awaitPlayback();
    }

    @Override
    public void activate() {
        super.activate();
        // After the base activation, a prerequisites check that failed earlier is started again if
        // recheckPrerequisites' conditions hold.
        recheckPrerequisites();
    }

    //=====================================================================
    // Operation handling
    //=====================================================================

    @Override
    protected void handleErrorOperationStatus(OperationOutcome outcome, DataStatus status) {
        // The step comes from the outcome's own operation, not from currentStepOperation, so an
        // outcome that arrives after another step has begun is still routed by the step that
        // produced it.
        timber.log.Timber.w("handleErrorOperationStatus: operationStatus=%s; dataStatus=%s", outcome, status);

        LessonLoadStep localStep = (LessonLoadStep) outcome.getOperation().getStep();
        switch (localStep) {
            case LOAD_PROFILE: {
                // A pending purchase or network error starts background polling for pending
                // payments and retries the profile load; other failures wait on the retry screen.
                if (ArrayUtils.contains(
                        status,
                        new DataStatus[]{
                                DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE,
                                DataStatus.NETWORK_ERROR
                        }
                )) {
                    observePendingPayments3();
                    startStep(LessonLoadStep.LOAD_PROFILE);
                }
                return;
            }

            // A failed lesson load leaves the model with no lesson at all: headset settings and
            // the model are both set from null.
            case LOAD_CURRENT_LESSON:
            case LOAD_NEXT_LESSON:
                execute(completeLesson(null));
                return;

            // Phrase, translation, advanced translation and explanation failures still pass their
            // request data to the lesson model through the same calls the success path makes. The
            // model therefore hears back on failure as well as on success.
            case LOAD_PHRASE:
                lessonModel.onPhraseLoaded(
                        (PhraseTheme) outcome.getData().first()
                );
                return;

            case LOAD_TRANSLATION: {
                Pair<PhraseTheme, String> phrasePair = (Pair<PhraseTheme, String>) outcome.getData().first();
                lessonModel.onTranslationLoaded(
                        phrasePair.first,
                        phrasePair.second
                );
                return;
            }

            // A failed send only logs here. The LessonRecord handler in CommandHandlers sees the
            // failed outcome, answers FALSE and keeps the saved lesson state.
            case SEND_LESSON_RESULTS:
                timber.log.Timber.d("send lesson results failed");
                return;

            case LOAD_ADVANCED_TRANSLATION: {
                lessonModel.onAdvancedTranslationLoaded(
                        (TranslationRequest) outcome.getOperation().getArguments().first(),
                        (List) outcome.getData().first()
                );
                return;
            }

            case LOAD_EXPLANATION: {
                Pair<PhraseTheme, String> explanationPair = (Pair<PhraseTheme, String>) outcome.getData().first();
                lessonModel.onExplanationLoaded(
                        explanationPair.first,
                        explanationPair.second
                );
                return;
            }

            // Only the silent token step falls back: for these three statuses the work mode drops
            // to plain RECOGNITION. Other statuses, and failures of the non-silent step, change
            // nothing here.
            case LOAD_RECOGNITION_TOKEN_SILENT:
                if (ArrayUtils.contains(
                        status,
                        new DataStatus[]{
                                DataStatus.PREMIUM_RECOGNITION_PAYMENT_PROBLEMS,
                                DataStatus.PREMIUM_RECOGNITION_TEMPORARY_UNAVAILABLE,
                                DataStatus.FINANCIAL_DATA_LOST
                        }
                )) {
                    recognitionModeController.setWorkMode(RecognitionMode.RECOGNITION);
                }
                return;

            default:
                return;
        }
    }

    @Override
    protected void handleOkOperationStatus(OperationOutcome operation, DataStatus status) {
        // Success mostly starts the next step. Standalone mode first runs language resources,
        // their init and pending purchases before the profile. Both modes then run profile, global
        // settings, courses, course selection, course language resources, course resources, course
        // language init, prerequisites and current lesson.
        timber.log.Timber.d("handleOkOperationStatus: operationStatus=%s; dataStatus=%s", operation, status);

        LessonLoadStep localStep = (LessonLoadStep) operation.getOperation().getStep();
        switch (localStep) {

            case LOAD_START_LANGUAGE_RESOURSES:
                startStep(LessonLoadStep.INIT_START_LANGUAGE_RESOURCES);
                break;

            case INIT_START_LANGUAGE_RESOURCES:
                startStep(LessonLoadStep.PROCESS_PENDING_PURCHASES);
                break;

            case LOAD_PROFILE: {
                ProfileData profile = (ProfileData) operation.getData().value();
                // The ProfileReloadedEvent goes out only for status OK, but the chain continues
                // with the profile under any other status that reaches this success case.
                if (status == DataStatus.OK) {
                    post(new ProfileReloadedEvent(profile));
                }

                // The profile travels as the step's argument. LOAD_GLOBAL_SETTINGS reads it from
                // the operation's arguments and passes it on to LOAD_COURSES the same way.
                startStepWith(LessonLoadStep.LOAD_GLOBAL_SETTINGS, profile);
                sendCommand(PresenterCommand.PROFILE_LOADED_NOTIFICATION, new Object[]{operation.getData().first()});
                break;
            }

            case RELOAD_PROFILE: {
                // A reload goes on only with status OK. It first awaits
                // TryToEnablePremiumRecognitionIfNecessary, then reloads global settings only if
                // the presenter is not loading at that moment. Otherwise the reload ends after the
                // event and the notification.
                if (status == DataStatus.OK) {
                    ProfileData profile = (ProfileData) operation.getData().value();
                    post(new ProfileReloadedEvent(profile));

                    consume(
                            request(new TryToEnablePremiumRecognitionIfNecessary())
                                    .filter(result -> !loadingState2.get()),
                            result -> startStepWith(LessonLoadStep.RELOAD_GLOBAL_SETTINGS, profile)
                    );

                    sendCommand(PresenterCommand.PROFILE_LOADED_NOTIFICATION, profile);
                }
                break;
            }

            case LOAD_GLOBAL_SETTINGS: {
                ProfileData profile = (ProfileData) operation.getOperation().getArguments().first();
                startStepWith(LessonLoadStep.LOAD_COURSES, profile);
                break;
            }

            case RELOAD_GLOBAL_SETTINGS:
                startStepWith(LessonLoadStep.RELOAD_COURSES, operation.getOperation().getArguments().first());
                break;

            case LOAD_COURSES:
                // initial true lets handleCoursesLoaded select the stored or invited course at
                // once. The reload path instead compares the list with the current learning unit.
                handleCoursesLoaded((List) operation.getData().value(), true);
                break;

            case RELOAD_COURSES:
                handleCoursesLoaded((List) operation.getData().value(), false);
                break;

            case PROCESS_PENDING_PURCHASES:
                startStep(LessonLoadStep.LOAD_PROFILE);
                break;

            case SELECT_COURSE: {
                // The course is the outcome's data, which handleCoursesLoaded, openReminderCourse
                // and the invitation path also fill in directly, and null means no course.
                // selectCourse must complete, observed on the main thread, before
                // onLearningUnitSelected3 runs.
                Course course = (Course) operation.getData().first();

                executeThen(courseSelectPresenter.selectCourse(course).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), () -> onLearningUnitSelected3(course));
                break;
            }

            case LOAD_COURSE_LANGUAGE_RESOURCES:
                startStep(LessonLoadStep.LOAD_COURSE_RESOURCES);
                break;

            case LOAD_COURSE_RESOURCES: {
                Pair<Course, LessonContent> courseLessonPair = (Pair<Course, LessonContent>) operation.getData().first();
                String locallyActiveCourse = courseLessonPair.first.id;
                String recentActiveCourse = activeCourseIdSubject.get();

                // Guards against a stale load. If the active course id changed while these
                // resources loaded, say resources for A arrive while B is active, the chain stops
                // here and nothing is initialised for A.
                if (TextUtils.equals(locallyActiveCourse, recentActiveCourse)) {
                    startStep(LessonLoadStep.INIT_COURSE_LANGUAGE_RESOURCES);
                } else {
                    timber.log.Timber.e("handleOkOperationStatus: course is not the same as active course. Skipping...");
                }
                break;
            }

            case INIT_COURSE_LANGUAGE_RESOURCES:
                startStep(LessonLoadStep.PREREQUISITES_CHECK);
                break;

            case PREREQUISITES_CHECK: {
                // Starts as already complete, so without a learning program the current lesson
                // loads straight away.
                io.reactivex.Completable chainCompletable = io.reactivex.Completable.complete();

                // The program picker repeats until a program is present. An empty answer asks
                // ExitRequest: yes becomes LearningProgram.EMPTY, which is present and ends the
                // loop, so the current lesson still loads; no asks again.
                if (isLearningProgramAvailable()) {
                    // lesson selection
                    chainCompletable = request(new SelectLearningProgramRequest())
                            .compose(
                                    withProgress("Learning program selection")
                            )
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .flatMap(program ->
                                    program.isPresent() ?
                                            Single.just(program) :
                                            request(new ExitRequest())
                                                    .map(
                                                            exit -> exit ? Optional.of(LearningProgram.EMPTY) : program
                                                    )
                            )
                            .repeat()
                            .takeUntil(program -> { return program.isPresent(); })
                            .ignoreElements();
                }

                execute(
                        chainCompletable.andThen(
                                io.reactivex.Completable.fromAction(() -> startStep(LessonLoadStep.LOAD_CURRENT_LESSON))
                        )
                );
                break;
            }

            case LOAD_PHRASE: {
                lessonModel.onPhraseLoaded(
                        (PhraseTheme) operation.getData().first()
                );
                break;
            }

            case LOAD_TRANSLATION: {
                Pair<PhraseTheme, String> phrasePair = (Pair<PhraseTheme, String>) operation.getData().first();

                lessonModel.onTranslationLoaded(
                        phrasePair.first,
                        phrasePair.second
                );
                break;
            }

            case LOAD_ADVANCED_TRANSLATION: {
                List entries = (List) operation.getData().value();
                lessonModel.onAdvancedTranslationLoaded(
                        (TranslationRequest) operation.getOperation().getArguments().first(),
                        entries
                );
                break;
            }

            case LOAD_EXPLANATION: {
                Pair<PhraseTheme, String> explanationPair = (Pair<PhraseTheme, String>) operation.getData().first();

                lessonModel.onExplanationLoaded(
                        explanationPair.first,
                        explanationPair.second
                );
                break;
            }

            case LOAD_CURRENT_LESSON: {
                // The session arrives typed as LessonSession and is cast to MANAGER.
                // completeLesson must finish before activateCommand, because the express check
                // reads the lesson it sets on the model.
                MANAGER lessonSession = (MANAGER) (LessonSession) operation.getData().first();

                execute(completeLesson(lessonSession).andThen(activateCommand()));
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void handleOperationRequest(OperationWrapper op) {
        // Starts the work for the step that startStep, startStepWith or retry just recorded. Some
        // steps run through runOperation, whose result becomes the step's outcome. Others only
        // call a loader bound in bindActions, whose results arrive through that binding.
        timber.log.Timber.d("handleOperationRequest: %s", op);

        LessonLoadStep localStep = (LessonLoadStep) op.getStep();
        switch (localStep) {
            case LOAD_START_LANGUAGE_RESOURSES: {
                // Without a stored native language there are no resources to preload, so the flow
                // goes straight to the profile.
                if (nativeLanguageSubject.isSet()) {
                    // A failed result that still carries data is promoted to success with that
                    // data, so the load goes on with whatever resources came back. Only a failure
                    // without data fails the step.
                    runOperation(
                            languageResourceLoader.loadLanguageResources(nativeLanguageSubject.get())
                                    .map(result -> !result.isSuccess() && result.getData() != null ? Result2.success(result.getData()) : result),
                            "Load language resources", localStep);
                } else {
                    startStep(LessonLoadStep.LOAD_PROFILE);
                }
                break;
            }

            case INIT_START_LANGUAGE_RESOURCES:
                // Reinitialises messages with the language held in the loader's state pair and its
                // resources. The outcome comes back through the preloader subscription in
                // bindActions, not from this call.
                languageResourcePreloader.reinitProgramMessages2((String) ((Pair) languageResourceLoader.getState()).first, null,
                        ProgramMessageScopes.DEFAULT, languageResourceLoader.getResources());
                break;

            case LOAD_PROFILE:
            case RELOAD_PROFILE:
                // Both profile steps make the same loader call. bindBlockingOperation registered
                // the loader for both steps.
                profileLoader.loadProfile();
                break;

            case LOAD_GLOBAL_SETTINGS:
            case RELOAD_GLOBAL_SETTINGS: {
                // The profile is the step argument set by the LOAD_PROFILE or RELOAD_PROFILE
                // success case.
                ProfileData profileData = (ProfileData) op.getArguments().first();

                runOperation(
                        lessonEventRecorder.loadData3(profileData),
                        "Load global settings", localStep);
                break;
            }

            case LOAD_COURSES:
            case RELOAD_COURSES: {
                runOperation(
                        courseSelectPresenter.loadCourses(op.getArguments().first()),
                        "Load courses", localStep);
                break;
            }

            case PROCESS_PENDING_PURCHASES: {
                // A cancelled purchase does not fail the load: it becomes success(false). Each
                // result, with cancellations already rewritten, is also posted as a
                // payment-completed event before it becomes the step's outcome.
                runOperation(
                        purchaseRecovery.processPendingPurchases()
                                .map(result ->
                                        result.hasStatus(DataStatus.GOOGLE_PLAY_BILLING_PURCHASE_CANCELED) ?
                                                Result2.success(Boolean.FALSE) : result)
                                .doOnSuccess(result -> PaymentCompletedEvent.postCompletedEvent(result, this)),
                        "Process pending purchases", localStep);
                break;
            }

            case LOAD_TARIFFS:
                runOperation(tariffLoader.loadTariffs(), "Load tariffs", localStep);
                break;

            case SELECT_COURSE: {
                // The user picks a course. No pick, or a pick that is already the current unit,
                // leaves the Maybe empty, and the step fails with UNKNOWN. A pick whose
                // availability check fails has its status handled through HandleDataStatusRequest
                // first, then fails with that same result.
                runOperation(
                        request(new PickLearningUnitRequest<Course>())
                                .filter(Optional::isPresent)
                                .map(Optional::get)
                                .flatMap(course -> checkCourseAvailability(course))
                                .flatMapSingleElement(result ->
                                        result.isSuccess() ?
                                                Single.just(result) :
                                                request(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()))
                                                        .map(handled -> result)
                                )
                                .toSingle(Result2.error(DataStatus.UNKNOWN)),
                        "Select course", localStep);
                break;
            }

            case LOAD_COURSE_LANGUAGE_RESOURCES: {
                // Expects findCourse to return the active course from the loaded list. Its native
                // language is stored before the skip check, so the preference follows the course
                // even when loading is skipped.
                String nativeLanguage = ((Course) courseSelectPresenter.findCourse(activeCourseIdSubject.get())).nativeLanguage;
                nativeLanguageSubject.set(nativeLanguage);

                // Skips loading when the loader already holds resources for that very language,
                // and jumps to the course resources instead.
                if (
                        languageResourceLoader.isLoaded()
                                && ((String) ((Pair) languageResourceLoader.getState()).first).equals(nativeLanguage)
                                && languageResourceLoader.getResources() != null
                ) {
                    timber.log.Timber.d("Load course language resources for language %s skipped: already loaded", nativeLanguage);
                    startStep(LessonLoadStep.LOAD_COURSE_RESOURCES);
                    break;
                }

                runOperation(
                        languageResourceLoader.loadLanguageResources(nativeLanguage)
                                .map(result -> !result.isSuccess() && result.getData() != null ? Result2.success(result.getData()) : result),
                        "Load language resources", localStep);
                break;
            }

            case LOAD_COURSE_RESOURCES: {
                // The course result comes back through the LOAD_COURSE_RESOURCES binding, whose
                // success also needs lesson content in the pair.
                Course course = courseSelectPresenter.findCourse(activeCourseIdSubject.get());

                courseResourceLoader.loadCourseResources(course);
                break;
            }

            case INIT_COURSE_LANGUAGE_RESOURCES: {
                // Reads lesson content from the course loader's result pair, so this step depends
                // on a successful LOAD_COURSE_RESOURCES before it.
                LessonContent content = (LessonContent) ((Pair) courseResourceLoader.getLoadedResources()).second;
                languageResourcePreloader.reinitProgramMessages2((String) ((Pair) languageResourceLoader.getState()).first, null,
                        ProgramMessageScopes.DEFAULT, content, languageResourceLoader.getResources());
                break;
            }

            case PREREQUISITES_CHECK:
                // The checker runs only when it says it needs to. Otherwise the current lesson
                // loads at once, and the learning-program picker in the PREREQUISITES_CHECK
                // success case is bypassed.
                if (prerequisitesChecker.needsCheck()) {
                    prerequisitesChecker.check();
                } else {
                    startStep(LessonLoadStep.LOAD_CURRENT_LESSON);
                }
                break;

            case LOAD_INVITATION_CODE: {
                runOperation(
                        invitationLoader.loadInvitationCode(), "Load invitation code", localStep);
                break;
            }

            case LOAD_PHRASE: {
                phraseLoader.startPhraseLoading(
                        (PhraseRequest) op.getArguments().first()
                );
                break;
            }

            case LOAD_TRANSLATION:
                translationLoader.startTranslationLoading(
                        (PhraseTheme) op.getArguments().first(),
                        (TranslationRequest) op.getArguments().second()
                );
                break;

            case CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION: {
                String initialForm = (String) op.getArguments().first();
                TranslationRequest translationRequest = (TranslationRequest) op.getArguments().second();

                // Looks up the initial form of the tapped text for the current learning unit,
                // falling back to the text itself when nothing comes. The result counts only while
                // this step is still current, and completing it resets the status. Example: a
                // two-word form asks the view to choose a word; a one-word form starts
                // LOAD_ADVANCED_TRANSLATION with that form in the original language pair.
                subscribeTo(lessonResultsTracker.loadInitialForm(lessonModel.getLearningUnit().id, languageContext, initialForm, translationRequest.text)
                                .firstOrDefault(translationRequest.text)
                                .filter(form -> isStepOneOf(((OperationWrapper) getCurrentOperation()).getStep(),
                                        new Object[]{LessonLoadStep.CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION}))
                                .doOnNext(form -> completeStep(LessonLoadStep.CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION.name())),
                        form -> {
                            if (StringUtils.splitWords(form).length > 1) {
                                sendCommand(PresenterCommand.SHOW_TRANSLATION_WORD_SELECTION, form, translationRequest);
                            } else {
                                startStepWith(LessonLoadStep.LOAD_ADVANCED_TRANSLATION,
                                        new TranslationRequest(form, translationRequest.fromLanguage, translationRequest.toLanguage));
                            }
                        });
                break;
            }

            case LOAD_ADVANCED_TRANSLATION: {
                advancedTranslationLoader.loadAdvancedTranslation(
                        (TranslationRequest) op.getArguments().first());
                break;
            }

            case LOAD_EXPLANATION:
                explanationLoader.loadExplanation(
                        (PhraseTheme) op.getArguments().first(),
                        (LanguageText) op.getArguments().second()
                );
                break;

            case LOAD_RECOGNITION_TOKEN:
            case LOAD_RECOGNITION_TOKEN_SILENT: {
                // The argument is the course id placed by the RecognitionTokenRequest handler, and
                // both token steps call the same loader.
                recognitionTokenLoader.loadSpeechToken(
                        (String) op.getArguments().first()
                );
                break;
            }

            case LOAD_CURRENT_LESSON: {
                Course course = courseSelectPresenter.findCourse(activeCourseIdSubject.get());
                // Loads the active course's lesson through runOperation. Success hands the session
                // to completeLesson, while failure clears the lesson.
                runOperation(currentLessonLoader.loadLesson(course), "Load current lesson", localStep);
                break;
            }

            case SEND_LESSON_RESULTS: {
                // The LessonRecord is the argument the CommandHandlers LessonRecord handler put on
                // this step.
                lessonResultSender.sendResults(
                        (LessonRecord) op.getArguments().first()
                );
                break;
            }

            case LOAD_NEXT_LESSON:
                // The raw cast lets any GetNextLessonRequest reach the wildcard-typed loader.
                // loadNextLesson starts this step and waits for its first outcome.
                runOperation(
                        ((NextLessonLoader) nextLessonLoader).loadLesson(
                                (GetNextLessonRequest) op.getArguments().first()),
                        "Load next lesson", localStep);
                break;

            default:
                break;
        }
    }

    //=====================================================================
    // Services, request/event observers
    //=====================================================================

    protected io.reactivex.Maybe<Boolean> checkRegistrationPossible(
            PaymentMode paymentMode
    ) {
        // Opens the registration web page with the authorization token, the language context and
        // the payment mode formatted into the URL. It then reloads the profile and waits until
        // loading has stayed off for one second before answering TRUE. A missing token or an empty
        // profile reload answers FALSE.
        return loadAuthorizationToken()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .flatMapSingleElement(authorizationToken ->
                        request(new ShowWebPageRequest<>(
                                MessageAccessor.getFormattedMessage(PromptId.SETTINGS_ANONYMOUS_REGISTRATION_URL,
                                        MessageAccessor.getFormattedMessage(PromptId.SETTINGS_WEB_DOMAIN),
                                        authorizationToken,
                                        languageContext,
                                        paymentMode
                                ),
                                true,
                                false
                        ))
                )
                .flatMap(shown -> request(new ReloadProfileRequest())
                        .filter(Optional::isPresent)
                )
                .flatMap(profile -> loadingState2.observe()
                        .debounce(1000L, TimeUnit.MILLISECONDS)
                        .filter(loading -> !loading)
                        .firstElement()
                )
                .map(loading -> Boolean.TRUE)
                .defaultIfEmpty(Boolean.FALSE);
    }

    public boolean isPlaybackAvailable() {
        return playbackController.isPlaybackAvailable(true);
    }

    public Course getActiveCourse() {
        return findCourseById(activeCourseIdSubject.get());
    }

    protected Single<Optional<String>> loadAuthorizationToken() {
        // Failed token results collapse to Optional.empty(), so callers only check presence and
        // never inspect a failed Result2.
        return userSettingsLoader.loadToken()
                .filter(Result2::isSuccess)
                .map(Result2::getData)
                .map(Optional::of)
                .toSingle(Optional.empty());
    }

    <T> rx.Observable.Transformer<T, T> createPlaybackTransformer() {
        // Makes a UI event wait until the lesson can react. Values arriving while the lesson is
        // stopping are dropped. Each remaining value waits for interactionAvailable to be true or
        // for 500 ms, whichever comes first. It then moves to the lesson model's scheduler and is
        // dropped unless interaction is available and the lesson is not stopping at that moment,
        // so an event waits at most about 500 ms and is lost if the lesson is still busy.
        return observable -> observable
                .filter(value -> !lessonModel.stopping.get())
                .flatMap(value -> rx.Observable.amb(
                        ObservableBridge.toObservable(lessonModel.interactionAvailable)
                                .filter(available -> available)
                                .take(1)
                                .map(available -> value),
                        rx.Observable.timer(500L, TimeUnit.MILLISECONDS)
                                .take(1)
                                .map(tick -> value)))
                .observeOn(lessonModel.scheduler)
                .filter(value -> lessonModel.interactionAvailable.get() && !lessonModel.stopping.get());
    }

    public Flowable<Boolean> observeBackgroundLoading() {
        // True while any of the three is loading. The first and third are the stores that
        // bindBlockingOperation keeps out of the children blocking this presenter.
        return Flowable.combineLatest(
                lessonStateStorage.loadingState2.observe(),
                connectionStatus.loadingState2.observe(),
                lessonEventStore.loadingState2.observe(),
                (first, second, third) -> first || second || third);
    }

    /** Runs once a lesson is set; by default the express-lesson check below. */
    protected io.reactivex.Completable activateCommand() {
        return checkExpressLessonAvailability();
    }

    protected io.reactivex.Completable checkExpressLessonAvailability() {
        // Presses AUTO only when autoPlay is on and the lesson is numbered 0 or below or is
        // EXPRESS. Example: regular lesson 3 with autoPlay stays put, and lesson 0 starts by
        // itself. Expects a lesson with settings on the model, which is why it runs after
        // completeLesson.
        return Single.fromCallable(
                () -> lessonModel.autoPlay.get() &&
                        (
                                lessonModel.getLesson().lessonSettings.lessonNumber <= 0L ||
                                        lessonModel.getLesson().lessonSettings.lessonType == LessonPace.EXPRESS
                        )
        )
                .filter(PredicateFactory.identityPredicate())
                .doOnSuccess(available -> lessonModel.press(PressType.AUTO))
                .ignoreElement();
    }

    protected io.reactivex.Completable getLessonChangeCompletable() {
        // Course switches in onLearningUnitSelected3 and handleCoursesLoaded wait for this before
        // they replace or clear the lesson.
        return lessonModel.prepareLessonChange();
    }

    protected Course findCourseById(String programId) {
        return courseSelectPresenter.findCourse(programId);
    }

    protected <REQUEST extends GetNextLessonRequest<MANAGER>> Single<Optional<MANAGER>> loadNextLesson(REQUEST lessonRequest) {
        // Starts LOAD_NEXT_LESSON with the request and reads only the first outcome. A failed
        // outcome, or a stream ending without one, gives Optional.empty().
        return observeOperation(OperationWrapper.createWith(LessonLoadStep.LOAD_NEXT_LESSON, lessonRequest))
                .firstElement()
                .filter(OperationOutcome::isSuccessful)
                .map(outcome -> (MANAGER) (LessonSession) outcome.getData().first())
                .map(Optional::of)
                .toSingle(Optional.empty());
    }

    public ProfileData getProfile() {
        return profileLoader.getProfile();
    }

    //=====================================================================
    // ViewBinder implementation
    //=====================================================================

    @Override
    public BooleanObservable getLoadingState() {
        return loadingState2;
    }

    protected io.reactivex.Maybe<Result2<Course>> checkCourseAvailability(Course course) {
        // A course that checks out passes only if the current learning unit does not already
        // contain it, so re-picking the current course ends empty. A failed check passes its error
        // result on unchanged for the caller to handle.
        return courseSelectPresenter.checkCourse(course.id)
                .flatMapMaybe(result -> {
                    if (result.isSuccess()) {
                        return request(new GetCurrentLearningUnitRequest<>())
                                .filter(currentCourse -> !currentCourse.contains(result.getData()))
                                .map(currentCourse -> result);
                    } else {
                        return io.reactivex.Maybe.just(result);
                    }
                });
    }

    @Override
    public CharSequenceObservable getMessageText() {
        return messageText;
    }

    /** The screen started after logout: registration, in a fresh task. */
    public Intent createLogoutIntent(Context context) {
        return createRegistrationIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Whether the lesson setup offers the express lesson: only after the first lesson. */
    public boolean getSetupData() {
        MANAGER lesson = lessonModel.getLesson();
        // Example: lessonNumber 1 gives false and 2 gives true, while a missing lesson or settings
        // gives false instead of throwing.
        return lesson != null && lesson.lessonSettings != null && lesson.lessonSettings.lessonNumber > 1;
    }

    /** Selects the course a reminder names, unless it is already the active one. */
    public void openReminderCourse(String courseId) {
        timber.log.Timber.d("openReminderCourse() called with: courseId = %s", courseId);
        // A null id, or the id already active, leaves course null and does nothing. Any other
        // known id goes through the same SELECT_COURSE success case a user pick takes.
        Course course = courseId == null || TextUtils.equals(courseId, activeCourseIdSubject.get()) ? null : findCourseById(courseId);
        if (course != null) {
            handleOkOperationStatus(OperationOutcome.success(OperationWrapper.create(LessonLoadStep.SELECT_COURSE), course), DataStatus.OK);
        }
    }

    /** Set by the screen on each resume from the current configuration. */
    public final BooleanObservable portraitOrientation = new BooleanObservable(true);

    public void setPortraitOrientation(boolean portrait) {
        portraitOrientation.set(portrait);
    }

    /** Runs the current operation again (after its error was shown). */
    public void retryOperation() {
        // Nothing happens before any step has started, since the current operation is still null
        // then.
        if (getCurrentOperation() != null) {
            retry((OperationWrapper) getCurrentOperation());
        }
    }

    public Intent createRegistrationIntent(Context context) {
        // Picks one of two RegistrationSetupActivity classes: the imported one in standalone mode,
        // the shell one otherwise.
        return standaloneMode ?
                RegistrationSetupActivity.createIntent(context) :
                city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity.newIntent(context);
    }

    @Override
    public StringObservable getStatusText() {
        return statusText;
    }

    protected Course getFirstCourse() {
        return courseSelectPresenter.getFirstCourse();
    }

    public Single<Boolean> handleDataStatus(DataStatus status, String message, boolean handleConflict) {
        // With handleConflict set, a status with CONFLICT's code offers exit through ExitRequest.
        // Any other status, or CONFLICT without the flag, goes to ResultUtils.handleStatus.
        if (handleConflict && status.hasSameCode(DataStatus.CONFLICT)) {
            return request(new ExitRequest());
        }
        return ResultUtils.handleStatus(status, message, handleConflict, this);
    }

    public boolean hasCompletedLessons() {
        // Expects a lesson with settings on the model, unlike getSetupData; true from lesson 2 on.
        return lessonModel.getLesson().lessonSettings.lessonNumber > 1L;
    }

    public void startInitialLoad() {
        // Standalone mode starts with native-language resources and pending purchases before the
        // profile, while embedded mode goes straight to the profile.
        if (standaloneMode) {
            startStep(LessonLoadStep.LOAD_START_LANGUAGE_RESOURSES);
        } else {
            startStep(LessonLoadStep.LOAD_PROFILE);
        }
    }

    protected Single<Boolean> loadThemes(LOAD_THEMES_REQUEST themesRequest) {
        // Answers only whether the themes load succeeded; the themes themselves stay with the
        // loader.
        return themesLoader.loadData(themesRequest).map(Result2::isSuccess);
    }

    @Override
    public void onRetryClicked(View view) {
        timber.log.Timber.d("onRetryClicked");
        // Logs the retry under the current operation's text, which String.valueOf writes as null
        // when none exists, then reruns that operation.
        Analytics.logEvent(
                EventCategory.USER_INTERACTION,
                EventAction.BUTTON_CLICK,
                "Lesson.Retry." + String.valueOf(getCurrentOperation())
        );
        retry((OperationWrapper) getCurrentOperation());
    }

    public void sendPresenterEvent(RecognitionEvent event, Object... args) {
        lessonModel.sendPresenterEvent(event, args);
    }

    protected void observePendingPayments3() {
        // Polls pending purchases in the background. Each round waits until the presenter is not
        // loading, erroring if that takes over three minutes, then processes pending purchases.
        // Rounds repeat while the result still has a pending-purchase or network-error status, and
        // each such result is posted as a payment-completed event. takeWhile drops the first
        // result with neither status, so it ends the loop unposted. Example: pending, pending, OK
        // posts two events and stops.
        timber.log.Timber.d("observePendingPayments() called");
        executeThen(
                loadingState2.observe()
                        .filter(loading -> !loading)
                        .firstOrError()
                        .doOnSubscribe(loading -> timber.log.Timber.d("observePendingPayments: onSubscribe"))
                        .timeout(3L, TimeUnit.MINUTES)
                        .flatMap(
                                loading -> purchaseRecovery.processPendingPurchases()
                        )
                        .repeatWhen(handler -> handler.doOnNext(resume -> timber.log.Timber.d("observePendingPayments: repeatHandler")))
                        .takeWhile(paymentsProcessed -> paymentsProcessed.hasStatus(DataStatus.GOOGLE_PLAY_BILLING_PENDING_PURCHASE, DataStatus.NETWORK_ERROR))
                        .doOnNext(
                                processed -> PaymentCompletedEvent.postCompletedEvent(processed, this)
                        )
                        .ignoreElements(),
                () -> timber.log.Timber.d("observePendingPayments: onComplete")
        );
    }

    public void onHeadsetButtonPressed() {
        timber.log.Timber.d("onHeadsetButtonPressed");
        headsetClickSubject.onNext(Boolean.TRUE);
    }

    public void onHeadsetConnectedStateChanged2(boolean headsetConnectedState) {
        timber.log.Timber.d("onHeadsetConnectedStateChanged() called with: headsetConnectedState = %s", headsetConnectedState);
        // Both the lesson model and the settings manager keep their own copy of the headset state.
        lessonModel.setHeadsetConnected(headsetConnectedState);
        headsetStateController.setHeadsetConnected(headsetConnectedState);
    }

    public void onIncomingCallReceived() {
        timber.log.Timber.d("onIncomingCallReceived");
        incomingCallSubject.onNext(Boolean.TRUE);
    }

    public void onInvitationRequestReceived2(String courseId) {
        // Before any step exists, the course id is kept for handleCoursesLoaded and handleOutdated
        // stays true. During a load, handleOutdated is true only when the invited course is
        // already the active one.
        boolean handleOutdated = true;
        timber.log.Timber.d("onInvitationRequestReceived() called with: courseId = %s", courseId);

        if (getCurrentOperation() == null) {
            pendingInvitationCourseId = courseId;
        } else {
            handleOutdated = TextUtils.equals(courseId, activeCourseIdSubject.get());
        }

        final boolean handleOutdatedFinal = handleOutdated;

        // Nothing happens unless the lesson is paused right now. For another course it first waits
        // until courses are loaded and interaction is available, then selects that course through
        // the SELECT_COURSE success case. In both branches SHOW_INVITATION is sent once
        // interactionAvailable reports true.
        addSubscription(
                rx.Observable.just(Boolean.TRUE)
                        .filter(value -> (Boolean) lessonModel.paused.get())
                        .delay(value -> {
                            if (handleOutdatedFinal) {
                                return rx.Observable.just(Boolean.TRUE);
                            } else {
                                return rx.Observable.combineLatest(
                                        hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(
                                                courseSelectPresenter.observeCoursesLoaded()
                                        ),
                                        lessonModel.interactionAvailable.changes(),
                                        (loaded, available) -> loaded && available)
                                        .filter(ready -> ready)
                                        .doOnNext(
                                                ready -> handleOkOperationStatus(
                                                        OperationOutcome.success(
                                                                OperationWrapper.create(LessonLoadStep.SELECT_COURSE),
                                                                findCourseById(courseId)
                                                        ), DataStatus.OK
                                                )
                                        );
                            }
                        })
                        .delay(value -> lessonModel.interactionAvailable.changes().filter(available -> available))
                        .subscribe(value -> sendCommand(PresenterCommand.SHOW_INVITATION))
        );
    }

    protected void onLearningUnitSelected3(Course course) {
        timber.log.Timber.d("onLearningUnitSelected() called with: learningUnit = %s", LearningUnit.shortDescription(course));

        // Switching away from a stored course, or to no course, first prepares the lesson change.
        // Standalone mode then skips saving, while embedded mode saves and stops on FAIL.
        // Afterwards the model's lesson is cleared. Without a switch the result is SKIPPED at
        // once. Example: active A, select B in embedded mode, save returns FAIL: the Maybe is
        // empty, nothing below runs, and A stays active.
        io.reactivex.Maybe<LessonPresenter.LessonResult> lessonResultObservable =
                activeCourseIdSubject.isSet() &&
                        (
                                course == null ||
                                        !activeCourseIdSubject.get().equals(course.id)
                        ) ?
                        getLessonChangeCompletable()
                                .andThen(
                                        standaloneMode ?
                                                io.reactivex.Maybe.just(LessonPresenter.LessonResult.SKIPPED) :
                                                lessonModel.saveLesson(false).filter(result -> result != LessonPresenter.LessonResult.FAIL)
                                )
                                .doOnSuccess(
                                        lesson -> timber.log.Timber.d("Nullify lesson on outdated resources")
                                )
                                .doOnSuccess(
                                        lesson -> execute(completeLesson(null))
                                ) :
                        io.reactivex.Maybe.just(LessonPresenter.LessonResult.SKIPPED);

        execute(
                lessonResultObservable
                        .flatMapCompletable(result -> io.reactivex.Completable.fromAction(() -> {
                            // Cleared first, so later course loads no longer prefer the invitation
                            // course once any selection has gone through.
                            pendingInvitationCourseId = null;

                            // NO_ID, like null, means no course. The stored id is removed, and the
                            // course picker repeats until it reports success, offering exit after
                            // each failed pick. Agreeing to exit ends the loop as if a course had
                            // been picked.
                            if (course == null || "NO_ID".equals(course.id)) {
                                if (activeCourseIdSubject.isSet()) {
                                    activeCourseIdSubject.delete();
                                }

                                execute(
                                        request(new SelectCourseRequest())
                                                .flatMap(success ->
                                                        success ?
                                                                Single.just(success) :
                                                                request(new ExitRequest())
                                                                        .map(
                                                                                logout -> logout ? true : success
                                                                        )
                                                )
                                                .repeat()
                                                .takeUntil(PredicateFactory.identityPredicate())
                                                .ignoreElements()
                                );
                            } else {
                                // Logs a setting change from the previous course, or just its id
                                // when it is no longer among the loaded courses, to the new one.
                                // The stored id is still the old one at this point.
                                if (activeCourseIdSubject.isSet() && !activeCourseIdSubject.get().equals(course.id)) {
                                    Course previousCourse = getActiveCourse();

                                    Analytics.logEvent(
                                            EventCategory.PROGRAM,
                                            EventAction.SETTINGS_CHANGE,
                                            new SettingChangeEvent(
                                                    getSettingName("LearningUnit"),
                                                    previousCourse == null ?
                                                            new ItemEvent(activeCourseIdSubject.get(), null) :
                                                            new ItemEvent(previousCourse),
                                                    new ItemEvent(course)
                                            )
                                    );

                                }
                                activeCourseIdSubject.set(course.id);
                                // Loading goes on here only in standalone mode or when the result
                                // is SKIPPED. If the loader already holds valid resources for the
                                // course's native language, the language step is skipped and
                                // course resources load directly.
                                if (standaloneMode || result == LessonPresenter.LessonResult.SKIPPED) {
                                    if (
                                            languageResourceLoader.isLoaded()
                                                    && TextUtils.equals(course.nativeLanguage, (CharSequence) ((Pair) languageResourceLoader.getState()).first)
                                                    && ((Result2) ((Pair) languageResourceLoader.getState()).second).isValid()) {
                                        // language resources for selected course loaded
                                        startStepWith(LessonLoadStep.LOAD_COURSE_RESOURCES, new Object[]{course, course.nativeLanguage, languageResourceLoader.getResources()});
                                    } else {
                                        startStepWith(LessonLoadStep.LOAD_COURSE_LANGUAGE_RESOURCES, new Object[]{course.nativeLanguage, course});
                                    }
                                }

                            }

                        }))
        );
    }

    //=====================================================================
    // Service response data to model change
    //=====================================================================

    public void handleCoursesLoaded(List<Course> coursesList, boolean initial) {
        // The target id is the pending invitation if one exists, else the stored active course. If
        // the list contains it, the initial load selects that course at once, while a reload
        // compares the list with the current learning unit.
        boolean handleInvitations = !StringUtils.isEmpty(pendingInvitationCourseId);
        String selectedProgramId = activeCourseIdSubject.isSet() ?
                activeCourseIdSubject.get() : null;

        if (
                (handleInvitations && UnitListPresenter.containsUnitId(
                        coursesList,
                        pendingInvitationCourseId
                )) ||
                        !handleInvitations && UnitListPresenter.containsUnitId(
                                coursesList,
                                selectedProgramId
                        )) {
            if (initial) {
                Course course = findCourseById(
                        handleInvitations ? pendingInvitationCourseId : selectedProgramId
                );
                handleOkOperationStatus(
                        OperationOutcome.success(
                                OperationWrapper.create(LessonLoadStep.SELECT_COURSE),
                                course
                        ),
                        DataStatus.OK
                );
            } else {

                consume(
                        request(new GetCurrentLearningUnitRequest<Course>())
                                .flatMapMaybe(program -> {
                                    if (program.isPresent()) {
                                        return io.reactivex.Maybe.fromCallable(
                                                () -> {
                                                    Course actualCourse = program.get();
                                                    // Default false: without a changed copy in the list
                                                    // the Maybe ends empty, since Maybe.fromCallable
                                                    // treats a null result as empty, so nothing is
                                                    // reselected.
                                                    Course matchingCourse = keepCurrentCourse() ? actualCourse : null;
                                                    // Looks for a changed copy: same id but not equal.
                                                    // Example: current A (rev 1) and a list holding A
                                                    // (rev 2) and B, so A (rev 2) is reselected. A list
                                                    // copy equal to the current course is skipped.
                                                    for (Course course : coursesList) {
                                                        if (course.id.equals(actualCourse.id) && !course.equals(actualCourse)) {
                                                            matchingCourse = course;
                                                            break;
                                                        }
                                                    }

                                                    return matchingCourse;
                                                }
                                        );
                                    } else {
                                        // No current unit, so the first loaded course is chosen.
                                        return io.reactivex.Maybe.fromCallable(() -> getFirstCourse());
                                    }
                                })
                                .delay(getLessonChangeCompletable().toFlowable()),
                        program -> handleOkOperationStatus(
                                OperationOutcome.success(
                                        OperationWrapper.create(LessonLoadStep.SELECT_COURSE),
                                        program
                                ),
                                DataStatus.OK
                        )
                );

            }
        } else if (initial || !StringUtils.isEmpty(selectedProgramId) && !"NO_ID".equals(selectedProgramId)) {
            // The target is missing from the list. On the initial load, or on a reload while a
            // real id (not empty and not NO_ID) is stored, the lesson change is prepared and then
            // null is selected, which onLearningUnitSelected3 treats as no course.
            executeThen(
                    getLessonChangeCompletable(),
                    () -> handleOkOperationStatus(
                            OperationOutcome.success(
                                    OperationWrapper.create(LessonLoadStep.SELECT_COURSE),
                                    null
                            ),
                            DataStatus.OK
                    )
            );
        }
    }

    public void onMenuActionClicked() {
        timber.log.Timber.d("onMenuActionClicked");
        menuStateSubject.onNext(MenuState.ACTION_CLICKED);
    }

    public void onMenuClosed() {
        timber.log.Timber.d("onMenuClosed");
        menuStateSubject.onNext(MenuState.CLOSED);
        // Closing and opening the menu are logged as user interactions in addition to driving the
        // menu chains in bindActions.
        Analytics.logEvent(
                EventCategory.USER_INTERACTION,
                EventAction.MENU_CLOSED,
                null
        );
    }

    public void onMenuOpened() {
        timber.log.Timber.d("onMenuOpened");
        menuStateSubject.onNext(MenuState.OPENED);
        Analytics.logEvent(
                EventCategory.USER_INTERACTION,
                EventAction.MENU_OPENED,
                null
        );
    }

    public void setPlaybackPaused(boolean pause) {
        playbackController.setPaused(pause);
    }

    @Override
    public boolean filterAction(Action action) {
        // The base filter's answer is kept for actions not handled here. The lesson events and
        // commands that start a step or queue a save return true, while tutorial commands delegate
        // and still return the base answer.
        final boolean filtered = super.filterAction(action);

        if (action.getType() instanceof LessonPresenter.LessonEvent) {
            switch ((LessonPresenter.LessonEvent) action.getType()) {
                case LOAD_PHRASE: {
                    startStepWith(
                            LessonLoadStep.LOAD_PHRASE,
                            action.getArguments().first()
                    );
                    break;
                }

                case LOAD_TRANSLATION: {
                    startStepWith(
                            LessonLoadStep.LOAD_TRANSLATION,
                            new Object[]{action.getArguments().first(), action.getArguments().second()}
                    );
                    break;
                }

                case LOAD_EXPLANATION: {
                    startStepWith(
                            LessonLoadStep.LOAD_EXPLANATION,
                            new Object[]{action.getArguments().first(), action.getArguments().second()}
                    );
                    break;
                }

                // Queues the session save with two cached conditions. The first is the event store
                // reporting synchronized. The second is a successful SEND_LESSON_RESULTS outcome
                // arriving before the active course id changes again, and a course change also
                // completes it. cache() lets the controller subscribe to each condition more than
                // once while its wait runs only once. skip(1) on the preference drops the current
                // value that rx-preferences emits on subscription.
                case SAVE_LESSON_STATE: {
                    ((LessonSaveController) lessonStateStorage)
                            .enqueueSave(
                                    (LessonSession) action.getArguments().first(),
                                    hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Completable(
                                                    lessonEventStore.observeSynchronized()
                                                            .filter(synced -> synced)
                                                            .take(1)
                                                            .toCompletable()
                                            )
                                            .cache(),
                                    hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Completable(
                                                    dataSource()
                                                            .skip(1)
                                                            .takeUntil(
                                                                    hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(
                                                                            activeCourseIdSubject.asObservable()
                                                                                    .skip(1L)
                                                                                    .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                                                    )
                                                            )
                                                            .map(Pair::getSecond)
                                                            .filter(
                                                                    result -> ((OperationOutcome) result.getData()).isSuccessful()
                                                                            && ((OperationOutcome) result.getData()).getOperation().getStep() == LessonLoadStep.SEND_LESSON_RESULTS
                                                            )
                                                            .take(1)
                                                            .toCompletable()
                                            )
                                            .cache()
                            );
                    break;
                }

                default:
                    return filtered;
            }
        } else {
            if (!(action.getType() instanceof PresenterCommand)) {
                return filtered;
            }
            // Tutorial commands only delegate to the lesson model and keep the base filter's
            // answer. The two translation commands start steps.
            switch ((PresenterCommand) action.getType()) {
                case TUTORIAL_START: {
                    lessonModel.startTutorial(
                            (Integer) action.getArguments().first(),
                            (HintSetGroup) action.getArguments().second()
                    );
                    return filtered;
                }

                case TUTORIAL_PAUSE: {
                    lessonModel.pauseTutorial(
                            (Boolean) action.getArguments().first(),
                            (Boolean) action.getArguments().second()
                    );
                    return filtered;
                }

                case TUTORIAL_RESUME: {
                    lessonModel.resumeTutorial();
                    return filtered;
                }

                case TUTORIAL_NEXT_STEP: {
                    lessonModel.nextTutorialStep(
                            (Boolean) action.getArguments().first()
                    );
                    return filtered;
                }

                case TUTORIAL_STOP: {
                    lessonModel.stopTutorial(
                            (Boolean) action.getArguments().first()
                    );
                    return filtered;
                }

                // Passes all arguments as one value, because the step reads the initial form first
                // and the translation request second.
                case CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION: {
                    startStepWith(
                            LessonLoadStep.CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION,
                            action.getArguments().value()
                    );
                    break;
                }

                case LOAD_ADVANCED_TRANSLATION: {
                    startStepWith(
                            LessonLoadStep.LOAD_ADVANCED_TRANSLATION,
                            action.getArguments().first()
                    );
                    break;
                }

                default:
                    return filtered;
            }
        }

        return true;
    }

    @Override
    public rx.functions.Func1<Action, rx.Observable<Action>> actionTransform() {
        // Extends the base transform for dictionary and event commands. Their arguments are read
        // by position, and where a callback is given it is the last argument, an Action1 called
        // with each emitted item. For these commands the store call replaces the base stream.
        final rx.functions.Func1<Action, rx.Observable<Action>> transform = super.actionTransform();
        return action -> {
            rx.Observable result = (rx.Observable) transform.call(action);
            if (action.getType() instanceof PresenterCommand) {
                switch ((PresenterCommand) action.getType()) {
                    case LOAD_GLOBAL_RECOGNITION_ALTERNATIVES_DICTIONARY:
                        // Arguments: two Strings, a ZonedDateTime, a Set, then the callback. The
                        // user dictionary case below takes the same layout.
                        result = globalDictionaryLoader.loadDictionary((String) action.getArguments().get(0), (String) action.getArguments().get(1),
                                (org.threeten.bp.ZonedDateTime) action.getArguments().get(2), (Set) action.getArguments().get(3))
                                .doOnNext((rx.functions.Action1) action.getArguments().get(4));
                        break;
                    case LOAD_USER_RECOGNITION_ALTERNATIVES_DICTIONARY:
                        result = userDictionaryLoader.loadDictionary((String) action.getArguments().get(0), (String) action.getArguments().get(1),
                                (org.threeten.bp.ZonedDateTime) action.getArguments().get(2), (Set) action.getArguments().get(3))
                                .doOnNext((rx.functions.Action1) action.getArguments().get(4));
                        break;
                    case ADD_WORD_RECOGNITION_ALTERNATIVE:
                        // No callback here, only four Strings in order.
                        result = recognitionAlternativesStore.saveRecognitionAlternative((String) action.getArguments().get(0), (String) action.getArguments().get(1),
                                (String) action.getArguments().get(2), (String) action.getArguments().get(3));
                        break;
                    case LOAD_NOT_SYNCHRONIZED_RECOGNITION_ALTERNATIVES:
                        result = recognitionAlternativesStore.loadNotSynchronizedAlternatives((String) action.getArguments().get(0), (String) action.getArguments().get(1))
                                .doOnNext((rx.functions.Action1) action.getArguments().get(2));
                        break;
                    case MARK_RECOGNITION_ALTERNATIVES_SYNCHRONIZED:
                        result = recognitionAlternativesStore.markAlternativesSynchronized((List) action.getArguments().get(0))
                                .doOnNext((rx.functions.Action1) action.getArguments().get(1));
                        break;
                    case LOAD_INITIAL_FORMS_DICTIONARY:
                        // Three arguments and the callback; null is passed where the other loaders
                        // take a Set.
                        result = initialFormsLoader.loadInitialForms((String) action.getArguments().get(0), (String) action.getArguments().get(1),
                                (org.threeten.bp.ZonedDateTime) action.getArguments().get(2), null)
                                .doOnNext((rx.functions.Action1) action.getArguments().get(3));
                        break;
                    case LOAD_EVENTS:
                        // Arguments: a String, a Date and the callback; the language context is
                        // added here.
                        result = lessonEventStore.loadEvents((String) action.getArguments().get(0), languageContext, (Date) action.getArguments().get(1))
                                .doOnNext((rx.functions.Action1) action.getArguments().get(2));
                        break;
                    case SAVE_EVENT:
                        result = lessonEventStore.saveEvent((String) action.getArguments().get(0), languageContext,
                                (TrainingEvent) action.getArguments().get(1));
                        break;
                    case LOAD_ANALYTICS_EVENTS:
                        result = dictionarySyncer.loadEventsFlow((String) action.getArguments().get(0), languageContext)
                                .doOnNext((rx.functions.Action1) action.getArguments().get(1));
                        break;
                    case REMOVE_ANALYTICS_EVENTS:
                        result = dictionarySyncer.removeEventsFlow((String) action.getArguments().get(0), languageContext)
                                .doOnNext((rx.functions.Action1) action.getArguments().get(1));
                        break;
                    default:
                        break;
                }
            }
            // Whatever the stream emits, each item is mapped back to the original action, so the
            // caller receives the action once per item, not the data.
            return result.map(value -> action);
        };
    }

    public void selectExpressLesson() {
        // Ignored, with a warning, while loading or when interaction is unavailable, the same
        // guard as setLessonDuration.
        if (!loadingState2.get() && lessonModel.interactionAvailable.get()) {
            lessonModel.selectExpressLesson();
            return;
        }
        timber.log.Timber.w("selectExpressLesson: learning program interaction is not available, skipping");
    }

    /*
     * Completes lesson. Lesson can be null if no valid lesson is available.
     */
    protected io.reactivex.Completable completeLesson(MANAGER lesson) {
        // Order matters: headset settings from the lesson, then the model's lesson (null
        // included), then, for a REGULAR lesson, an analytics sync job one day from now, keyed by
        // course id, language context and lesson number. Other paces and a null lesson schedule
        // nothing.
        return io.reactivex.Completable.fromAction(() -> headsetStateController.setSettingsFromLesson(lesson))
                .andThen(lessonModel.setLesson(lesson))
                .andThen(
                        io.reactivex.Completable.fromAction(() -> {
                            if (lesson != null) {
                                LessonSettings settings = lesson.lessonSettings;

                                if (settings != null && settings.lessonType == LessonPace.REGULAR) {
                                    LessonJobScheduler.scheduleAnalyticsSynchronizationJobAt(
                                            lesson.course.id,
                                            languageContext,
                                            settings.lessonNumber,
                                            org.threeten.bp.LocalDateTime.now()
                                                    .plusDays(1L)
                                    );
                                }
                            }
                        })
                );
    }

    public void setLessonDuration(int durationSeconds) {
        if (!loadingState2.get() && lessonModel.interactionAvailable.get()) {
            lessonModel.setLessonDuration(durationSeconds);
            return;
        }
        timber.log.Timber.w("setLessonDuration: learning program interaction is not available, skipping");
    }

    public void setDisplayText(CharSequence text) {
        lessonModel.setDisplayText(text);
    }

    protected boolean keepCurrentCourse() {
        // Default false: a course reload reselects the current course only when the list holds a
        // changed copy. Returning true reselects it even when unchanged.
        return false;
    }

    /**
     * Decides whether the PREREQUISITES_CHECK success case makes the user pick a learning program
     * before the current lesson loads.
     */
    protected abstract boolean isLearningProgramAvailable();

    /**
     * Creates manager for current activity using provided details.
     *
     * @param source         course that contains the lesson.
     * @param lessonSettings settings that correspond to lesson pace and number
     * @return lesson manager
     */
    protected abstract MANAGER createManager(
            Course source,
            LessonSettings lessonSettings
    );

    // ---- The load-step plumbing the presenter's flow calls: models are bound as children, bus
    // requests become operations of the current load step. ----

    /** The operation of the load step in progress (null before the first step). */
    OperationWrapper currentStepOperation;

    /** The operation of the load step in progress. */
    protected OperationWrapper getCurrentOperation() {
        return currentStepOperation;
    }

    /** The bus the presenter's handlers register on and its events travel over. */
    protected MessageBus getDispatcher() {
        return getBackend();
    }

    /** Binds a child model: it shares this presenter's bus and lifecycle. */
    protected void bindModel(ActionModel model) {
        addChild(model);
    }

    /** Adds a child model; attachable decides whether it moves along to a shared bus. */
    protected void attachModel(ActionModel model, boolean attachable) {
        addChildEntry(model, attachable);
    }

    /** Hook for the models every lesson screen binds; subclasses add theirs. */
    protected void bindBaseModels() {
    }

    /** Hook for models shared with other screens; subclasses add theirs. */
    protected void bindSharedModels() {
    }

    /** Joins every child bound above to this presenter's bus, each once. */
    protected void bindStatusModels() {
        mergeActionRequests();
    }

    /** The menu and the models its entries act on. */
    protected void bindMenuModels(ActionModel... models) {
        for (ActionModel model : models) {
            bindModel(model);
        }
    }

    /** The session model: its loading state and errors count as this presenter's. */
    protected void bindSessionModel(ActionModel sessionModel) {
        dispatch(sessionModel);
    }

    /** Reports a request model's results as the outcome of the given load steps. */
    protected <T, R> void bindOperation(RequestViewModel<T, R> model, String description,
                                        rx.functions.Func1<Result2<R>, Boolean> status,
                                        rx.functions.Func1<Result2<R>, Boolean> validator,
                                        LessonLoadStep... steps) {
        handleRequestWithStatus(model, description, status, validator, steps);
    }

    /**
     * Like bindOperation, and the loading states and errors of the other children block this presenter (dispatch
     * merges every child but those it is given). Left out: the lesson tracker, whose loading follows this presenter's
     * (observeToggle) and would hold it on, and the stores that save while the lesson runs (observeBackgroundLoading).
     */
    protected <T, R> void bindBlockingOperation(RequestViewModel<T, R> model, String description,
                                                rx.functions.Func1<Result2<R>, Boolean> status,
                                                rx.functions.Func1<Result2<R>, Boolean> validator,
                                                LessonLoadStep... steps) {
        dispatch(model, tutorialController, lessonStateStorage, lessonEventStore);
        bindOperation(model, description, status, validator, steps);
    }

    /** The same for a model whose results arrive without their request. */
    protected <T, R> void bindOperation(ResultRequestViewModel<T, R> model, String description,
                                        rx.functions.Func1<Result2<R>, Boolean> status,
                                        rx.functions.Func1<Result2<R>, Boolean> validator,
                                        LessonLoadStep... steps) {
        handleRequestOnly(model, description, status, validator, steps);
    }

    protected <T, R> void bindBlockingOperation(ResultRequestViewModel<T, R> model, String description,
                                                rx.functions.Func1<Result2<R>, Boolean> status,
                                                rx.functions.Func1<Result2<R>, Boolean> validator,
                                                LessonLoadStep... steps) {
        dispatch(model, tutorialController, lessonStateStorage, lessonEventStore);
        bindOperation(model, description, status, validator, steps);
    }

    /** Starts a load step. */
    protected void startStep(LessonLoadStep step) {
        // The step is recorded before it loads, so getCurrentOperation() and runOperation see the
        // new step. Starting a step replaces the previous current operation.
        currentStepOperation = OperationWrapper.forOperation(step);
        loadData6(currentStepOperation);
    }

    /** Starts a load step with its argument (several go as one Object[]). */
    protected void startStepWith(LessonLoadStep step, Object argument) {
        currentStepOperation = OperationWrapper.forOperationWithData(step, argument);
        loadData6(currentStepOperation);
    }

    /** Runs the given operation again. */
    protected void retry(OperationWrapper operation) {
        // Reuses the same operation object, with its step and arguments, instead of building a new
        // one.
        currentStepOperation = operation;
        loadData6(operation);
    }

    /** Runs an operation and returns its outcomes. */
    protected Flowable<OperationOutcome> observeOperation(OperationWrapper operation) {
        // Also makes the operation current, so the bus handlers that use this take over the
        // presenter's current step.
        currentStepOperation = operation;
        return loadRequestResults(operation);
    }

    /** Marks the step with the given key as done: the presenter's state is cleared of it. */
    protected void completeStep(String stepKey) {
        timber.log.Timber.d("completeStep: %s", stepKey);
        // The key is only logged: the reset clears the presenter's status as a whole, whichever
        // step it names.
        resetStatus(DataStatus.OK);
    }

    /**
     * Runs a request for the current load step; its result, with its status, becomes the step's
     * outcome. A failed step that handles its data status (the next lesson's 402/517, say) has it
     * handled on the main thread first; a status so handled passes on as HANDLED.
     */
    protected <R> void runOperation(Single<Result2<R>> single, String description, LessonLoadStep step) {
        timber.log.Timber.d("runOperation: %s (%s)", description, step);
        // Captured now, so the result is reported for the step that started it even if another
        // step is current by the time it arrives.
        OperationWrapper operation = currentStepOperation;
        // OK results become success outcomes and all others error outcomes, with the Result2
        // status carried alongside into the same relay that bound loaders report to.
        addDisposable(bindSingle(single.flatMap(result -> result.isOk() || !step.handlesDataStatus() ? Single.just(result)
                : Single.just(result).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMap(failed -> request(new HandleDataStatusRequest(failed.getErrorMessage(), failed.getStatus())))
                .map(handled -> handled ? Result2.build(result.getData(), DataStatus.HANDLED, result.getErrorMessage()) : result)),
                result -> dataRelay().onNext(Pair.of(operation, Result2.propagateData(
                result.isOk() ? OperationOutcome.success(operation, result.getData()) : OperationOutcome.error(operation, result.getData()),
                result)))));
    }

    /** Outcomes pass only while the current operation is one of the given steps. */
    protected rx.Observable.Transformer<Result2<OperationOutcome>, Result2<OperationOutcome>> onlySteps(LessonLoadStep... steps) {
        return matchRequests(steps);
    }

    /** Takes (operation, outcome) pairs as the presenter's results. */
    protected rx.Observer<Pair<OperationWrapper, Result2<OperationOutcome>>> operationStatusObserver() {
        return dataRelay();
    }

    /** The outcomes of the load steps as they arrive. */
    protected rx.Observable<Result2<OperationOutcome>> operationStatuses() {
        return dataSource().map(pair -> pair.second);
    }

    /** Shows progress under the given name while a Single runs. */
    protected <T> io.reactivex.SingleTransformer<T, T> withProgress(String name) {
        return trackLoading(name);
    }

    /** Runs a completable, then the action. */
    protected void executeThen(io.reactivex.Completable completable, Runnable action) {
        addDisposable(bindCompletable(completable, action::run));
    }

    /** Hands the value of a Maybe to the consumer, if there is one. */
    protected <T> void consume(io.reactivex.Maybe<T> maybe, io.reactivex.functions.Consumer<T> consumer) {
        addDisposable(bindMaybe(maybe, consumer));
    }

    /** A one-off command for the view with its values. */
    protected void sendCommand(PresenterCommand command, Object... arguments) {
        requestAction(command, arguments);
    }

    /** Posts an event object on the bus. */
    protected void post(Object event) {
        // StickyMessage instances go through sendEvent. Any other object goes through
        // requestAction.
        if (event instanceof StickyMessage) {
            sendEvent((StickyMessage) event);
        } else {
            requestAction(event);
        }
    }

    /** The analytics name of a setting of this screen. */
    protected String getSettingName(String name) {
        return qualifiedName(name);
    }

    /** The load state as it changes. */
    protected rx.Observable<RecognitionLoadingState> getStepState() {
        return getStateObservable();
    }

    /** The status message shown over the lesson screen. */
    public final CharSequenceObservable messageText = new CharSequenceObservable();

    /**
     * Runs an operation and answers with its result; the fallback is the answer when the result
     * fails.
     */
    protected <T> Single<T> performOperation(OperationWrapper operation, T fallback, Single<T> result) {
        currentStepOperation = operation;
        // Only an error signal is replaced by the fallback. A failed outcome that arrives as
        // normal data passes through for the caller to map.
        return result.onErrorReturn(error -> {
            timber.log.Timber.e("performOperation: %s failed: %s", operation, error);
            return fallback;
        });
    }

    /** Like performOperation, for an operation that runs once and answers one value. */
    protected <T> Single<T> performSingleOperation(OperationWrapper operation, T fallback, Single<T> result) {
        return performOperation(operation, fallback, result);
    }

    /** Asks the view to start an activity. */
    protected void startActivity(StartActivityRequest event) {
        requestIgnoreResult(event);
    }

    /** Binds a stream to a sink while the presenter lives. */
    protected <T> void subscribeTo(rx.Observable<T> source, rx.functions.Action1<T> sink) {
        subscribeAction(source, sink);
    }

    /** Whether the step is one of the given steps. */
    protected static boolean isStepOneOf(Object step, Object[] steps) {
        return ArrayUtils.contains(step, steps);
    }

    /**
     * States pushed by the menu callbacks. ACTION_CLICKED matters only as the state just before a
     * CLOSED.
     */
    enum MenuState {
        OPENED,
        CLOSED,
        ACTION_CLICKED
    }

    /**
     * Sent to the view with sendCommand or received by filterAction and actionTransform, where the
     * dictionary and event cases become store calls.
     */
    public enum PresenterCommand {
        SHOW_INVITATION,
        LOGOUT_DONE_NOTIFICATION,
        EXPRESS_LESSON_NOT_AVAILABLE_NOTIFICATION,
        OPEN_MAIN_WEBSITE,
        PROFILE_LOADED_NOTIFICATION,
        LESSON_RESULTS_SENT_NOTIFICATION,
        LOAD_EVENTS,
        SAVE_EVENT,
        LOAD_ANALYTICS_EVENTS,
        REMOVE_ANALYTICS_EVENTS,
        SETTINGS_TEXT_TO_SPEECH,
        SETTINGS_SPEECH_RECOGNITION,
        SETTINGS_GOOGLE_APP,
        LOAD_GLOBAL_RECOGNITION_ALTERNATIVES_DICTIONARY,
        LOAD_USER_RECOGNITION_ALTERNATIVES_DICTIONARY,
        REPLACE_GLOBAL_DICTIONARY,
        ADD_WORD_RECOGNITION_ALTERNATIVE,
        LOAD_NOT_SYNCHRONIZED_RECOGNITION_ALTERNATIVES,
        MARK_RECOGNITION_ALTERNATIVES_SYNCHRONIZED,
        LOAD_INITIAL_FORMS_DICTIONARY,
        ACTIVATE_MANUAL_HINT_SET,

        TUTORIAL_START,
        TUTORIAL_PAUSE,
        TUTORIAL_RESUME,
        TUTORIAL_NEXT_STEP,
        TUTORIAL_STOP,

        LOAD_ADVANCED_TRANSLATION,
        CHECK_INITIAL_FORM_AND_LOAD_ADVANCED_TRANSLATION,
        SHOW_TRANSLATION_WORD_SELECTION
    }

    //=====================================================================
    // Command handlers
    //=====================================================================

    class CommandHandlers {

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(IsStandaloneActivityRequest standaloneRequest) {
            // Answers from the injected flag, so every child asking gets the same mode.
            return io.reactivex.Maybe.just(standaloneMode);
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(LessonRecord record) {
            // Sends the lesson results as the SEND_LESSON_RESULTS step and reads only its first
            // outcome. On success it deletes the course's saved lesson state file, builds a
            // manager for the next lesson from the last lesson's settings and sets it through
            // completeLesson, then answers TRUE. A failed send answers FALSE and keeps the state
            // file.
            return observeOperation(OperationWrapper.createWith(LessonLoadStep.SEND_LESSON_RESULTS, record))
                    .map(OperationOutcome::isSuccessful)
                    .firstElement()
                    .filter(PredicateFactory.identityPredicate())
                    .doOnSuccess(sent -> {
                        String id = record.course.id;
                        LessonFiles.getLessonStateFile(id, languageContext, getContext()).delete();
                    })
                    .flatMap(sent -> {
                        Course course = record.course;
                        LessonSettings.Builder settingsBuilder = new LessonSettings.Builder(record.lastLessonSettings);
                        settingsBuilder.setLessonNumber(record.lessonNumber + 1L);
                        // Example: lessonNumber 4 gives next lessonNumber 5. The requested length
                        // is minus one minute in milliseconds, -60000, cast to int.
                        settingsBuilder.setRequestedLessonLength((int) -TimeUnit.MINUTES.toMillis(1L));
                        return completeLesson(createManager(course, settingsBuilder.build())).andThen(io.reactivex.Maybe.just(Boolean.TRUE));
                    })
                    .defaultIfEmpty(Boolean.FALSE);
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(TrainingPaymentRequest paymentRequest) {
            // Hands the purchase to TrainingPaymentRequest.purchaseTariff. The tariffs source runs
            // LOAD_TARIFFS on each subscription (defer), takes the first outcome, falls back to an
            // outcome with null data on error and yields TariffsInfo only on success. The
            // pending-payments poller is passed in as a callback.
            return TrainingPaymentRequest.purchaseTariff(
                    paymentRequest,
                    purchaseRecovery,
                    Single.defer(() -> {
                        OperationWrapper operation = OperationWrapper.create(LessonLoadStep.LOAD_TARIFFS);
                        return performOperation(
                                operation,
                                OperationOutcome.of(operation, null),
                                observeOperation(operation)
                                        .firstOrError()
                        );
                    })
                            .filter(OperationOutcome::isSuccessful)
                            .map(outcome -> (TariffsInfo) outcome.getData().first()),
                    LessonPresenter2.this::observePendingPayments3,
                    LessonPresenter2.this
            );
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(HandleDataStatusRequest statusRequest) {
            // Conflicts are handled here, through handleDataStatus with the conflict flag on.
            return handleDataStatus(statusRequest.dataStatus, statusRequest.errorMessage, true).toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<String> handle(GetDeviceIdRequest deviceIdRequest) {
            return io.reactivex.Maybe.fromCallable(() -> DeviceId.generateDeviceId(getContext()));
        }

        @ActionMethod
        public io.reactivex.Maybe<LearningProgram> handle(GetSelectedLearningProgramRequest programRequest) {
            // RECORDING_NO_RECOGNITION and KEYBOARD_TYPING map to STANDARD, both recognition modes
            // map to EXPERT, and any other mode maps to EMPTY.
            return io.reactivex.Maybe.fromCallable(() -> {
                RecognitionMode mode = headsetStateController.getWorkMode();
                switch (mode) {
                    case RECORDING_NO_RECOGNITION:
                    case KEYBOARD_TYPING:
                        return SpeakSettingsPresets.STANDARD;
                    case RECOGNITION:
                    case PREMIUM_RECOGNITION:
                        return SpeakSettingsPresets.EXPERT;
                    default:
                        return LearningProgram.EMPTY;
                }
            });
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(SetSelectedLearningProgram programRequest) {
            // Reverses the mapping above by name. Only STANDARD's name selects recording without
            // recognition. Any other name selects RECOGNITION and then tries premium, which may
            // raise it to PREMIUM_RECOGNITION.
            RecognitionMode mode = SpeakSettingsPresets.STANDARD.name.equals(programRequest.learningProgramName) ?
                    RecognitionMode.RECORDING_NO_RECOGNITION :
                    RecognitionMode.RECOGNITION;
            return request(new SwitchToWorkMode(mode))
                    .flatMap(changed -> mode == RecognitionMode.RECOGNITION
                            ? request(new TryToEnablePremiumRecognitionIfNecessary()).compose(withProgress("Enable premium recognition"))
                            : Single.just(changed))
                    .toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<Context> handle(GetContextRequest contextRequest) {
            return io.reactivex.Maybe.fromCallable(() -> getContext());
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<ProfileData>> handle(ReloadProfileRequest reloadRequest) {
            // Waits until loading has stayed off for one second, so the reload starts after the
            // running load settles. It then runs RELOAD_PROFILE and answers the profile from the
            // first outcome, or Optional.empty() when that fails or errors.
            return loadingState2.observe()
                    .debounce(1000L, TimeUnit.MILLISECONDS)
                    .filter(loading -> !loading)
                    .firstElement()
                    .flatMap(loading -> {
                        OperationWrapper operation = OperationWrapper.create(LessonLoadStep.RELOAD_PROFILE);
                        return performOperation(
                                operation,
                                Optional.empty(),
                                observeOperation(operation)
                                        .map(
                                                outcome -> outcome.isSuccessful() ?
                                                        Optional.of((ProfileData) outcome.getData().first()) :
                                                        Optional.<ProfileData>empty()
                                        )
                                        .firstOrError()
                        ).toMaybe();
                    });
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<String>> handle(GetAuthorizationTokenRequest tokenRequest) {
            return loadAuthorizationToken().toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<ProfileData> handle(GetCurrentProfileDataRequest profileRequest) {
            return io.reactivex.Maybe.fromCallable(() -> (ProfileData) profileLoader.getProfile());
        }

        @ActionMethod
        public <T> io.reactivex.Maybe<T> handle(LaunchEnsureRegisteredRequest<T> launchRequest) {
            // A registered profile answers launchWhenRegistered at once. Otherwise it asks for
            // registration, and if that reports true it rereads the current profile and checks
            // registered again. Any false along the way yields defaultRegistrationCanceledValue.
            return request(new GetCurrentProfileDataRequest())
                    .flatMap(profile -> profile.registered ?
                            Single.just(Boolean.TRUE) :
                            request(new RegistrationRequest())
                                    .filter(PredicateFactory.identityPredicate())
                                    .flatMapSingleElement(registered -> request(new GetCurrentProfileDataRequest()))
                                    .map(updatedProfile -> updatedProfile.registered)
                                    .toSingle(Boolean.FALSE)
                    )
                    .filter(PredicateFactory.identityPredicate())
                    .flatMapSingleElement(registered -> launchRequest.launchWhenRegistered)
                    .defaultIfEmpty(launchRequest.defaultRegistrationCanceledValue);
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(LogoutRequest logoutRequest) {
            // With confirm set, asks the user first, and only CONFIRMED continues. Logout
            // completes before the registration screen is requested; a declined confirmation
            // answers FALSE.
            return (logoutRequest.confirm ?
                    request(new ShowConfirmationMessageRequest(MessageAccessor.getMessageText(PromptId.ACTION_COMMON_CONFIRM_LOGOUT))) :
                    Single.just(ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED))
                    .filter(answer -> answer == ShowConfirmationMessageRequest.ConfirmationResult.CONFIRMED)
                    .map(answer -> Boolean.TRUE)
                    .flatMapSingleElement(confirmed -> logoutHandler.logout().andThen(Single.just(confirmed)))
                    .doOnSuccess(confirmed -> startActivity(new StartActivityRequest(context -> createRegistrationIntent(context), true)))
                    .defaultIfEmpty(Boolean.FALSE);
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(SelectCourseRequest selectRequest) {
            OperationWrapper operation = OperationWrapper.create(LessonLoadStep.SELECT_COURSE);
            // Runs SELECT_COURSE and answers whether its first outcome succeeded, with an error
            // answering FALSE. The course-picker loop in onLearningUnitSelected3 repeats on FALSE.
            return performSingleOperation(operation,
                    Boolean.FALSE,
                    observeOperation(operation)
                            .map(outcome -> outcome.isSuccessful())
                            .firstOrError())
                    .toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<Integer> handle(RemoveEventsRequest removeRequest) {
            // Bridges the RxJava 1 store call to RxJava 2 and answers the count it returns.
            return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Single(
                            lessonEventStore.removeEvents(removeRequest.courseId, languageContext)
                                    .toSingle()
                    )
                    .toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(GetUserRegisteredStatus statusRequest) {
            return io.reactivex.Maybe.fromCallable(() -> (Boolean) menuModel.userRegistered.get());
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<BillingSession>> handle(RecognitionTokenRequest tokenRequest) {
            // defer builds a new operation for each subscription, so each subscriber starts its
            // own token step. The silent flag picks the step whose failure only lowers the work
            // mode.
            return io.reactivex.Maybe.defer(() -> {
                OperationWrapper operation = OperationWrapper.createWith(
                        tokenRequest.silent ? LessonLoadStep.LOAD_RECOGNITION_TOKEN_SILENT : LessonLoadStep.LOAD_RECOGNITION_TOKEN,
                        tokenRequest.courseId
                );

                return performSingleOperation(
                        operation,
                        Optional.empty(),
                        observeOperation(operation)
                                .map(outcome -> outcome.isSuccessful() ? Optional.of((BillingSession) outcome.getData().first()) : Optional.<BillingSession>empty())
                                .firstOrError()
                )
                        .toMaybe();
            });
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(TryToEnablePremiumRecognitionIfNecessary premiumRequest) {
            // In RECOGNITION mode, asks silently for a token for the current learning unit, or for
            // NO_ID when there is none. A token switches to PREMIUM_RECOGNITION and answers TRUE,
            // no token answers FALSE. Any other mode changes nothing and answers whether premium
            // is already on.
            return Single.defer(() -> {
                if (headsetStateController.getWorkMode() == RecognitionMode.RECOGNITION) {
                    LearningUnit learningUnit = lessonModel.getLearningUnit();
                    return request(
                            new RecognitionTokenRequest(learningUnit == null ? "NO_ID" : learningUnit.id, true)
                    ).map(Optional::isPresent)
                            .filter(present -> present)
                            .doOnSuccess(present -> recognitionModeController.setWorkMode(RecognitionMode.PREMIUM_RECOGNITION))
                            .toSingle(Boolean.FALSE);
                }
                return Single.just(headsetStateController.getWorkMode() == RecognitionMode.PREMIUM_RECOGNITION);
            }).toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(OpenCabinetRequest cabinetRequest) {
            // The cabinet request and the registration request both open the page in CABINET
            // payment mode.
            return checkRegistrationPossible(PaymentMode.CABINET);
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(RegistrationRequest registrationRequest) {
            return checkRegistrationPossible(PaymentMode.CABINET);
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(PayRequest payRequest) {
            // Goes back over the bus to the TrainingPaymentRequest handler above.
            return request(new TrainingPaymentRequest()).toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<String>> handle(LoadInvitationCodeRequest invitationRequest) {
            // No successful outcome before the stream ends makes firstOrError fail, and
            // performOperation turns that into Optional.empty().
            return io.reactivex.Maybe.defer(
                    () -> {
                        OperationWrapper operation = OperationWrapper.create(LessonLoadStep.LOAD_INVITATION_CODE);
                        return performSingleOperation(
                                operation,
                                Optional.empty(),
                                observeOperation(operation)
                                        .filter(OperationOutcome::isSuccessful)
                                        .map(outcome -> (String) outcome.getData().first())
                                        .map(Optional::of)
                                        .firstOrError()
                        ).toMaybe();
                    }
            );
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(IsScreenActiveRequest activeRequest) {
            return io.reactivex.Maybe.fromCallable(() -> (Boolean) loadingState.get());
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(ShowFavouritesCommand favouritesCommand) {
            // Sends COMMANDS_OPENING as the phrase event if the lesson can react within the
            // playback transformer's window and is not paused. The Maybe completes empty and
            // carries no answer.
            return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Observable(rx.Observable
                    .fromCallable(
                            () -> PhraseEvent2.COMMANDS_OPENING
                    )
                    .compose(createPlaybackTransformer())
                    .doOnNext(
                            event -> {
                                if (!lessonModel.paused.get()) {
                                    lessonModel.onPhraseEvent(event);
                                }
                            }
                    ))
                    .ignoreElements()
                    .toMaybe();
        }
    }

    //=====================================================================
    // External events
    //=====================================================================

    class ExternalEventHandlers {

        @RequestMethod
        public void handle(ProfileReloadedExternallyEvent event) {
            // Feeds an externally reloaded profile into the profile loader as if the loader had
            // fetched it, paired with a fresh Object in the request slot, so the loader's
            // observers see the new profile.
            profileLoader.publishResult(
                    Pair.of(
                            new Object(),
                            Result2.success(event.profileData)
                    )
            );
        }

        @RequestMethod
        public void handle(ApplicationPackageUpdatedEvent event) {
            // A package update may change what the prerequisites check depends on, so a stuck
            // check is started again.
            recheckPrerequisites();
        }

    }
}
