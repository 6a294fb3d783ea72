/*
 * Builds a LessonScopeComponent from a long list of injected Providers. The constructor and the
 * static create method only store the providers, and nothing is resolved until get() runs. get()
 * then calls each provider's get() from left to right and passes the results by position to the
 * LessonScopeComponent constructor. Because resolution waits until then, a provider may rely on
 * objects that do not exist when the factory is built, as long as they exist by the time get() is
 * called. The field list, constructor, create and get all follow one shared order, and that order
 * is the only link between them.
 */
package city.drill.app.component.lesson;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.model.AppModel;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.part.AppPart;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.lesson.presenter3.PhraseLoader;
import city.drill.app.lesson.presenter3.TranslationLoader;
import city.drill.app.lesson.presenter3.LessonSettingsManager;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.lesson.presenter3.RetainedState;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.ExplanationPresenter;
import city.drill.app.lesson.presenter3.SpeechTokenPresenter;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.lesson.loader.fetch.BaseLessonLoader;
import city.drill.app.lesson.loader.fetch.CourseLessonLoader;
import city.drill.app.write.results.ResultsPresenter;
import city.drill.app.write.menu.WriteMenuPresenter;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.sync.EventRepository;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.settings.user.UserSettingsLoader;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;

import javax.inject.Provider;

/**
 * Field names do not describe the types they hold; for example settings provides an AppPart and
 * clock provides a LessonPresenter. When wiring or reordering, match by declared type and
 * position, not by name.
 */
public final class LessonLoaderFactory implements Factory<LessonScopeComponent> {
   private final Provider<AppPart> settings;
   private final Provider<BaseLessonResultsSender> session;
   /**
    * UserSettingsLoader is also a constructor argument of both lesson loaders, where it fetches
    * theme audio files. Whether the component and the loaders share one instance depends on how
    * each provider is scoped.
    */
   private final Provider<UserSettingsLoader> courseDownloader;
   /**
    * Declared as the abstract BaseLessonLoader, so the object this provider returns is necessarily
    * a concrete subclass, such as WriteNextLessonLoader. The component receives it only through
    * the base type.
    */
   private final Provider<BaseLessonLoader> lessonLoader;
   /**
    * CourseLessonLoader is concrete, and CourseLessonLoaderFactory builds it from its own seven
    * providers.
    */
   private final Provider<CourseLessonLoader> courseLoader;
   private final Provider<ResultsPresenter> wordsLoader;
   private final Provider<SpeechTokenPresenter> progressStore;
   private final Provider<AppModel> analytics;
   /**
    * LessonPresenter has no import, so it resolves to a type in this class's own package.
    */
   private final Provider<LessonPresenter> clock;
   private final Provider<HintPresenter> localeSource;
   private final Provider<LessonTimerPresenter> syncState;
   private final Provider<ProgramMessageManager> preferences;
   private final Provider<LessonSettingsManager> audioPlayer;
   private final Provider<ReportErrorViewModel> network;
   private final Provider<LogoutUseCase> reporter;
   private final Provider<WriteMenuPresenter> resultMapper;
   private final Provider<LessonSettingsPresenter> logger;
   private final Provider<CommandListProvider> dataStore;
   private final Provider<PhraseLoader> schedule;
   private final Provider<TranslationLoader> timer;
   private final Provider<AdvancedTranslationViewModel> router;
   private final Provider<ExplanationPresenter> listener;
   private final Provider<ResourceLoader> configProvider;
   private final Provider<CourseResourcesLoader> resources;
   private final Provider<ProfileDataLoader> tracker;
   private final Provider<CourseSelectPresenter> stateHolder;
   private final Provider<TextToSpeechPrerequisiteCheck> mediaCache;
   private final Provider<InvitationCodePresenter> pathResolver;
   private final Provider<AuthorizationTokenViewModel> downloadQueue;
   private final Provider<RetainedPresenter> fileStore;
   private final Provider<EventRepository> sessionManager;
   private final Provider<AnalyticsStore> versionChecker;
   /**
    * Dictionary loaders and stores from both the dictionary.files and dictionary2 packages are
    * injected side by side, and get() passes each one separately in this exact order.
    */
   private final Provider<GlobalDictionaryLoader> contentProvider;
   private final Provider<UserDictionaryLoader> syncScheduler;
   private final Provider<DefaultDictionaryFileLocator> packageInfo;
   private final Provider<ApiDictionaryLoader> requestBuilder;
   private final Provider<LocalDictionaryStore> responseParser;
   private final Provider<RecognitionViewModel> errorHandler;
   private final Provider<SpeedTestViewModel> lessonMapper;
   private final Provider<BaseTariffPresenter> clientFactory;
   private final Provider<BasePurchaseViewModel> progressReporter;
   /**
    * Both settings providers are parameterized with LearningSettings, so a controller or watcher
    * bound for another settings type will not satisfy them.
    */
   private final Provider<BaseGlobalSettingsController<LearningSettings>> lessonSource;
   private final Provider<BaseWatchGlobalSettings<LearningSettings>> lessonCache;
   private final Provider<RetainedState> retainedState;
   /**
    * stringProvider and labelProvider have the same type, Preference<String>. Swapping them in the
    * constructor, create() or get() compiles without error, and only their position tells them
    * apart.
    */
   private final Provider<Preference<String>> stringProvider;
   private final Provider<Preference<String>> labelProvider;
   /**
    * Holds a UserSettings preference rather than a String one, so unlike the two preceding fields
    * a mix-up with them would fail to compile.
    */
   private final Provider<Preference<UserSettings>> detailsProvider;
   /**
    * Boxed here but unboxed with booleanValue() in get(). A provider that yields null therefore
    * makes get() throw a NullPointerException instead of building the component.
    */
   private final Provider<Boolean> isOffline;
   private final Provider<Context> context;

