/*
 * Builds LessonController instances from a<T> holders, one per constructor argument of
 * LessonController. The static create method and the constructor only store the holders; nothing
 * is read until get() is called. Each get() reads every holder once, in the controller's parameter
 * order, and constructs a fresh controller. Because LessonController registers a bus handler in
 * its constructor, every get() call also adds one more handler, so a caller that needs a single
 * controller has to call get() once and keep the result. Field names do not always describe the
 * type they hold, so the type, not the name, shows which argument a field feeds.
 */
package city.drill.app.lesson.main.di;

import android.content.Context;

import city.drill.app.model.AppModel;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.ExplanationPresenter;
import city.drill.app.lesson.presenter3.LessonSettingsManager;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.PhraseLoader;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.lesson.presenter3.RetainedState;
import city.drill.app.lesson.presenter3.SpeechTokenPresenter;
import city.drill.app.lesson.presenter3.TranslationLoader;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.sync.EventRepository;
import city.drill.app.logging.events.logger.EventLogger;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.part.AppPart;
import city.drill.app.platform.audio.playback.player.AudioPlayer;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.platform.results.data.store.LessonResultStore;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.loader.ContentLoader;
import city.drill.app.lesson.words.loader.BaseWordsLessonLoader;
import city.drill.app.lesson.words.loader.WordsLessonLoader;
import city.drill.app.lesson.words.retained.RetainedLessonLoader;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;

import com.f2prateek.rx.preferences2.Preference;

import k.a.a;

public final class LessonControllerFactory implements g.c.c<LessonController> {
    /**
     * Source of the AppPart that get() passes as the controller's first argument, appPart.
     */
    private final a<AppPart> courseSession;
    /**
     * Holds the BaseLessonResultsSender source that becomes the controller's lessonResultsSender
     * argument.
     */
    private final a<BaseLessonResultsSender> lessonLoader;
    private final a<ContentLoader> lessonNavigator;
    private final a<BaseWordsLessonLoader> lessonSettings;
    private final a<WordsLessonLoader> lessonSettingsEditor;
    private final a<RetainedLessonLoader> lessonProgress;
    private final a<SpeechTokenPresenter> lessonTimer;
    private final a<AppModel> lessonAnalytics;
    private final a<LessonPresenter> lessonPresenter;
    /**
     * Holds the HintPresenter source, which get() passes in the hintPresenter position, right
     * after the LessonPresenter.
     */
    private final a<HintPresenter> lessonFragmentState;
    private final a<LessonTimerPresenter> lessonCounter;
    private final a<ProgramMessageManager> lessonRecorder;
    private final a<LessonSettingsManager> lessonReporter;
    private final a<ReportErrorViewModel> lessonScheduler;
    private final a<LogoutUseCase> lessonValidator;
    private final a<MyLessonsMenu> lessonPresenterFactory;
    private final a<LessonSettingsPresenter> lessonQuestionSource;
    /**
     * Holds the CommandListProvider source for the controller's commandListProvider argument.
     */
    private final a<CommandListProvider> lessonPreferences;
    private final a<PhraseLoader> lessonWordSource;
    private final a<TranslationLoader> lessonPhraseSource;
    private final a<AudioPlayer> lessonAudioPlayer;
    private final a<ExplanationPresenter> lessonWordCounter;
    private final a<ResourceLoader> lessonTheory;
    private final a<CourseResourcesLoader> lessonDataMapper;
    private final a<LessonResultStore> lessonResultStore;
    private final a<CourseSelectPresenter> lessonCache;
    private final a<TextToSpeechPrerequisiteCheck> lessonCourseCache;
    /**
     * Stores the InvitationCodePresenter source that the constructor receives as
     * invitationCodePresenter; get() passes its value in the controller's invitationCodePresenter
     * position, after lessonCourseCache and before lessonEventLogger.
     */
    private final a<InvitationCodePresenter> courseSource;
    private final a<EventLogger> lessonEventLogger;
    private final a<RetainedPresenter> lessonRetryPolicy;
    private final a<EventRepository> lessonTimingPolicy;
    private final a<AnalyticsStore> lessonCoursePolicy;
    private final a<GlobalDictionaryLoader> lessonHintSource;
    private final a<UserDictionaryLoader> lessonExerciseSource;
    private final a<DefaultDictionaryFileLocator> lessonPlanner;
    private final a<ApiDictionaryLoader> lessonStepSource;
    private final a<LocalDictionaryStore> lessonProgressTracker;
    private final a<RecognitionViewModel> lessonMetrics;
    private final a<SpeedTestViewModel> lessonRouteBuilder;
    private final a<BaseTariffPresenter> lessonType;
    private final a<BasePurchaseViewModel> lessonCompletionStore;
    /**
     * This holder feeds learningSettingsSource and lessonSubject below feeds
     * globalSettingsProvider; the two differ only in the wrapper type around LearningSettings.
     */
    private final a<BaseGlobalSettingsController<LearningSettings>> lessonDataSource;
    private final a<BaseWatchGlobalSettings<LearningSettings>> lessonSubject;
    private final a<RetainedState> retainedState;
    private final a<Preference<String>> languageCode;
    private final a<Preference<String>> activeCourseId;
    private final a<Preference<UserSettings>> lessonSettingsProvider;
    /**
     * Boxed flag source. get() unboxes it with booleanValue(), so a holder that yields null makes
     * get() throw NullPointerException.
     */
    private final a<Boolean> standaloneActivity;
    private final a<Context> appContext;

