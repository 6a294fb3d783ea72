/*
 * Builds the application's object graph by hand. The constructor stores the ApplicationModule, and
 * initialize() then assigns the provider fields in dependency order. Providers wrapped by scoped()
 * memoize their first value. The rest, including the multibound sets, call their factory or lambda
 * again on each get(). The injection methods copy values from these providers into the
 * application, activities and dialog fragments. Each child component is either an inner class or
 * lambda that reads the same root providers, or a builder from DaggerApplicationComponentParts
 * that receives this instance.
 */
package city.drill.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import city.drill.app.actions.MessageType;
import city.drill.app.activebook.ActiveBookIdProviderFactory;
import city.drill.app.activebook.ActiveBookModule;
import city.drill.app.activebook.ActiveBookProviderFactory;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.analytics.store.AnalyticsStoreFactory;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.authorization.ui.activity.LoginActivityComponent;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.books.main.data.api.BooksApiModule;
import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.BooksApiService_Factory;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.ui.fragment.ReaderStateComponent;
import city.drill.app.books.payment.main.data.api.BooksPaymentApiModule;
import city.drill.app.books.payment.main.data.api.BooksPaymentApiService;
import city.drill.app.books.payment.main.data.api.BooksPaymentApiServiceFactory;
import city.drill.app.cache.CacheInterceptor;
import city.drill.app.cache.CacheInterceptorFactory;
import city.drill.app.component.write.ActiveCourseFactory;
import city.drill.app.component.write.CombinedApiElementFactory;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ProgramMessageManagerFactory;
import city.drill.app.data.api.ApiModule;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.ApiServiceElementFactory;
import city.drill.app.data.api.ApiServiceFactory;
import city.drill.app.data.api.ApiVersionInterceptor;
import city.drill.app.data.api.ApiVersionInterceptorFactory;
import city.drill.app.data.api.BaseUrlFactory;
import city.drill.app.data.api.NetworkModule;
import city.drill.app.data.api.OkHttpClientFactory;
import city.drill.app.data.api.RetrofitFactory;
import city.drill.app.data.api.ServiceElementSetFactory;
import city.drill.app.data.api.auth.AuthInterceptor;
import city.drill.app.data.api.auth.AuthInterceptorFactory;
import city.drill.app.features.watch.media.di.ActiveMediaFactory;
import city.drill.app.features.watch.media.di.ActiveMediaKeyFactory;
import city.drill.app.features.watch.media.di.WatchMediaModule;
import city.drill.app.general.installrererrer.ReferrerInjections;
import city.drill.app.general.installrererrer.ReferrerReceiverComponent;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.registration.setup.main.data.api.RegistrationApiModule;
import city.drill.app.general.registration.setup.main.data.api.RegistrationApiService;
import city.drill.app.general.registration.setup.main.data.api.RegistrationApiService_Factory;
import city.drill.app.general.service.mediasession.MediaServiceFieldSetter;
import city.drill.app.general.service.mediasession.MediaSessionComponent;
import city.drill.app.general.web.ui.activity.WebComponent;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.general.welcome.ui.fragment.WelcomeFragmentSetters;
import city.drill.app.grammar.di.GrammarCacheFactory;
import city.drill.app.grammar.main.data.api.GrammarApiModule;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.grammar.main.data.api.GrammarApiServiceFactory;
import city.drill.app.grammar.main.ui.fragment.GrammarStateComponent;
import city.drill.app.lesson.main.data.api.LessonApiModule;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.lesson.main.data.api.LessonApiServiceFactory;
import city.drill.app.lesson.main.service.LessonJobServiceComponent;
import city.drill.app.lesson.main.service.LessonJobServiceInjector;
import city.drill.app.lesson.payment.main.data.api.ApiServiceModule;
import city.drill.app.lesson.payment.main.data.api.WordsPaymentApiService;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.lesson.presenter3.RecognitionViewModelFactory;
import city.drill.app.lifecycle.ActivityCallbacks;
import city.drill.app.part.AppPart;
import city.drill.app.part.AppPartRegistry;
import city.drill.app.provider.AccessTokenModule;
import city.drill.app.provider.AppModule;
import city.drill.app.provider.ExternalModule;
import city.drill.app.provider.LogLevelModule;
import city.drill.app.provider.ProvideAppContextFactory;
import city.drill.app.provider.ProvideIntFormatterFactory;
import city.drill.app.provider.ProvideMoshiAdapterObjectsFactory;
import city.drill.app.provider.ProvideMoshiAdaptersFactory;
import city.drill.app.provider.ProvideMoshiFactory;
import city.drill.app.provider.ProvidePreferencesFactory;
import city.drill.app.provider.ProvideSharedPreferencesFactory;
import city.drill.app.provider.ProvideStringFormatterFactory;
import city.drill.app.provider.ProvidesClientFactory;
import city.drill.app.provider.ProvidesLabelFactory;
import city.drill.app.provider.ProvidesLoggerFactory;
import city.drill.app.provider.ProvidesNameStringFactory;
import city.drill.app.provider.ProvidesNamedPairFactory;
import city.drill.app.provider.ProvidesPairFactory;
import city.drill.app.provider.ProvidesPicassoFactory;
import city.drill.app.provider.ProvidesSharedPrefsFactory;
import city.drill.app.provider.ProvidesTaggedItemFactory;
import city.drill.app.provider.ProvidesTaskRunnerFactory;
import city.drill.app.provider.ProvidesTemplateFactory;
import city.drill.app.provider.ProvidesTripleFactory;
import city.drill.app.provider.SettingsModule;
import city.drill.app.provider.SettingsModuleProvideFactory;
import city.drill.app.provider2.CombinedApiServiceFactory;
import city.drill.app.provider2.ObjectSetFactory;
import city.drill.app.reader.di.BooksApiServiceFactory;
import city.drill.app.reader.di.ListenCommandFactory;
import city.drill.app.reader.di.ReaderModule;
import city.drill.app.registration.language.di.LanguageModule;
import city.drill.app.registration.language.di.ProvideLanguageFactory;
import city.drill.app.registration.setup.di.RegistrationApiServiceFactory;
import city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateComponent;
import city.drill.app.playback.viewmodel.PrepareReportPresenter;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.playback.viewmodel.SendReportPresenter;
import city.drill.app.report.crash.ui.activity.CrashActivityComponent;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.report.crash.ui.activity.CrashReportComponent;
import city.drill.app.shell.di.providers.MoshiAdapterSetFactory;
import city.drill.app.shell.di.providers.ObjectAdapterSetFactory;
import city.drill.app.shell.di.providers.ShellModule;
import city.drill.app.shell.di.providers.ShellProvideFactory;
import city.drill.app.shell.main.data.api.ShellApiModule;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.shell.main.ui.fragment.ShellStateComponent;
import city.drill.app.shell.payment.main.data.api.ShellPaymentApiModule;
import city.drill.app.shell.payment.main.data.api.ShellPaymentApiService;
import city.drill.app.shell.payment.main.data.api.ShellPaymentApiServiceFactory;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivity;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivityComponent;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivityModule;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.activity.common.CommonFragmentActivityMembersInjector;
import city.drill.app.ui.activity.common.CommonStyledFragmentActivity;
import city.drill.app.ui.activity.common.CommonStyledFragmentActivityMembersInjector;
import city.drill.app.ui.fragment.common.CommonDialogFragment;
import city.drill.app.ui.fragment.common.ResultListenerBinder;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.events.EventBus;
import city.drill.app.util.r2.AnalyticsTracker;
import city.drill.app.util.uncaught.ComponentInjector;
import city.drill.app.util.uncaught.UncaughtHandlerComponent;
import city.drill.app.watch.main.data.api.WatchApiModule;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.WatchApiServiceFactory;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.data.di.EmptyMoshiAdaptersFactory;
import city.drill.app.watch.data.di.MoshiAdaptersFactory;
import city.drill.app.watch.data.di.WatchDataModule;
import city.drill.app.watch.main.ui.fragment.WatchStateComponent;
import city.drill.app.watch.payment.main.data.api.WatchPaymentApiFactory;
import city.drill.app.watch.payment.main.data.api.WatchPaymentApiModule;
import city.drill.app.watch.payment.main.data.api.WatchPaymentApiService;
import city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateComponent;
import city.drill.app.welcome.WelcomeStatusSource;
import city.drill.app.words.di.WordsApiFactory;
import city.drill.app.words.di.WordsCourseFactory;
import city.drill.app.words.main.data.api.WordsApiModule;
import city.drill.app.words.main.data.api.WordsApiService;
import city.drill.app.words.main.data.api.WordsApiService_Factory;
import city.drill.app.words.main.ui.fragment.WordsStateComponent;
import city.drill.app.write.main.data.api.WriteApiModule;
import city.drill.app.write.main.data.api.WriteApiService;
import city.drill.app.write.main.data.api.WriteApiServiceFactory;
import city.drill.app.write.main.ui.fragment.WriteFragmentComponent;
import city.drill.app.write.welcome.ui.activity.di.WelcomeComponentBuilder;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Retrofit;

