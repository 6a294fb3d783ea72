/*
 * Builds LessonPresenter instances on demand. The constructor, or the static create method that
 * forwards to it unchanged, stores one source object per LessonPresenter constructor parameter.
 * get() then asks every source for its value and passes the results positionally into a new
 * presenter. Nothing is cached between calls, so each get() returns a new presenter, and because
 * the presenter's constructor registers its bus handlers, each one starts listening as soon as it
 * is built. The factory holds only final fields and never changes after construction. Its
 * correctness rests on keeping the fields, the constructor parameters, create's parameters and the
 * arguments in get() in the same order.
 */
package city.drill.app.grammar.presenter;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.part.AppPart;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.model.AppModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;
import city.drill.app.lesson.next.loader.BaseLessonLoader;
import city.drill.app.lesson.next.loader.CourseLessonLoader;
import city.drill.app.parent.presenter.ParentIdFetcher;
import city.drill.app.lesson.media.LessonMediaLoader;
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
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.sync.EventRepository;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

/**
 * Implements c<LessonPresenter> through the get() override below; the class is final and has no
 * state beyond the sources it is given.
 */
public final class LessonPresenterFactory implements c<LessonPresenter> {
    /**
     * Feeds the presenter's AppPart argument. The video handler in LessonPresenter still reports
     * GRAMMAR to analytics, whatever this source yields.
     */
    private final a<AppPart> appIdProvider;

    // @formatter:off
    private final a<BaseLessonResultsSender> videoSourceProvider;

    /**
     * Each field from here on is assigned exactly once in the constructor and read only in get();
     * its type must match the LessonPresenter parameter at the same position.
     */
    private final a<LessonMediaLoader> sessionProvider;

    private final a<BaseLessonLoader> learningSettingsProvider;

    private final a<CourseLessonLoader> learningUnitSettingsProvider;

    private final a<ParentIdFetcher> wikiSettingsProvider;

    private final a<SpeechTokenPresenter> lessonRepositoryProvider;

    private final a<AppModel> studyStatusProvider;

    /**
     * Supplies the object passed as the view parameter; its type is the view type argument that
     * LessonPresenter gives ThemeMenuPresenter.
     */
    private final a<GrammarLessonPresenter> viewProvider;

    private final a<HintPresenter> grammarRepositoryProvider;

    /**
     * Goes to the videoPlayer parameter; the field and parameter names are kept in step even where
     * they differ from the held type.
     */
    private final a<LessonTimerPresenter> videoPlayerProvider;

    private final a<ProgramMessageManager> progressProvider;

    private final a<LessonSettingsManager> notesProvider;

    private final a<ReportErrorViewModel> courseProvider;

    private final a<LogoutUseCase> dictionaryProvider;

    /**
     * Supplies the GrammarLessonMenu passed as the user parameter, the same menu type
     * LessonPresenter declares for ThemeMenuPresenter.
     */
    private final a<GrammarLessonMenu> userProvider;

    private final a<LessonSettingsPresenter> lessonStorageProvider;

    private final a<CommandListProvider> cacheProvider;

    private final a<PhraseLoader> quizProvider;

    private final a<TranslationLoader> exerciseProvider;

    /**
     * Goes to the videoPlayback parameter, which sits between exercise and content in the
     * constructor.
     */
    private final a<AdvancedTranslationViewModel> videoPlaybackProvider;

    private final a<ExplanationPresenter> contentProvider;

    private final a<ResourceLoader> audioProvider;

    private final a<CourseResourcesLoader> vocabularyProvider;

    private final a<ProfileDataLoader> feedbackProvider;

    private final a<CourseSelectPresenter> grammarPageProvider;

    private final a<TextToSpeechPrerequisiteCheck> lessonSettingsProvider;

    private final a<InvitationCodePresenter> trackingProvider;

    private final a<AuthorizationTokenViewModel> resourceProvider;

    private final a<RetainedPresenter> vocabularyTrackerProvider;

    private final a<EventRepository> reviewProvider;

    private final a<AnalyticsStore> navigationProvider;

    /**
     * This and the next four fields form one run of dictionary sources (global, user, file
     * locator, API, local store); get() passes them on in exactly this order as schedule, card,
     * timer, analytics and pronunciation.
     */
    private final a<GlobalDictionaryLoader> scheduleProvider;

    private final a<UserDictionaryLoader> cardProvider;