   /**
    * Only assigns fields and calls no provider, so building the factory resolves no dependency and
    * cannot fail because one is missing. The parameters are positional, in the same order as the
    * fields.
    */
   public LessonLoaderFactory(Provider<AppPart> settings, Provider<BaseLessonResultsSender> session, Provider<UserSettingsLoader> courseDownloader, Provider<BaseLessonLoader> lessonLoader, Provider<CourseLessonLoader> courseLoader, Provider<ResultsPresenter> wordsLoader, Provider<SpeechTokenPresenter> progressStore, Provider<AppModel> analytics, Provider<LessonPresenter> clock, Provider<HintPresenter> localeSource, Provider<LessonTimerPresenter> syncState, Provider<ProgramMessageManager> preferences, Provider<LessonSettingsManager> audioPlayer, Provider<ReportErrorViewModel> network, Provider<LogoutUseCase> reporter, Provider<WriteMenuPresenter> resultMapper, Provider<LessonSettingsPresenter> logger, Provider<CommandListProvider> dataStore, Provider<PhraseLoader> schedule, Provider<TranslationLoader> timer, Provider<AdvancedTranslationViewModel> router, Provider<ExplanationPresenter> listener, Provider<ResourceLoader> configProvider, Provider<CourseResourcesLoader> resources, Provider<ProfileDataLoader> tracker, Provider<CourseSelectPresenter> stateHolder, Provider<TextToSpeechPrerequisiteCheck> mediaCache, Provider<InvitationCodePresenter> pathResolver, Provider<AuthorizationTokenViewModel> downloadQueue, Provider<RetainedPresenter> fileStore, Provider<EventRepository> sessionManager, Provider<AnalyticsStore> versionChecker, Provider<GlobalDictionaryLoader> contentProvider, Provider<UserDictionaryLoader> syncScheduler, Provider<DefaultDictionaryFileLocator> packageInfo, Provider<ApiDictionaryLoader> requestBuilder, Provider<LocalDictionaryStore> responseParser, Provider<RecognitionViewModel> errorHandler, Provider<SpeedTestViewModel> lessonMapper, Provider<BaseTariffPresenter> clientFactory, Provider<BasePurchaseViewModel> progressReporter, Provider<BaseGlobalSettingsController<LearningSettings>> lessonSource, Provider<BaseWatchGlobalSettings<LearningSettings>> lessonCache, Provider<RetainedState> retainedState, Provider<Preference<String>> stringProvider, Provider<Preference<String>> labelProvider, Provider<Preference<UserSettings>> detailsProvider, Provider<Boolean> isOffline, Provider<Context> context) {
      // Each final field must be assigned exactly once here, so a dropped assignment line fails to
      // compile rather than leaving a null provider.
      this.settings = settings;
      this.session = session;
      this.courseDownloader = courseDownloader;
      this.lessonLoader = lessonLoader;
      this.courseLoader = courseLoader;
      this.wordsLoader = wordsLoader;
      this.progressStore = progressStore;
      this.analytics = analytics;
      this.clock = clock;
      this.localeSource = localeSource;
      this.syncState = syncState;
      this.preferences = preferences;
      this.audioPlayer = audioPlayer;
      this.network = network;
      this.reporter = reporter;
      this.resultMapper = resultMapper;
      this.logger = logger;
      this.dataStore = dataStore;
      this.schedule = schedule;
      this.timer = timer;
      this.router = router;
      this.listener = listener;
      this.configProvider = configProvider;
      this.resources = resources;
      this.tracker = tracker;
      this.stateHolder = stateHolder;
      this.mediaCache = mediaCache;
      this.pathResolver = pathResolver;
      this.downloadQueue = downloadQueue;
      this.fileStore = fileStore;
      this.sessionManager = sessionManager;
      this.versionChecker = versionChecker;
      this.contentProvider = contentProvider;
      this.syncScheduler = syncScheduler;
      this.packageInfo = packageInfo;
      this.requestBuilder = requestBuilder;
      this.responseParser = responseParser;
      this.errorHandler = errorHandler;
      this.lessonMapper = lessonMapper;
      this.clientFactory = clientFactory;
      this.progressReporter = progressReporter;
      this.lessonSource = lessonSource;
      this.lessonCache = lessonCache;
      this.retainedState = retainedState;
      this.stringProvider = stringProvider;
      this.labelProvider = labelProvider;
      this.detailsProvider = detailsProvider;
      this.isOffline = isOffline;
      this.context = context;
   }