/**
 * The root component, written by hand in the form Dagger generates: a builder that takes the two
 * modules CustomApplicationBase2 sets, one provider field per binding (scoped ones wrapped in
 * DoubleCheck, so each is built once, on first use; nothing touches the Context while the
 * component is built), the multibound sets assembled from their contributing module methods, and
 * one implementation class per subcomponent.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

    /**
     * The only module taken from the builder. Each module below is created with its no-argument
     * constructor as the component is constructed, so none of them receives anything from the
     * caller.
     */
    private final ApplicationModule applicationModule;
    private final AppModule appModule = new AppModule();
    private final ExternalModule externalModule = new ExternalModule();
    private final SettingsModule settingsModule = new SettingsModule();
    private final LogLevelModule logLevelModule = new LogLevelModule();
    private final AccessTokenModule accessTokenModule = new AccessTokenModule();
    /**
     * This is provider2.SettingsModule, a different class from the provider.SettingsModule above
     * despite the shared simple name. Here it only contributes ObjectSetFactory's set to
     * moshiAdapterObjectSetProvider.
     */
    private final city.drill.app.provider2.SettingsModule lessonSettingsModule = new city.drill.app.provider2.SettingsModule();
    private final NetworkModule networkModule = new NetworkModule();
    private final ApiModule apiModule = new ApiModule();
    private final LanguageModule languageModule = new LanguageModule();
    private final ActiveBookModule activeBookModule = new ActiveBookModule();
    private final WatchMediaModule watchMediaModule = new WatchMediaModule();
    private final ReaderModule readerModule = new ReaderModule();
    private final ShellModule shellModule = new ShellModule();
    private final WatchDataModule watchDataModule = new WatchDataModule();
    private final WordsApiModule wordsApiModule = new WordsApiModule();
    private final WriteApiModule writeApiModule = new WriteApiModule();
    private final GrammarApiModule grammarApiModule = new GrammarApiModule();
    private final LessonApiModule lessonApiModule = new LessonApiModule();
    private final BooksApiModule booksApiModule = new BooksApiModule();
    private final BooksPaymentApiModule booksPaymentApiModule = new BooksPaymentApiModule();
    private final WatchApiModule watchApiModule = new WatchApiModule();
    private final WatchPaymentApiModule watchPaymentApiModule = new WatchPaymentApiModule();
    private final ShellApiModule shellApiModule = new ShellApiModule();
    private final ShellPaymentApiModule shellPaymentApiModule = new ShellPaymentApiModule();
    /**
     * An ApiServiceModule from lesson.payment.main.data.api, used only to supply
     * wordsPaymentApiServiceProvider.
     */
    private final ApiServiceModule wordsPaymentApiModule = new ApiServiceModule();
    private final RegistrationApiModule registrationApiModule = new RegistrationApiModule();
    /**
     * Used only for storeLockProvider and storeProvider, which the token and session models share.
     */
    private final city.drill.app.store.StoreModule storeModule = new city.drill.app.store.StoreModule();

    /**
     * These fields are assigned in initialize() rather than in the constructor body, which is why
     * they are not final: Java lets only constructors and initializers assign final fields. A
     * field wrapped by scoped() returns the same instance from every get().
     */
    k.a.a<Application> applicationProvider;
    k.a.a<Context> contextProvider;
    k.a.a<AudioManager> audioManagerProvider;
    k.a.a<com.firebase.jobdispatcher.FirebaseJobDispatcher> jobDispatcherProvider;
    k.a.a<androidx.core.app.NotificationManagerCompat> notificationManagerProvider;
    k.a.a<android.os.PowerManager> powerManagerProvider;
    k.a.a<android.telephony.TelephonyManager> telephonyManagerProvider;
    k.a.a<SharedPreferences> sharedPreferencesProvider;
    k.a.a<com.f2prateek.rx.preferences.RxSharedPreferences> preferencesStoreProvider;
    k.a.a<com.f2prateek.rx.preferences2.RxSharedPreferences> preferenceManagerProvider;
    k.a.a<Set<com.squareup.moshi.JsonAdapter.Factory>> moshiAdapterFactorySetProvider;
    k.a.a<Set<Object>> moshiAdapterObjectSetProvider;
    k.a.a<com.squareup.moshi.Moshi> moshiProvider;
    k.a.a<KeyedCrypto> keyedCryptoProvider;
    k.a.a<com.f2prateek.rx.preferences.Preference<String>> languageProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<String>> languageRxProvider;
    k.a.a<ProgramMessageManager> programMessageManagerProvider;
    k.a.a<rx.functions.Func2<MessageType, Object[], String>> messageFormatterProvider;
    k.a.a<rx.functions.Func2<String, Object[], String>> stringFormatterProvider;
    k.a.a<rx.functions.Func3<MessageType, Integer, Object[], String>> intFormatterProvider;
    k.a.a<rx.functions.Func1<MessageType, CharSequenceObservable>> gestureMapperProvider;
    k.a.a<rx.functions.Func2<MessageType, Boolean, StringObservable>> booleanMapperProvider;
    k.a.a<rx.functions.Func1<String, CharSequenceObservable>> stringMapperProvider;
    k.a.a<AnalyticsStore> analyticsStoreProvider;
    k.a.a<RecognitionViewModel> recognitionViewModelProvider;
    k.a.a<AnalyticsTracker> analyticsTrackerProvider;
    k.a.a<ErrorPolicy> errorPolicyProvider;
    k.a.a<com.squareup.picasso.Picasso> picassoProvider;
    k.a.a<CacheInterceptor> cacheInterceptorProvider;
    k.a.a<okhttp3.OkHttpClient> okHttpClientProvider;
    k.a.a<okhttp3.HttpUrl> baseUrlProvider;
    k.a.a<com.f2prateek.rx.preferences.Preference<String>> accessTokenProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<String>> accessTokenRxProvider;
    k.a.a<AuthInterceptor> authInterceptorProvider;
    k.a.a<ApiVersionInterceptor> apiVersionInterceptorProvider;
    k.a.a<okhttp3.OkHttpClient> apiOkHttpClientProvider;
    k.a.a<Retrofit> retrofitProvider;
    k.a.a<ApiService> apiServiceProvider;
    k.a.a<WordsApiService> wordsApiServiceProvider;
    k.a.a<WriteApiService> writeApiServiceProvider;
    k.a.a<GrammarApiService> grammarApiServiceProvider;
    k.a.a<LessonApiService> lessonApiServiceProvider;
    k.a.a<BooksApiService> booksApiServiceProvider;
    k.a.a<BooksPaymentApiService> booksPaymentApiServiceProvider;
    k.a.a<WatchApiService> watchApiServiceProvider;
    k.a.a<WatchPaymentApiService> watchPaymentApiServiceProvider;
    k.a.a<ShellApiService> shellApiServiceProvider;
    k.a.a<ShellPaymentApiService> shellPaymentApiServiceProvider;
    k.a.a<WordsPaymentApiService> wordsPaymentApiServiceProvider;
    k.a.a<RegistrationApiService> registrationApiServiceProvider;
    k.a.a<Set<Object>> combinedApiServiceElementSetProvider;
    k.a.a<city.drill.app.api.ApiRegistry> apiRegistryProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<String>> activeBookIdProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<BookItem>> activeBookProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<String>> activeMediaKeyProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<IdentifiedLessonSettings>> activeMediaProvider;
    k.a.a<Set<AppPartRegistry.Descriptor>> appPartDescriptorSetProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<AppearanceTheme>> appearanceThemeProvider;
    k.a.a<com.f2prateek.rx.preferences2.Preference<String>> installReferrerProvider;
    k.a.a<EventBus> eventBusProvider;
    k.a.a<f.f.e.a.a> crashLoggerProvider;
    k.a.a<city.drill.app.util.ErrorHandler> errorHandlerProvider;
    k.a.a<java.util.concurrent.locks.Lock> storeLockProvider;
    k.a.a<io.requery.rx.SingleEntityStore<Object>> storeProvider;
    k.a.a<city.drill.app.model.TokenModel> tokenModelProvider;
    k.a.a<city.drill.app.model.SessionModel> sessionModelProvider;
    k.a.a<city.drill.app.model.AppModel> appModelProvider;
    k.a.a<city.drill.app.binding.ObservableValue<city.drill.app.data.api.model.BillingSession>> billingSessionProvider;
    k.a.a<Boolean> internalReleaseProvider;
    k.a.a<io.reactivex.Flowable<java.util.Locale>> localeStreamProvider;
    k.a.a<city.drill.app.dictionary.files.DefaultDictionaryFileLocator> dictionaryFileLocatorProvider;
    k.a.a<city.drill.app.dictionary2.LocalDictionaryStore> localDictionaryStoreProvider;
    k.a.a<city.drill.app.course.lesson.domain.presenter.LessonPresenter> shellLessonPresenterProvider;
    k.a.a<ActivityCallbacks> activityCallbacksProvider;
    k.a.a<city.drill.app.screen.ContainerFactory> containerFactoryProvider;
    k.a.a<city.drill.app.platform.ContainerFactory> dialogContainerFactoryProvider;

    /**
     * applicationModule must be stored before initialize() runs, because the first factories there
     * receive it. Swapping the two statements would pass them null.
     */
    private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
        this.applicationModule = applicationModuleParam;
        initialize();
    }

    /**
     * The only entry point, since both the constructor and Builder are private. Set the
     * ApplicationModule, optionally an EmptyModule, then call build().
     */
    public static ApplicationComponent.Builder builder() {
        return new Builder();
    }

    /** Wraps a factory so it builds its value once, like a binding with a scope annotation. */
    static <T> k.a.a<T> scoped(k.a.a<T> factory) {
        // DoubleCheck.provider calls factory.get() on the first request and caches the result
        // under double-checked locking. Threads racing on that first call therefore still end up
        // with one instance.
        javax.inject.Provider<T> provider = DoubleCheck.provider(factory);
        // The method reference adapts the cached provider back to the field type. Every get() on
        // it goes to the cache, not to the original factory.
        return provider::get;
    }

    @SafeVarargs
    static <T> Set<T> union(Set<? extends T>... contributions) {
        // Each call copies all contributions into one new HashSet. Equal elements from different
        // modules collapse into one, iteration order need not follow the arguments, and an empty
        // contribution adds nothing.
        Set<T> set = new HashSet<>();
        for (Set<? extends T> contribution : contributions) {
            set.addAll(contribution);
        }
        return set;
    }

    /**
     * The @MoshiAdapter factory sets typed as Set<?> join as Moshi's JsonAdapter.Factory.
     */
    static Set<com.squareup.moshi.JsonAdapter.Factory> moshiFactories(Set<?> factories) {
        Set<com.squareup.moshi.JsonAdapter.Factory> set = new HashSet<>();
        for (Object factory : factories) {
            // Each element is cast on its own. An element that is not a JsonAdapter.Factory throws
            // ClassCastException here, at the first get() of moshiAdapterFactorySetProvider, not
            // while the component is built.
            set.add((com.squareup.moshi.JsonAdapter.Factory) factory);
        }
        return set;
    }

    /**
     * When a provider field is passed to create(...), the factory receives the reference the field
     * holds at that moment, or null if it is still unassigned. Such fields must be set first, for
     * example sharedPreferencesProvider before the two preference stores. Lambdas that call
     * field.get() inside their body read the field later, at get() time, so their position does
     * not depend on it.
     */
    private void initialize() {
        // Application and Context come from the caller's ApplicationModule, and many later
        // bindings take one of these two scoped providers.
        this.applicationProvider = scoped(ApplicationFactory.create(applicationModule));
        this.contextProvider = scoped(ApplicationContextFactory.create(applicationModule));
        // These are scoped, so the application's job dispatcher and the media session's audio and
        // notification managers are each built once.
        this.audioManagerProvider = scoped(AudioManagerFactory.create(applicationModule));
        this.jobDispatcherProvider = scoped(JobDispatcherFactory.create(applicationModule));
        this.notificationManagerProvider = scoped(NotificationManagerFactory.create(applicationModule));
        this.powerManagerProvider = scoped(PowerManagerFactory.create(applicationModule));
        // Not wrapped by scoped(), so every get() calls provideTelephonyManager again.
        this.telephonyManagerProvider = () -> TelephonyManagerFactory.provideTelephonyManager(applicationModule);
        this.sharedPreferencesProvider = scoped(ProvideSharedPreferencesFactory.create(appModule, applicationProvider));
        // Two wrappers around the same SharedPreferences: this one is from
        // com.f2prateek.rx.preferences, the next from rx.preferences2. Later bindings pick one by
        // type; for example, languageProvider takes this one and languageRxProvider the other.
        this.preferencesStoreProvider = scoped(ProvidePreferencesFactory.create(appModule, sharedPreferencesProvider));
        this.preferenceManagerProvider = scoped(ProvidesSharedPrefsFactory.create(settingsModule, sharedPreferencesProvider));
        // @MoshiAdapter sets: AppModule, WatchDataModule, ShellModule, ReaderModule and
        // provider2.SettingsModule contribute.
        this.moshiAdapterFactorySetProvider = () -> DaggerApplicationComponent.<com.squareup.moshi.JsonAdapter.Factory>union(
                ProvideMoshiAdaptersFactory.provideMoshiAdapters(appModule),
                moshiFactories(MoshiAdaptersFactory.provideMoshiAdapters(watchDataModule)),
                moshiFactories(MoshiAdapterSetFactory.provideAdapters(shellModule)));
        // Five modules contribute plain objects. As with the factory set, each get() builds a
        // fresh HashSet and equal objects collapse.
        this.moshiAdapterObjectSetProvider = () -> DaggerApplicationComponent.<Object>union(
                ProvideMoshiAdapterObjectsFactory.provideMoshiAdapterObjects(appModule),
                EmptyMoshiAdaptersFactory.provideEmptyMoshiAdapters(watchDataModule),
                ObjectAdapterSetFactory.provideAdapters(shellModule),
                city.drill.app.reader.di.MoshiAdaptersFactory.provideMoshiAdapters(readerModule),
                ObjectSetFactory.provideObjectSet(lessonSettingsModule));
        // Must come after both set providers because it receives them by value. The single Moshi
        // it builds is shared by every later binding that takes moshiProvider.
        this.moshiProvider = scoped(ProvideMoshiFactory.create(appModule, moshiAdapterFactorySetProvider, moshiAdapterObjectSetProvider));
        this.keyedCryptoProvider = scoped(ProvideAppContextFactory.create(appModule, contextProvider));
        this.languageProvider = scoped(ProvideLanguageFactory.create(languageModule, preferencesStoreProvider));
        this.languageRxProvider = scoped(city.drill.app.registration.language.di.ProvideLanguageRxFactory.create(languageModule, preferenceManagerProvider));
        // Needs moshiProvider, keyedCryptoProvider and languageProvider already set. The one
        // scoped manager then feeds the six formatter and mapper bindings that follow, plus
        // localeStreamProvider further down.
        this.programMessageManagerProvider = scoped(ProgramMessageManagerFactory.create(moshiProvider, keyedCryptoProvider, languageProvider, contextProvider));
        this.messageFormatterProvider = scoped(ProvidesTemplateFactory.create(appModule, programMessageManagerProvider));
        this.stringFormatterProvider = scoped(ProvideStringFormatterFactory.create(appModule, programMessageManagerProvider));
        this.intFormatterProvider = scoped(ProvideIntFormatterFactory.create(appModule, programMessageManagerProvider));
        this.gestureMapperProvider = scoped(ProvidesPairFactory.create(appModule, programMessageManagerProvider));
        this.booleanMapperProvider = scoped(ProvidesTripleFactory.create(appModule, programMessageManagerProvider));
        this.stringMapperProvider = scoped(ProvidesNamedPairFactory.create(appModule, programMessageManagerProvider));
        this.analyticsStoreProvider = scoped(AnalyticsStoreFactory.create(moshiProvider, keyedCryptoProvider, contextProvider));
        this.recognitionViewModelProvider = scoped(RecognitionViewModelFactory.getInstance());
        // Receives the scoped analytics store and recognition view model, the same instances the
        // lesson job service component injects, so both must be assigned before this call.
        this.analyticsTrackerProvider = scoped(SettingsModuleProvideFactory.create(settingsModule, analyticsStoreProvider, recognitionViewModelProvider, contextProvider));
        this.errorPolicyProvider = scoped(ProvidesLoggerFactory.create(logLevelModule));
        this.picassoProvider = scoped(ProvidesPicassoFactory.create(externalModule, applicationProvider));
        // Left unscoped, so every get() goes to CacheInterceptorFactory again. The scoped plain
        // client below is the only binding here that takes it.
        this.cacheInterceptorProvider = CacheInterceptorFactory.create(contextProvider);
        // Two okhttp3.OkHttpClient bindings lost their qualifiers: ExternalModule's plain client (used for
        // NetworkUtils) and ApiModule's client with the auth and version headers (used by Retrofit).
        this.okHttpClientProvider = scoped(ProvidesClientFactory.create(externalModule, applicationProvider, cacheInterceptorProvider));
        this.baseUrlProvider = scoped(BaseUrlFactory.create(apiModule));
        // Two access-token preferences, as with language: this one from the rx.preferences store,
        // the next from the rx.preferences2 manager. AuthInterceptor and the welcome fragments get
        // this one.
        this.accessTokenProvider = scoped(ProvidesLabelFactory.create(externalModule, preferencesStoreProvider));
        this.accessTokenRxProvider = scoped(city.drill.app.provider.ProvidesAccessTokenFactory.create(accessTokenModule, preferenceManagerProvider));
        // Unscoped, as is the version interceptor after it, so each get() asks its factory again.
        // Both go into the API client, which is scoped.
        this.authInterceptorProvider = AuthInterceptorFactory.create(accessTokenProvider, baseUrlProvider);
        this.apiVersionInterceptorProvider = ApiVersionInterceptorFactory.create();
        this.apiOkHttpClientProvider = scoped(OkHttpClientFactory.create(apiModule, okHttpClientProvider, authInterceptorProvider, apiVersionInterceptorProvider));
        // Scoped, so every API service lambda below that calls retrofitProvider.get() is built on
        // one Retrofit. That Retrofit uses the API client and the shared Moshi.
        this.retrofitProvider = scoped(RetrofitFactory.create(networkModule, baseUrlProvider, apiOkHttpClientProvider, moshiProvider));
        this.apiServiceProvider = scoped(ApiServiceFactory.create(apiModule, retrofitProvider));
        // Each of these lambdas reads retrofitProvider only on its first get(), and scoped() keeps
        // the service it returns. Their order relative to retrofitProvider therefore does not
        // matter.
        this.wordsApiServiceProvider = scoped(() -> WordsApiService_Factory.proxyProvideWordsApiService(wordsApiModule, retrofitProvider.get()));
        this.writeApiServiceProvider = scoped(() -> WriteApiServiceFactory.provideWriteApiService(writeApiModule, retrofitProvider.get()));
        this.grammarApiServiceProvider = scoped(() -> GrammarApiServiceFactory.provideGrammarApiService(grammarApiModule, retrofitProvider.get()));
        this.lessonApiServiceProvider = scoped(() -> LessonApiServiceFactory.proxyProvideLessonApiService(lessonApiModule, retrofitProvider.get()));
        this.booksApiServiceProvider = scoped(() -> BooksApiService_Factory.provideBooksApiService(booksApiModule, retrofitProvider.get()));
        this.booksPaymentApiServiceProvider = scoped(() -> BooksPaymentApiServiceFactory.provideBooksPaymentApiService(booksPaymentApiModule, retrofitProvider.get()));
        this.watchApiServiceProvider = scoped(() -> WatchApiServiceFactory.provideWatchApiService(watchApiModule, retrofitProvider.get()));
        this.watchPaymentApiServiceProvider = scoped(() -> WatchPaymentApiFactory.provideWatchPaymentApi(watchPaymentApiModule, retrofitProvider.get()));
        this.shellApiServiceProvider = scoped(() -> city.drill.app.shell.main.data.api.ShellApiServiceFactory.proxyProvideShellApiService(shellApiModule, retrofitProvider.get()));
        this.shellPaymentApiServiceProvider = scoped(() -> ShellPaymentApiServiceFactory.proxyProvideShellPaymentApiService(shellPaymentApiModule, retrofitProvider.get()));
        this.wordsPaymentApiServiceProvider = scoped(() -> city.drill.app.lesson.payment.main.data.api.ApiServiceFactory.provideInstance(wordsPaymentApiModule, retrofitProvider.get()));
        this.registrationApiServiceProvider = scoped(() -> RegistrationApiService_Factory.proxyProvideRegistrationApiService(registrationApiModule, retrofitProvider.get()));
        // @CombinedApiServiceElement Set<Object>: one element per service, collected into ApiRegistry.
        this.combinedApiServiceElementSetProvider = () -> {
            Set<Object> set = new HashSet<>(16);
            set.add(ApiServiceElementFactory.create(apiServiceProvider).get());
            set.add(WordsApiFactory.provideWordsApi(wordsApiServiceProvider.get()));
            set.add(CombinedApiElementFactory.validateService(writeApiServiceProvider.get()));
            set.add(city.drill.app.grammar.di.GrammarApiServiceFactory.provideGrammarApiService(grammarApiServiceProvider.get()));
            set.add(CombinedApiServiceFactory.proxyProvideCombinedApiService(lessonApiServiceProvider.get()));
            set.add(BooksApiServiceFactory.provideBooksApiService(booksApiServiceProvider.get()));
            set.add(city.drill.app.payment.api.di.PaymentApiServiceFactory.proxyProvidePaymentApiService(booksPaymentApiServiceProvider.get()));
            set.add(city.drill.app.watch.data.di.ApiServiceElementFactory.provideApiServiceElement(watchApiServiceProvider.get()));
            set.add(city.drill.app.watch.payment.provider.PaymentServiceFactory.provideNonNullService(watchPaymentApiServiceProvider.get()));
            set.add(city.drill.app.shell.di.providers.ShellApiServiceFactory.provideApiService(shellApiServiceProvider.get()));
            set.add(city.drill.app.shellapp.payment.api.module.PaymentApiServiceFactory.proxyProvidePaymentApiService(shellPaymentApiServiceProvider.get()));
            set.add(city.drill.app.payment.provider.PaymentServiceFactory.providePaymentService(wordsPaymentApiServiceProvider.get()));
            set.add(RegistrationApiServiceFactory.proxyProvideRegistrationApiService(registrationApiServiceProvider.get()));
            return set;
        };
        // Scoped, so its factory runs once however often the registry is requested. The job
        // service, the crash report and the lesson bindings all share it.
        this.apiRegistryProvider = scoped(ServiceElementSetFactory.create(networkModule, combinedApiServiceElementSetProvider));
        // These four preferences live in the rx.preferences2 manager, and the book and media ones
        // also take Moshi. ListenCommandFactory reads the book pair, and the WATCH descriptor
        // reads the media pair.
        this.activeBookIdProvider = scoped(() -> ActiveBookIdProviderFactory.proxyProvideActiveBookId(activeBookModule, preferenceManagerProvider.get()));
        this.activeBookProvider = scoped(() -> ActiveBookProviderFactory.proxyProvideActiveBook(activeBookModule, preferenceManagerProvider.get(), moshiProvider.get()));
        this.activeMediaKeyProvider = scoped(() -> ActiveMediaKeyFactory.proxyActiveMediaKey(watchMediaModule, preferenceManagerProvider.get()));
        this.activeMediaProvider = scoped(() -> ActiveMediaFactory.proxyActiveMedia(watchMediaModule, preferenceManagerProvider.get(), moshiProvider.get()));
        // Set<AppPartRegistry.Descriptor>: one entry per part, from WordsModule, GrammarModule,
        // ReaderModule, WriteModule, ShellModule and WatchDataModule.
        this.appPartDescriptorSetProvider = () -> {
            Set<AppPartRegistry.Descriptor> set = new HashSet<>(8);
            set.add(WordsCourseFactory.provideWordsCourse(preferenceManagerProvider.get(), moshiProvider.get()));
            set.add(GrammarCacheFactory.provideGrammarCache(preferenceManagerProvider.get(), moshiProvider.get()));
            set.add(ListenCommandFactory.provideListenCommand(activeBookIdProvider.get(), activeBookProvider.get()));
            set.add(ActiveCourseFactory.provideActiveCourse(preferenceManagerProvider.get(), moshiProvider.get()));
            set.add(ShellProvideFactory.proxyProvideShell());
            // WatchDataModule.provideActiveMediaConfig, whose parameters are typed Preference.
            set.add(new city.drill.app.core.part.registry.descriptor.AppPartDescriptor(AppPart.WATCH,
                    activeMediaKeyProvider.get(), activeMediaProvider.get()));
            return set;
        };
        // Both read from the rx.preferences2 manager. The theme goes to styled activities and the
        // referrer to the install referrer component.
        this.appearanceThemeProvider = scoped(ProvidesTaggedItemFactory.create(settingsModule, preferenceManagerProvider));
        this.installReferrerProvider = scoped(ProvidesNameStringFactory.create(settingsModule, preferenceManagerProvider));
        this.eventBusProvider = scoped(ProvidesTaskRunnerFactory.create(appModule));
        // One crash logger, built on first use from the context, goes to the application, the
        // uncaught handler component and the crash report component.
        this.crashLoggerProvider = scoped(() -> new f.f.e.a.a(contextProvider.get()));
        // util.ErrorHandler is the file crypto under the name the loaders use; keyed like AppModule's.
        this.errorHandlerProvider = scoped(() -> new city.drill.app.util.ErrorHandler(contextProvider.get(),
                city.drill.app.util.crypto.SecretStore.getFileKey(contextProvider.get())));
        // The lock and store come first, then TokenModel, SessionModel and AppModel, each passed
        // by value into the next factory. The token and session models share one store and one
        // lock.
        this.storeLockProvider = scoped(city.drill.app.store.LockProviderFactory.create(storeModule));
        this.storeProvider = scoped(city.drill.app.store.StoreProviderFactory.create(storeModule, contextProvider));
        this.tokenModelProvider = scoped(city.drill.app.model.TokenModel_Factory.create(storeProvider, storeLockProvider));
        this.sessionModelProvider = scoped(city.drill.app.model.SessionModel_Factory.create(tokenModelProvider, storeProvider, storeLockProvider));
        this.appModelProvider = scoped(city.drill.app.model.AppModel_Factory.create(tokenModelProvider, sessionModelProvider));
        // Reads the scoped TokenModel, so it must follow it.
        this.billingSessionProvider = scoped(city.drill.app.provider.ProvidesUserDataFactory.create(appModule, tokenModelProvider));
        this.internalReleaseProvider = scoped(city.drill.app.provider.ProvidesVerboseFlagFactory.create(externalModule));
        this.localeStreamProvider = scoped(city.drill.app.provider.ProvidesLocaleFactory.create(appModule, programMessageManagerProvider));
        // Two different classes built from the same three dependencies. Each is scoped on its own,
        // so each class has its own single instance.
        this.dictionaryFileLocatorProvider = scoped(() -> new city.drill.app.dictionary.files.DefaultDictionaryFileLocator(
                moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()));
        this.localDictionaryStoreProvider = scoped(() -> new city.drill.app.dictionary2.LocalDictionaryStore(
                moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()));
        // Only the presenter is scoped. Each of the four lambdas handed to the factory constructs
        // a new manager, loader or saver on every call, reading the shared registry, Moshi, crypto
        // and context at that time.
        this.shellLessonPresenterProvider = scoped(city.drill.app.course.lesson.domain.presenter.LessonPresenterFactory.create(
                () -> new city.drill.app.shell.lesson.global.GlobalLessonManager(apiRegistryProvider.get(), moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()),
                () -> new city.drill.app.shell.lesson.manager.ShellLessonManager(moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()),
                () -> new city.drill.app.shell.lesson.global.GlobalLessonLoader(apiRegistryProvider.get(), moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()),
                () -> new city.drill.app.shell.results.save.ShellResultsSaver(apiRegistryProvider.get(), moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()),
                apiRegistryProvider, moshiProvider, keyedCryptoProvider, contextProvider));
        // Constructor references: each object is created by its no-argument constructor on the
        // first get() and reused afterwards.
        this.activityCallbacksProvider = scoped(ActivityCallbacks::new);
        this.containerFactoryProvider = scoped(city.drill.app.screen.ContainerFactory::new);
        this.dialogContainerFactoryProvider = scoped(city.drill.app.platform.ContainerFactory::new);
    }

    @Override
    public void j(CustomApplication instance) {
        // Each get() here returns the shared instance of a scoped binding, building it on first
        // use. appPartDescriptorSetProvider is unscoped, so every call of this method hands the
        // application a new descriptor set.
        ApplicationBaseInjector.setActivityLifecycleCallbacks(instance, activityCallbacksProvider.get());
        ApplicationInjectors.setCrashLogger(instance, crashLoggerProvider.get());
        ApplicationInjectors.setFeatureFlags(instance, errorPolicyProvider.get());
        ApplicationInjectors.setPicasso(instance, picassoProvider.get());
        ApplicationInjectors.setAnalyticsTracker(instance, analyticsTrackerProvider.get());
        ApplicationInjectors.setEventHandlers(instance, appPartDescriptorSetProvider.get());
        ApplicationInjectors.setMessageFormatter(instance, stringFormatterProvider.get());
        // This is the plain ExternalModule client, not the API client with the auth and version
        // interceptors.
        ApplicationInjectors.setNetworkMonitor(instance, okHttpClientProvider.get());
        ApplicationInjectors.setJobDispatcher(instance, jobDispatcherProvider.get());
        ApplicationInjectors.setEventFormatter(instance, messageFormatterProvider.get());
        ApplicationInjectors.setTagFormatter(instance, intFormatterProvider.get());
        ApplicationInjectors.setKeyMapper(instance, gestureMapperProvider.get());
        ApplicationInjectors.setKeyBooleanMapper(instance, booleanMapperProvider.get());
        ApplicationInjectors.setStringMapper(instance, stringMapperProvider.get());
    }

    @Override
    public void inject(CommonFragmentActivity activity) {
        // Both values are scoped, so every CommonFragmentActivity shares one container factory and
        // one event bus.
        CommonFragmentActivityMembersInjector.injectContainerFactory(activity, containerFactoryProvider.get());
        CommonFragmentActivityMembersInjector.injectEventBus(activity, eventBusProvider.get());
    }

    @Override
    public void injectStyled(CommonStyledFragmentActivity activity) {
        // Only the theme preference is set here; the container factory and event bus are set by
        // inject(CommonFragmentActivity).
        CommonStyledFragmentActivityMembersInjector.injectTheme(activity, appearanceThemeProvider.get());
    }

    @Override
    public void inject(CommonDialogFragment instance) {
        // Dialog fragments get platform.ContainerFactory, a different class from the
        // screen.ContainerFactory that activities receive. Each is scoped separately.
        ResultListenerBinder.setListener(instance, dialogContainerFactoryProvider.get());
    }

    // ---- child components hanging off the root ----

    @Override
    public WelcomeActivityComponent.Builder shellWelcomeComponent() {
        // A new builder on each call. The component it builds keeps no state and injects from the
        // root's providers.
        return new ShellWelcomeActivityComponentBuilder();
    }

    @Override
    public WebComponent.WebComponentBuilder getWebActivityComponent() {
        // Delegates to DaggerApplicationComponentParts with this root. The other Parts-backed
        // builders below follow the same pattern.
        return DaggerApplicationComponentParts.webComponentBuilder(this);
    }

    @Override
    public LessonJobServiceComponent.Builder getLessonServiceComponent() {
        // Both the builder and the component are lambdas. Each inject(...) call reads the root's
        // scoped analytics store, recognition view model and API registry, so every injected
        // service shares those instances.
        return () -> (LessonJobServiceComponent) service -> {
            LessonJobServiceInjector.injectAnalyticsSender(service, analyticsStoreProvider.get());
            LessonJobServiceInjector.injectLessonState(service, recognitionViewModelProvider.get());
            LessonJobServiceInjector.injectServiceFactory(service, apiRegistryProvider.get());
        };
    }

    @Override
    public CrashActivityComponent.Builder getCrashActivityComponent() {
        // Each build creates a new component, and its field initializer builds one
        // ReportErrorViewModel at that moment. The problem fragment and the state fragment
        // injected by the same component therefore share it, while another component gets its own.
        return () -> new CrashActivityComponent() {
            // The saved crash log comes with the screen, so the report builds no log of its own.
            final ReportErrorViewModel reportViewModel = new ReportErrorViewModel(new PrepareReportPresenter(rx.Observable.empty(),
                    apiRegistryProvider.get(), moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()),
                    new SendReportPresenter(apiRegistryProvider.get(), moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()),
                    contextProvider.get());

            @Override
            public void inject(android.app.Activity activity) {
            }

            @Override
            public void inject(ReportProblemFragment fragment) {
                // A new record view model is made per injection. It holds a method reference to
                // the shared report model and calls getRecordingFile on that model whenever it
                // needs the file.
                fragment.setViewModels(reportViewModel, new ReportErrorRecordViewModel(reportViewModel::getRecordingFile, contextProvider.get()));
            }

            @Override
            public void inject(ReportProblemStateFragment fragment) {
                fragment.setViewModel(reportViewModel);
            }

            @Override
            public void inject(MessageDialogFragment fragment) {
            }
        };
    }

    @Override
    public ReferrerReceiverComponent.Factory getInstallReferrerComponent() {
        // Each injection passes the scoped install-referrer preference from the rx.preferences2
        // manager.
        return () -> (ReferrerReceiverComponent) receiver ->
                ReferrerInjections.injectReferrer(receiver, installReferrerProvider.get());
    }

    @Override
    public UncaughtHandlerComponent.ComponentFactory getUncaughtComponent() {
        // The handler receives the same scoped crash logger that the application gets in j(...).
        return () -> (UncaughtHandlerComponent) provider ->
                ComponentInjector.injectComponent(provider, crashLoggerProvider.get());
    }

    @Override
    public MediaSessionComponent.Builder getMediaSessionComponent() {
        return () -> (MediaSessionComponent) service -> {
            // Both managers come from scoped providers, so every media session service gets the
            // same AudioManager and NotificationManagerCompat.
            MediaServiceFieldSetter.setAudioManager(service, audioManagerProvider.get());
            MediaServiceFieldSetter.setNotificationManager(service,
                    (androidx.core.app.NotificationManagerCompat) notificationManagerProvider.get());
        };
    }

    @Override
    public CrashReportComponent.Factory getCrashReportComponent() {
        // The component is the method reference crashLoggerProvider::get itself, so calling it
        // returns the shared scoped crash logger.
        return () -> crashLoggerProvider::get;
    }

    @Override
    public LoginActivityComponent.Builder getAuthorizationComponent() {
        return DaggerApplicationComponentParts.loginComponentBuilder(this);
    }

    @Override
    public RegistrationSetupStateComponent.Builder registrationSetupStateBuilder() {
        return DaggerApplicationComponentParts.wordsRegistrationSetupStateBuilder(this);
    }

    @Override
    public city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent.Builder welcomeActivityComponent() {
        return DaggerApplicationComponentParts.wordsWelcomeBuilder(this);
    }

    @Override
    public WordsStateComponent.WordsStateComponentBuilder wordsStateComponentBuilder() {
        return DaggerApplicationComponentParts.wordsStateBuilder(this);
    }

    @Override
    public WriteFragmentComponent.Builder writeFragmentComponent() {
        return DaggerApplicationComponentParts.writeFragmentBuilder(this);
    }

    @Override
    public WelcomeComponentBuilder getWelcomeActivityComponent() {
        // A new GenericWelcomeComponent per build; like the shell one, it holds no state of its
        // own.
        return () -> new GenericWelcomeComponent();
    }

    @Override
    public GrammarStateComponent.Builder grammarStateComponentBuilder() {
        return DaggerApplicationComponentParts.grammarStateBuilder(this);
    }

    @Override
    public city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent.Builder getWelcomeActivityComponentBuilder() {
        return DaggerApplicationComponentParts.booksWelcomeBuilder(this);
    }

    @Override
    public ReaderStateComponent.ReaderStateComponentBuilder getReaderStateBuilder() {
        return DaggerApplicationComponentParts.readerStateBuilder(this);
    }

    @Override
    public city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder getRegistrationSetupStateFragmentComponentBuilder() {
        return DaggerApplicationComponentParts.booksRegistrationSetupStateBuilder(this);
    }

    @Override
    public WatchStateComponent.Builder watchStateComponentBuilder() {
        return DaggerApplicationComponentParts.watchStateBuilder(this);
    }

    @Override
    public city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent.WelcomeActivityComponentBuilder welcomeActivityComponentBuilder() {
        return DaggerApplicationComponentParts.watchWelcomeBuilder(this);
    }

    @Override
    public RetainedStateComponent.RetainedStateComponentBuilder retainedStateComponentBuilder() {
        return DaggerApplicationComponentParts.watchRetainedStateBuilder(this);
    }

    @Override
    public city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder registrationSetupStateComponentBuilder() {
        return DaggerApplicationComponentParts.shellRegistrationSetupStateBuilder(this);
    }

    @Override
    public ShellStateComponent.Builder shellStateComponentBuilder() {
        return DaggerApplicationComponentParts.shellStateBuilder(this);
    }

    // ---- shared injections used by several child components ----

    /** AbstractWelcomeFragment's fields, the same in every part's welcome component. */
    void injectAbstractWelcomeFragment(AbstractWelcomeFragment fragment) {
        // The token preference comes from the same accessTokenProvider that AuthInterceptor's
        // factory receives. The WelcomeStatusSource is new per injection, built from the shared
        // Moshi, crypto and context.
        WelcomeFragmentSetters.setAccessTokenSource(fragment, accessTokenProvider.get());
        WelcomeFragmentSetters.setViewModel(fragment,
                new WelcomeStatusSource(moshiProvider.get(), keyedCryptoProvider.get(), contextProvider.get()));
    }

    /** MessageDialogFragment has no fields of its own; CommonDialogFragment injects from the root. */
    void injectMessageDialogFragment(MessageDialogFragment fragment) {
    }

    /**
     * applicationModule is required: build() throws IllegalStateException if it was never set.
     * Both setters throw NullPointerException on a null argument.
     */
    private static final class Builder implements ApplicationComponent.Builder {
        private ApplicationModule applicationModule;
        private EmptyModule emptyModule;

        @Override
        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        @Override
        public Builder emptyModule(EmptyModule emptyModule) {
            this.emptyModule = Preconditions.checkNotNull(emptyModule);
            return this;
        }

        @Override
        public ApplicationComponent build() {
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            if (emptyModule == null) {
                this.emptyModule = new EmptyModule();
            }
            return new DaggerApplicationComponent(applicationModule);
        }
    }

    /**
     * build() throws IllegalStateException unless setModule(...) was called first, and
     * setModule(...) rejects null.
     */
    private final class ShellWelcomeActivityComponentBuilder implements WelcomeActivityComponent.Builder {
        private WelcomeActivityModule welcomeActivityModule;

        @Override
        public WelcomeActivityComponent.Builder setModule(WelcomeActivityModule module) {
            this.welcomeActivityModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public WelcomeActivityComponent build() {
            Preconditions.checkBuilderRequirement(welcomeActivityModule, WelcomeActivityModule.class);
            return new ShellWelcomeActivityComponentImpl();
        }
    }

    /**
     * inject(WelcomeActivity) sets nothing. The fragment methods go to the root's shared helpers,
     * so this part's welcome fragments get the same fields as every other part's.
     */
    private final class ShellWelcomeActivityComponentImpl implements WelcomeActivityComponent {
        @Override
        public void inject(WelcomeActivity activity) {
        }

        @Override
        public void inject(AbstractWelcomeFragment fragment) {
            injectAbstractWelcomeFragment(fragment);
        }

        @Override
        public void inject(MessageDialogFragment fragment) {
            injectMessageDialogFragment(fragment);
        }
    }

    /** The write part's welcome component: a welcome screen for any activity. */
    private final class GenericWelcomeComponent implements city.drill.app.injection.component.ActivityComponent<Object>,
            AbstractWelcomeFragment.WelcomeFragmentInjector, MessageDialogFragment.MessageDialogInjector {
        /**
         * Accepts any activity type and sets nothing on it; only the two fragment types receive
         * fields.
         */
        @Override
        public void inject(Object activity) {
        }

        @Override
        public void inject(AbstractWelcomeFragment fragment) {
            injectAbstractWelcomeFragment(fragment);
        }

        @Override
        public void inject(MessageDialogFragment fragment) {
            injectMessageDialogFragment(fragment);
        }
    }
}