    private final a<DefaultDictionaryFileLocator> timerProvider;

    private final a<ApiDictionaryLoader> analyticsProvider;

    private final a<LocalDictionaryStore> pronunciationProvider;

    private final a<RecognitionViewModel> reminderProvider;

    /**
     * Goes to the image parameter, right after reminder.
     */
    private final a<SpeedTestViewModel> imageProvider;

    private final a<BaseTariffPresenter> lessonTrackerProvider;

    private final a<BasePurchaseViewModel> answerProvider;

    /**
     * Both settings sources are parameterised on LearningSettings; their generic types must stay
     * identical to those in LessonPresenter's constructor, or get() no longer compiles.
     */
    private final a<BaseGlobalSettingsController<LearningSettings>> lessonDataProvider;

    private final a<BaseWatchGlobalSettings<LearningSettings>> lessonLoaderProvider;

    /**
     * Passed straight through; the factory itself never reads the retained state.
     */
    private final a<RetainedState> retainedStateProvider;

    /**
     * The three Preference providers are told apart only by position and qualifier. The first two both
     * give Preference<String>; mixing up language and active course would compile without complaint.
     */
    private final a<Preference<String>> languageProvider;

    private final a<Preference<String>> activeCourseProvider;

    /**
     * Supplies the Preference<UserSettings> passed as the presenter's userSettings parameter.
     */
    private final a<Preference<UserSettings>> courseLessonProvider;

    /**
     * Stored boxed but unboxed in get() with booleanValue(), so a null value from this source
     * throws NullPointerException there, and no presenter is built.
     */
    private final a<Boolean> standaloneProvider;

    private final a<Context> contextProvider;