    /**
     * Stores each holder without calling get() on it, so building the factory reads no dependency.
     */
    public LessonControllerFactory(
            a<AppPart> courseSession,
            a<BaseLessonResultsSender> lessonLoader,
            a<ContentLoader> lessonNavigator,
            a<BaseWordsLessonLoader> lessonSettings,
            a<WordsLessonLoader> lessonSettingsEditor,
            a<RetainedLessonLoader> lessonProgress,
            a<SpeechTokenPresenter> lessonTimer,
            a<AppModel> lessonAnalytics,
            a<LessonPresenter> lessonPresenter,
            a<HintPresenter> lessonFragmentState,
            a<LessonTimerPresenter> lessonCounter,
            a<ProgramMessageManager> lessonRecorder,
            a<LessonSettingsManager> lessonReporter,
            a<ReportErrorViewModel> lessonScheduler,
            a<LogoutUseCase> lessonValidator,
            a<MyLessonsMenu> lessonPresenterFactory,
            a<LessonSettingsPresenter> lessonQuestionSource,
            a<CommandListProvider> lessonPreferences,
            a<PhraseLoader> lessonWordSource,
            a<TranslationLoader> lessonPhraseSource,
            a<AudioPlayer> lessonAudioPlayer,
            a<ExplanationPresenter> lessonWordCounter,
            a<ResourceLoader> lessonTheory,
            a<CourseResourcesLoader> lessonDataMapper,
            a<LessonResultStore> lessonResultStore,
            a<CourseSelectPresenter> lessonCache,
            a<TextToSpeechPrerequisiteCheck> lessonCourseCache,
            a<InvitationCodePresenter> invitationCodePresenter,
            a<EventLogger> lessonEventLogger,
            a<RetainedPresenter> lessonRetryPolicy,
            a<EventRepository> lessonTimingPolicy,
            a<AnalyticsStore> lessonCoursePolicy,
            a<GlobalDictionaryLoader> lessonHintSource,
            a<UserDictionaryLoader> lessonExerciseSource,
            a<DefaultDictionaryFileLocator> lessonPlanner,
            a<ApiDictionaryLoader> lessonStepSource,
            a<LocalDictionaryStore> lessonProgressTracker,
            a<RecognitionViewModel> lessonMetrics,
            a<SpeedTestViewModel> lessonRouteBuilder,
            a<BaseTariffPresenter> lessonType,
            a<BasePurchaseViewModel> lessonCompletionStore,
            a<BaseGlobalSettingsController<LearningSettings>> lessonDataSource,
            a<BaseWatchGlobalSettings<LearningSettings>> lessonSubject,
            a<RetainedState> retainedState,
            a<Preference<String>> languageCode,
            a<Preference<String>> activeCourseId,
            a<Preference<UserSettings>> lessonSettingsProvider,
            a<Boolean> standaloneActivity,
            a<Context> appContext) {
        this.courseSession = courseSession;
        this.lessonLoader = lessonLoader;
        this.lessonNavigator = lessonNavigator;
        this.lessonSettings = lessonSettings;
        this.lessonSettingsEditor = lessonSettingsEditor;
        this.lessonProgress = lessonProgress;
        this.lessonTimer = lessonTimer;
        this.lessonAnalytics = lessonAnalytics;
        this.lessonPresenter = lessonPresenter;
        this.lessonFragmentState = lessonFragmentState;
        this.lessonCounter = lessonCounter;
        this.lessonRecorder = lessonRecorder;
        this.lessonReporter = lessonReporter;
        this.lessonScheduler = lessonScheduler;
        this.lessonValidator = lessonValidator;
        this.lessonPresenterFactory = lessonPresenterFactory;
        this.lessonQuestionSource = lessonQuestionSource;
        this.lessonPreferences = lessonPreferences;
        this.lessonWordSource = lessonWordSource;
        this.lessonPhraseSource = lessonPhraseSource;
        this.lessonAudioPlayer = lessonAudioPlayer;
        this.lessonWordCounter = lessonWordCounter;
        this.lessonTheory = lessonTheory;
        this.lessonDataMapper = lessonDataMapper;
        this.lessonResultStore = lessonResultStore;
        this.lessonCache = lessonCache;
        this.lessonCourseCache = lessonCourseCache;
        // The only assignment whose parameter and field names differ: the invitationCodePresenter
        // parameter is kept in courseSource.
        this.courseSource = invitationCodePresenter;
        this.lessonEventLogger = lessonEventLogger;
        this.lessonRetryPolicy = lessonRetryPolicy;
        this.lessonTimingPolicy = lessonTimingPolicy;
        this.lessonCoursePolicy = lessonCoursePolicy;
        this.lessonHintSource = lessonHintSource;
        this.lessonExerciseSource = lessonExerciseSource;
        this.lessonPlanner = lessonPlanner;
        this.lessonStepSource = lessonStepSource;
        this.lessonProgressTracker = lessonProgressTracker;
        this.lessonMetrics = lessonMetrics;
        this.lessonRouteBuilder = lessonRouteBuilder;
        this.lessonType = lessonType;
        this.lessonCompletionStore = lessonCompletionStore;
        this.lessonDataSource = lessonDataSource;
        this.lessonSubject = lessonSubject;
        this.retainedState = retainedState;
        this.languageCode = languageCode;
        this.activeCourseId = activeCourseId;
        this.lessonSettingsProvider = lessonSettingsProvider;
        this.standaloneActivity = standaloneActivity;
        this.appContext = appContext;
    }