   /**
    * Forwards its arguments unchanged to the constructor with no caching. Each call returns a new
    * factory holding the same provider references.
    */
   public static LessonLoaderFactory create(Provider<AppPart> settings, Provider<BaseLessonResultsSender> session, Provider<UserSettingsLoader> courseDownloader, Provider<BaseLessonLoader> lessonLoader, Provider<CourseLessonLoader> courseLoader, Provider<ResultsPresenter> wordsLoader, Provider<SpeechTokenPresenter> progressStore, Provider<AppModel> analytics, Provider<LessonPresenter> clock, Provider<HintPresenter> localeSource, Provider<LessonTimerPresenter> syncState, Provider<ProgramMessageManager> preferences, Provider<LessonSettingsManager> audioPlayer, Provider<ReportErrorViewModel> network, Provider<LogoutUseCase> reporter, Provider<WriteMenuPresenter> resultMapper, Provider<LessonSettingsPresenter> logger, Provider<CommandListProvider> dataStore, Provider<PhraseLoader> schedule, Provider<TranslationLoader> timer, Provider<AdvancedTranslationViewModel> router, Provider<ExplanationPresenter> listener, Provider<ResourceLoader> configProvider, Provider<CourseResourcesLoader> resources, Provider<ProfileDataLoader> tracker, Provider<CourseSelectPresenter> stateHolder, Provider<TextToSpeechPrerequisiteCheck> mediaCache, Provider<InvitationCodePresenter> pathResolver, Provider<AuthorizationTokenViewModel> downloadQueue, Provider<RetainedPresenter> fileStore, Provider<EventRepository> sessionManager, Provider<AnalyticsStore> versionChecker, Provider<GlobalDictionaryLoader> contentProvider, Provider<UserDictionaryLoader> syncScheduler, Provider<DefaultDictionaryFileLocator> packageInfo, Provider<ApiDictionaryLoader> requestBuilder, Provider<LocalDictionaryStore> responseParser, Provider<RecognitionViewModel> errorHandler, Provider<SpeedTestViewModel> lessonMapper, Provider<BaseTariffPresenter> clientFactory, Provider<BasePurchaseViewModel> progressReporter, Provider<BaseGlobalSettingsController<LearningSettings>> lessonSource, Provider<BaseWatchGlobalSettings<LearningSettings>> lessonCache, Provider<RetainedState> retainedState, Provider<Preference<String>> stringProvider, Provider<Preference<String>> labelProvider, Provider<Preference<UserSettings>> detailsProvider, Provider<Boolean> isOffline, Provider<Context> context) {
      return new LessonLoaderFactory(settings, session, courseDownloader, lessonLoader, courseLoader, wordsLoader, progressStore, analytics, clock, localeSource, syncState, preferences, audioPlayer, network, reporter, resultMapper, logger, dataStore, schedule, timer, router, listener, configProvider, resources, tracker, stateHolder, mediaCache, pathResolver, downloadQueue, fileStore, sessionManager, versionChecker, contentProvider, syncScheduler, packageInfo, requestBuilder, responseParser, errorHandler, lessonMapper, clientFactory, progressReporter, lessonSource, lessonCache, retainedState, stringProvider, labelProvider, detailsProvider, isOffline, context);
   }

   /**
    * Each call resolves every provider again and constructs a new LessonScopeComponent. Whether
    * the objects inside are new or shared across calls is decided by each provider's own scoping.
    * If one provider throws, those to its left have already been resolved and no component is
    * returned.
    */
   @Override
   public LessonScopeComponent get() {
      // The arguments are positional and must line up with the LessonScopeComponent constructor.
      // Several neighbours share a type (the two Preference<String> values), so a mismatch there would
      // not fail to compile.
      return new LessonScopeComponent(this.settings.get(), this.session.get(), this.courseDownloader.get(), this.lessonLoader.get(), this.courseLoader.get(), this.wordsLoader.get(), this.progressStore.get(), this.analytics.get(), this.clock.get(), this.localeSource.get(), this.syncState.get(), this.preferences.get(), this.audioPlayer.get(), this.network.get(), this.reporter.get(), this.resultMapper.get(), this.logger.get(), this.dataStore.get(), this.schedule.get(), this.timer.get(), this.router.get(), this.listener.get(), this.configProvider.get(), this.resources.get(), this.tracker.get(), this.stateHolder.get(), this.mediaCache.get(), this.pathResolver.get(), this.downloadQueue.get(), this.fileStore.get(), this.sessionManager.get(), this.versionChecker.get(), this.contentProvider.get(), this.syncScheduler.get(), this.packageInfo.get(), this.requestBuilder.get(), this.responseParser.get(), this.errorHandler.get(), this.lessonMapper.get(), this.clientFactory.get(), this.progressReporter.get(), this.lessonSource.get(), this.lessonCache.get(), this.retainedState.get(), this.stringProvider.get(), this.labelProvider.get(), this.detailsProvider.get(), this.isOffline.get().booleanValue(), this.context.get());
   }
}