    /**
     * Parameters arrive in the same order as LessonPresenter's constructor and are stored without
     * checks; a null source is only noticed when get() calls it.
     */
    public LessonPresenterFactory( a<AppPart> appIdProvider, a<BaseLessonResultsSender> videoSourceProvider, a<LessonMediaLoader> sessionProvider, a<BaseLessonLoader> learningSettingsProvider, a<CourseLessonLoader> learningUnitSettingsProvider, a<ParentIdFetcher> wikiSettingsProvider, a<SpeechTokenPresenter> lessonRepositoryProvider, a<AppModel> studyStatusProvider, a<GrammarLessonPresenter> viewProvider, a<HintPresenter> grammarRepositoryProvider, a<LessonTimerPresenter> videoPlayerProvider, a<ProgramMessageManager> progressProvider, a<LessonSettingsManager> notesProvider, a<ReportErrorViewModel> courseProvider, a<LogoutUseCase> dictionaryProvider, a<GrammarLessonMenu> userProvider, a<LessonSettingsPresenter> lessonStorageProvider, a<CommandListProvider> cacheProvider, a<PhraseLoader> quizProvider, a<TranslationLoader> exerciseProvider, a<AdvancedTranslationViewModel> videoPlaybackProvider, a<ExplanationPresenter> contentProvider, a<ResourceLoader> audioProvider, a<CourseResourcesLoader> vocabularyProvider, a<ProfileDataLoader> feedbackProvider, a<CourseSelectPresenter> grammarPageProvider, a<TextToSpeechPrerequisiteCheck> lessonSettingsProvider, a<InvitationCodePresenter> trackingProvider, a<AuthorizationTokenViewModel> resourceProvider, a<RetainedPresenter> vocabularyTrackerProvider, a<EventRepository> reviewProvider, a<AnalyticsStore> navigationProvider, a<GlobalDictionaryLoader> scheduleProvider, a<UserDictionaryLoader> cardProvider, a<DefaultDictionaryFileLocator> timerProvider, a<ApiDictionaryLoader> analyticsProvider, a<LocalDictionaryStore> pronunciationProvider,
                                   a<RecognitionViewModel> reminderProvider, a<SpeedTestViewModel> imageProvider, a<BaseTariffPresenter> lessonTrackerProvider, a<BasePurchaseViewModel> answerProvider, a<BaseGlobalSettingsController<LearningSettings>> lessonDataProvider,
                                   a<BaseWatchGlobalSettings<LearningSettings>> lessonLoaderProvider, a<RetainedState> retainedStateProvider, a<Preference<String>> languageProvider, a<Preference<String>> activeCourseProvider, a<Preference<UserSettings>> courseLessonProvider, a<Boolean> standaloneProvider, a<Context> contextProvider) {
        // @formatter:on

        this.appIdProvider = appIdProvider;
        // Each assignment pairs a parameter with the field of the same name. Because neighbouring
        // parameters often share a type, a crossed assignment here would compile and would only
        // show up as the wrong dependency inside the presenter.
        this.videoSourceProvider = videoSourceProvider;
        this.sessionProvider = sessionProvider;
        this.learningSettingsProvider = learningSettingsProvider;
        this.learningUnitSettingsProvider = learningUnitSettingsProvider;
        this.wikiSettingsProvider = wikiSettingsProvider;
        this.lessonRepositoryProvider = lessonRepositoryProvider;
        this.studyStatusProvider = studyStatusProvider;
        this.viewProvider = viewProvider;
        this.grammarRepositoryProvider = grammarRepositoryProvider;
        this.videoPlayerProvider = videoPlayerProvider;
        this.progressProvider = progressProvider;
        this.notesProvider = notesProvider;
        this.courseProvider = courseProvider;
        this.dictionaryProvider = dictionaryProvider;
        this.userProvider = userProvider;
        this.lessonStorageProvider = lessonStorageProvider;
        this.cacheProvider = cacheProvider;
        this.quizProvider = quizProvider;
        this.exerciseProvider = exerciseProvider;
        this.videoPlaybackProvider = videoPlaybackProvider;
        this.contentProvider = contentProvider;
        this.audioProvider = audioProvider;
        this.vocabularyProvider = vocabularyProvider;
        this.feedbackProvider = feedbackProvider;
        this.grammarPageProvider = grammarPageProvider;
        this.lessonSettingsProvider = lessonSettingsProvider;
        this.trackingProvider = trackingProvider;
        this.resourceProvider = resourceProvider;
        this.vocabularyTrackerProvider = vocabularyTrackerProvider;
        this.reviewProvider = reviewProvider;
        this.navigationProvider = navigationProvider;
        this.scheduleProvider = scheduleProvider;
        this.cardProvider = cardProvider;
        this.timerProvider = timerProvider;
        this.analyticsProvider = analyticsProvider;
        this.pronunciationProvider = pronunciationProvider;
        this.reminderProvider = reminderProvider;
        this.imageProvider = imageProvider;
        this.lessonTrackerProvider = lessonTrackerProvider;
        this.answerProvider = answerProvider;
        this.lessonDataProvider = lessonDataProvider;
        this.lessonLoaderProvider = lessonLoaderProvider;
        this.retainedStateProvider = retainedStateProvider;
        // languageProvider and activeCourseProvider are stored in this order and must be read in
        // this order in get().
        this.languageProvider = languageProvider;
        this.activeCourseProvider = activeCourseProvider;
        this.courseLessonProvider = courseLessonProvider;
        this.standaloneProvider = standaloneProvider;
        this.contextProvider = contextProvider;
    }