    /**
     * Forwards its arguments unchanged and in the same order to the constructor; each call returns
     * a new factory.
     */
    public static LessonControllerFactory create(
            a<AppPart> courseSession,
            a<BaseLessonResultsSender> lessonLoader,
            a<ContentLoader> lessonNavigator,
            a<BaseWordsLessonLoader> lessonSettings,
            a<WordsLessonLoader> lessonSettingsEditor,
            a<RetainedLessonLoader> lessonProgress,
            a<SpeechTokenPresenter> lessonTimer,
            a<AppModel> lessonAnalytics,
            a<LessonPresenter> lessonPresenter,
            a<HintPresenter> lessonFragmentState,
            a<LessonTimerPresenter> lessonCounter,
            a<ProgramMessageManager> lessonRecorder,
            a<LessonSettingsManager> lessonReporter,
            a<ReportErrorViewModel> lessonScheduler,
            a<LogoutUseCase> lessonValidator,
            a<MyLessonsMenu> lessonPresenterFactory,
            a<LessonSettingsPresenter> lessonQuestionSource,
            a<CommandListProvider> lessonPreferences,
            a<PhraseLoader> lessonWordSource,
            a<TranslationLoader> lessonPhraseSource,
            a<AudioPlayer> lessonAudioPlayer,
            a<ExplanationPresenter> lessonWordCounter,
            a<ResourceLoader> lessonTheory,
            a<CourseResourcesLoader> lessonDataMapper,
            a<LessonResultStore> lessonResultStore,
            a<CourseSelectPresenter> lessonCache,
            a<TextToSpeechPrerequisiteCheck> lessonCourseCache,
            a<InvitationCodePresenter> invitationCodePresenter,
            a<EventLogger> lessonEventLogger,
            a<RetainedPresenter> lessonRetryPolicy,
            a<EventRepository> lessonTimingPolicy,
            a<AnalyticsStore> lessonCoursePolicy,
            a<GlobalDictionaryLoader> lessonHintSource,
            a<UserDictionaryLoader> lessonExerciseSource,
            a<DefaultDictionaryFileLocator> lessonPlanner,
            a<ApiDictionaryLoader> lessonStepSource,
            a<LocalDictionaryStore> lessonProgressTracker,
            a<RecognitionViewModel> lessonMetrics,
            a<SpeedTestViewModel> lessonRouteBuilder,
            a<BaseTariffPresenter> lessonType,
            a<BasePurchaseViewModel> lessonCompletionStore,
            a<BaseGlobalSettingsController<LearningSettings>> lessonDataSource,
            a<BaseWatchGlobalSettings<LearningSettings>> lessonSubject,
            a<RetainedState> retainedState,
            a<Preference<String>> languageCode,
            a<Preference<String>> activeCourseId,
            a<Preference<UserSettings>> lessonSettingsProvider,
            a<Boolean> standaloneActivity, a<Context> appContext) {
        return new LessonControllerFactory(
                courseSession, lessonLoader, lessonNavigator, lessonSettings, lessonSettingsEditor,
                lessonProgress, lessonTimer, lessonAnalytics, lessonPresenter, lessonFragmentState,
                lessonCounter, lessonRecorder, lessonReporter, lessonScheduler, lessonValidator,
                lessonPresenterFactory, lessonQuestionSource, lessonPreferences, lessonWordSource,
                lessonPhraseSource, lessonAudioPlayer, lessonWordCounter, lessonTheory,
                lessonDataMapper, lessonResultStore, lessonCache, lessonCourseCache,
                invitationCodePresenter, lessonEventLogger, lessonRetryPolicy, lessonTimingPolicy,
                lessonCoursePolicy, lessonHintSource, lessonExerciseSource, lessonPlanner,
                lessonStepSource, lessonProgressTracker, lessonMetrics, lessonRouteBuilder,
                lessonType, lessonCompletionStore, lessonDataSource, lessonSubject,
                retainedState, languageCode, activeCourseId, lessonSettingsProvider,
                standaloneActivity,
                appContext
        );
    }