    // @formatter:off
    public static LessonPresenterFactory create( a<AppPart> appIdProvider, a<BaseLessonResultsSender> videoSourceProvider, a<LessonMediaLoader> sessionProvider, a<BaseLessonLoader> learningSettingsProvider, a<CourseLessonLoader> learningUnitSettingsProvider, a<ParentIdFetcher> wikiSettingsProvider, a<SpeechTokenPresenter> lessonRepositoryProvider, a<AppModel> studyStatusProvider, a<GrammarLessonPresenter> viewProvider, a<HintPresenter> grammarRepositoryProvider, a<LessonTimerPresenter> videoPlayerProvider, a<ProgramMessageManager> progressProvider, a<LessonSettingsManager> notesProvider, a<ReportErrorViewModel> courseProvider, a<LogoutUseCase> dictionaryProvider, a<GrammarLessonMenu> userProvider, a<LessonSettingsPresenter> lessonStorageProvider, a<CommandListProvider> cacheProvider, a<PhraseLoader> quizProvider, a<TranslationLoader> exerciseProvider, a<AdvancedTranslationViewModel> videoPlaybackProvider, a<ExplanationPresenter> contentProvider, a<ResourceLoader> audioProvider, a<CourseResourcesLoader> vocabularyProvider, a<ProfileDataLoader> feedbackProvider, a<CourseSelectPresenter> grammarPageProvider, a<TextToSpeechPrerequisiteCheck> lessonSettingsProvider, a<InvitationCodePresenter> trackingProvider, a<AuthorizationTokenViewModel> resourceProvider, a<RetainedPresenter> vocabularyTrackerProvider, a<EventRepository> reviewProvider, a<AnalyticsStore> navigationProvider, a<GlobalDictionaryLoader> scheduleProvider, a<UserDictionaryLoader> cardProvider, a<DefaultDictionaryFileLocator> timerProvider, a<ApiDictionaryLoader> analyticsProvider, a<LocalDictionaryStore> pronunciationProvider,
                                         a<RecognitionViewModel> reminderProvider, a<SpeedTestViewModel> imageProvider, a<BaseTariffPresenter> lessonTrackerProvider, a<BasePurchaseViewModel> answerProvider, a<BaseGlobalSettingsController<LearningSettings>> lessonDataProvider,
                                         a<BaseWatchGlobalSettings<LearningSettings>> lessonLoaderProvider, a<RetainedState> retainedStateProvider, a<Preference<String>> languageProvider, a<Preference<String>> activeCourseProvider, a<Preference<UserSettings>> courseLessonProvider, a<Boolean> standaloneProvider, a<Context> contextProvider) {
        // @formatter:on

        return new LessonPresenterFactory(appIdProvider, videoSourceProvider, sessionProvider,
                learningSettingsProvider, learningUnitSettingsProvider, wikiSettingsProvider,
                lessonRepositoryProvider, studyStatusProvider, viewProvider, grammarRepositoryProvider,
                videoPlayerProvider, progressProvider, notesProvider, courseProvider, dictionaryProvider,
                userProvider, lessonStorageProvider, cacheProvider, quizProvider, exerciseProvider,
                videoPlaybackProvider, contentProvider, audioProvider, vocabularyProvider, feedbackProvider,
                grammarPageProvider, lessonSettingsProvider, trackingProvider, resourceProvider,
                vocabularyTrackerProvider, reviewProvider, navigationProvider, scheduleProvider, cardProvider,
                timerProvider, analyticsProvider, pronunciationProvider, reminderProvider, imageProvider,
                lessonTrackerProvider, answerProvider, lessonDataProvider, lessonLoaderProvider,
                retainedStateProvider, languageProvider, activeCourseProvider, courseLessonProvider,
                standaloneProvider, contextProvider);
    }

    /**
     * Each call builds a new presenter and asks every source again; the factory keeps none of the
     * values it receives.
     */
    @Override
    public LessonPresenter get() {
        // Java evaluates these arguments left to right, so the sources are called in parameter
        // order; if one throws, the later sources are never called and no presenter is created.
        // The list must line up one for one with LessonPresenter's constructor, especially where
        // types repeat: languageProvider goes to nativeLanguage, activeCourseProvider to
        // activeCourseId, and standaloneProvider's Boolean is unboxed into the standaloneActivity
        // flag.
        return new LessonPresenter(appIdProvider.get(), videoSourceProvider.get(), sessionProvider.get(),
                learningSettingsProvider.get(), learningUnitSettingsProvider.get(), wikiSettingsProvider.get(),
                lessonRepositoryProvider.get(), studyStatusProvider.get(), viewProvider.get(),
                grammarRepositoryProvider.get(), videoPlayerProvider.get(), progressProvider.get(),
                notesProvider.get(), courseProvider.get(), dictionaryProvider.get(), userProvider.get(),
                lessonStorageProvider.get(), cacheProvider.get(), quizProvider.get(), exerciseProvider.get(),
                videoPlaybackProvider.get(), contentProvider.get(), audioProvider.get(),
                vocabularyProvider.get(), feedbackProvider.get(), grammarPageProvider.get(),
                lessonSettingsProvider.get(), trackingProvider.get(), resourceProvider.get(),
                vocabularyTrackerProvider.get(), reviewProvider.get(), navigationProvider.get(),
                scheduleProvider.get(), cardProvider.get(), timerProvider.get(), analyticsProvider.get(),
                pronunciationProvider.get(), reminderProvider.get(), imageProvider.get(),
                lessonTrackerProvider.get(), answerProvider.get(), lessonDataProvider.get(),
                lessonLoaderProvider.get(), retainedStateProvider.get(), languageProvider.get(),
                activeCourseProvider.get(), courseLessonProvider.get(), standaloneProvider.get().booleanValue(),
                contextProvider.get());
    }
}