    /**
     * Reads every holder anew on each call, so whether two controllers share a dependency depends
     * on what each holder's get() returns, not on this factory.
     */
    @Override
    public LessonController get() {
        // Argument order must match LessonController's constructor exactly. Neighbouring
        // parameters that share a type, such as the two Preference<String> values, mean a
        // misordered edit can compile yet wire the wrong value.
        return new LessonController(
                courseSession.get(),
                lessonLoader.get(),
                lessonNavigator.get(),
                lessonSettings.get(),
                lessonSettingsEditor.get(),
                lessonProgress.get(),
                lessonTimer.get(),
                lessonAnalytics.get(),
                lessonPresenter.get(),
                lessonFragmentState.get(),
                lessonCounter.get(),
                lessonRecorder.get(),
                lessonReporter.get(),
                lessonScheduler.get(),
                lessonValidator.get(),
                lessonPresenterFactory.get(),
                lessonQuestionSource.get(),
                lessonPreferences.get(),
                lessonWordSource.get(),
                lessonPhraseSource.get(),
                lessonAudioPlayer.get(),
                lessonWordCounter.get(),
                lessonTheory.get(),
                lessonDataMapper.get(),
                lessonResultStore.get(),
                lessonCache.get(),
                lessonCourseCache.get(),
                courseSource.get(),
                lessonEventLogger.get(),
                lessonRetryPolicy.get(),
                lessonTimingPolicy.get(),
                lessonCoursePolicy.get(),
                lessonHintSource.get(),
                lessonExerciseSource.get(),
                lessonPlanner.get(),
                lessonStepSource.get(),
                lessonProgressTracker.get(),
                lessonMetrics.get(),
                lessonRouteBuilder.get(),
                lessonType.get(),
                lessonCompletionStore.get(),
                lessonDataSource.get(),
                lessonSubject.get(),
                retainedState.get(),
                languageCode.get(),
                activeCourseId.get(),
                lessonSettingsProvider.get(),
                standaloneActivity.get().booleanValue(),
                appContext.get()
        );
    }
}
