/*
 * Builds the dependency graph for the watch screens from the root DaggerApplicationComponent.
 * StateBuilder takes a WatchStateModule and creates State, whose constructor reads a parent id, an
 * AppPart and a standalone flag from that module. It then wires settings, media lists, billing,
 * lesson loading, progress saving and results, and gathers them into one
 * RegistrationSetupPresenter provider. Where two implementations are given, they are passed in
 * wrapped form to a module factory together with the flag, which is read only when the enclosing
 * lambda runs. State injects WatchStateFragment and hands out builders for Activity, an inner
 * class whose injections reuse State's providers.
 */
package city.drill.app;

import android.content.Context;

import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;
import city.drill.app.feature.profile.edit.model.ProfileUpdater;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModelFactory;
import city.drill.app.features.watch.media.di.WatchMediaModule;
import city.drill.app.features.watch.media.di.WatchedMediaFactory;
import city.drill.app.features.watch.media.di.presenter.RetainedMediaPresenter;
import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenter;
import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenterFactory;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaMenuPresenter;
import city.drill.app.general.learning.main.ui.fragment.LessonFragmentMembers;
import city.drill.app.general.learning.main.ui.fragment.ShellFragmentMembers;
import city.drill.app.general.learning.main.ui.fragment.StateFragmentMembers;
import city.drill.app.general.messagedialog.ui.fragment.MessageDialogFragment;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionBinder;
import city.drill.app.general.payment.tariff.ui.fragment.TariffSelectionFragment;
import city.drill.app.general.profile.ui.fragment.ProfileEditFragment;
import city.drill.app.general.profile.ui.fragment.ProfileEditInjector;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragmentBinder;
import city.drill.app.general.web.ui.fragment.WebFragment;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.lesson.fetch.GlobalLessonLoader;
import city.drill.app.lesson.fetch.LessonRetainedLoader;
import city.drill.app.lesson.fetch.LessonSessionCoordinator;
import city.drill.app.lesson.fetch.MarkupRetainedLoader;
import city.drill.app.lesson.fetch.MediaRetainedLoader;
import city.drill.app.lesson.fetch.NextLessonLoader;
import city.drill.app.lesson.fetch.PlayerRetainedLoader;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.lesson.results2.LessonResultSender;
import city.drill.app.media.watch.ui.help.presenter.WatchHelpPresenter;
import city.drill.app.parentscoped.ParentPresenter;
import city.drill.app.part.AppPart;
import city.drill.app.playback.viewmodel.PrepareReportPresenter;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.playback.viewmodel.SendReportPresenter;
import city.drill.app.presenter.CombinedPresenter;
import city.drill.app.presenter.DetailPresenter;
import city.drill.app.presenter.ListPresenter;
import city.drill.app.provider.AppModule;
import city.drill.app.provider.ProvideMediaPlayerControllerFactory;
import city.drill.app.rate.di.RateAppModule;
import city.drill.app.rate.di.RateAppModule_Factory;
import city.drill.app.registration.setup.RegistrationSetupPresenter;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.screens.learning.media.list.presenter.MediaRepository;
import city.drill.app.screens.learning.media.list.presenter.SaveMediaListTask;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;
import city.drill.app.screens.learning.program.selection.viewmodel.ParentScopedItem;
import city.drill.app.settings.di.CurrentLearningProgramFactory;
import city.drill.app.settings.di.SettingsModule;
import city.drill.app.settings.di.SubtitlesSizeFactory;
import city.drill.app.settings.volume.VolumeController;
import city.drill.app.settings.watch.SubtitlesSettingsPresenterFactory;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.presenter.TariffSelectionPresenter;
import city.drill.app.theme.media.di.ThemeMediaLoader;
import city.drill.app.video.VideoPresenter;
import city.drill.app.watch.commands.favourite.FavouriteCommandsFactory;
import city.drill.app.watch.commands.favourite.FavouritePreferencesFactory;
import city.drill.app.watch.commands.favourite.WatchFavouriteCommandsModule;
import city.drill.app.watch.commands.list.WatchCommandFactory;
import city.drill.app.watch.commands.list.WatchCommandList;
import city.drill.app.watch.commands.list.WatchCommandListFactory;
import city.drill.app.watch.data.repository.WatchSettingsRepository;
import city.drill.app.watch.lesson.loader.RetainedWatchLessonLoader;
import city.drill.app.watch.lesson.loader.WatchLessonApi;
import city.drill.app.watch.lesson.loader.WatchLessonLoader;
import city.drill.app.watch.lesson.presenter.SubtitledLessonPresenter;
import city.drill.app.watch.main.commands.ui.fragment.WatchCommandsFragment;
import city.drill.app.watch.main.commands.ui.fragment.WatchCommandsFragmentInjector;
import city.drill.app.general.learning.commands.ui.fragment.CommandsFragmentAdapterSetter;
import city.drill.app.general.learning.commands.ui.fragment.FavouriteCommandsAdapterSetter;
import city.drill.app.command.favourite.CommandItemAdapter;
import city.drill.app.command.favourite.FavouriteCommandItem;
import city.drill.app.watch.main.commands.ui.fragment.WatchFavouriteCommandsFragment;
import city.drill.app.watch.main.commands.ui.fragment.WatchFavouriteCommandsFragmentInjector;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.help.ui.fragment.HelpFragment;
import city.drill.app.watch.main.help.ui.fragment.HelpFragmentInjector;
import city.drill.app.watch.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.watch.main.learningprogram.ui.fragment.LearningProgramSelectionFragmentInjector;
import city.drill.app.watch.main.media.ui.fragment.MediaSelectionFragment;
import city.drill.app.watch.main.media.ui.fragment.MediaSelectionFragmentInjector;
import city.drill.app.watch.main.menu.media.ui.fragment.MediaMenuSelectionFragment;
import city.drill.app.watch.main.menu.media.ui.fragment.MediaMenuSelectionFragmentInjector;
import city.drill.app.watch.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragment;
import city.drill.app.watch.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragmentInjector;
import city.drill.app.watch.main.settings.ui.fragment.SubtitlesSizeFragment;
import city.drill.app.watch.main.settings.ui.fragment.SubtitlesSizeFragmentInjector;
import city.drill.app.watch.main.settings.ui.fragment.WatchSettingsFragment;
import city.drill.app.watch.main.settings.ui.fragment.WatchSettingsFragmentInjector;
import city.drill.app.watch.main.ui.activity.WatchActivityComponent;
import city.drill.app.watch.main.ui.activity.WatchActivityHolder;
import city.drill.app.watch.main.ui.fragment.BaseWatchFragment;
import city.drill.app.watch.main.ui.fragment.ProvideApiFactory;
import city.drill.app.watch.main.ui.fragment.ProvideBillingTrackerFactory;
import city.drill.app.watch.main.ui.fragment.ProvideDeliveryStatusFactory;
import city.drill.app.watch.main.ui.fragment.ProvideFileChooserFactory;
import city.drill.app.watch.main.ui.fragment.ProvideParentIdFactory;
import city.drill.app.watch.main.ui.fragment.ProvideStandaloneFactory;
import city.drill.app.watch.main.ui.fragment.ProvideStatusSelectorFactory;
import city.drill.app.watch.main.ui.fragment.ProvideTrackerFactory;
import city.drill.app.watch.main.ui.fragment.ProvideUnitSelectorFactory;
import city.drill.app.watch.main.ui.fragment.ProvideWatchEventsFactory;
import city.drill.app.watch.main.ui.fragment.ProvideWatchSourceFactory;
import city.drill.app.watch.main.ui.fragment.RxBillingFactory;
import city.drill.app.watch.main.ui.fragment.SubscriptionsFactory;
import city.drill.app.watch.main.ui.fragment.WatchFragmentInjector;
import city.drill.app.watch.main.ui.fragment.WatchListFactory;
import city.drill.app.watch.main.ui.fragment.WatchStateComponent;
import city.drill.app.watch.main.ui.fragment.WatchStateFragment;
import city.drill.app.watch.main.ui.fragment.WatchStateFragmentInjector;
import city.drill.app.watch.main.ui.fragment.WatchStateModule;
import city.drill.app.watch.settings.WatchSettingsPresenter;
import city.drill.app.watch.settings.loader.GlobalSettingsLoader;
import city.drill.app.watch.settings.loader.WatchSettingsDbLoader;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.watch.settings.presenter.WatchSettingsPresenterFactory;

import dagger.internal.Preconditions;

import static city.drill.app.DaggerApplicationComponent.scoped;

/**
 * The watch part of DaggerApplicationComponent: WatchStateComponent (retained with its fragment)
 * and the WatchActivityComponent it hands out. Each binding picks the standalone or the shell
 * implementation through the WatchStateModule factories, as the module does.
 */
final class DaggerApplicationComponentWatch {

    /**
     * Private and never called inside the class, so nothing creates an instance; the class only
     * groups the nested builder and components.
     */
    private DaggerApplicationComponentWatch() {
    }

    /**
     * Needs exactly one WatchStateModule before build. The root passed in is the component whose
     * provider fields State reads.
     */
    static final class StateBuilder implements WatchStateComponent.Builder {
        private final DaggerApplicationComponent root;
        private WatchStateModule module;

        StateBuilder(DaggerApplicationComponent root) {
            this.root = root;
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null right away. So a later
         * build failure means the setter was never called.
         */
        @Override
        public StateBuilder module(WatchStateModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException when module is still null. Each
         * successful call returns a new State with its own providers.
         */
        @Override
        public WatchStateComponent build() {
            Preconditions.checkBuilderRequirement(module, WatchStateModule.class);
            return new State(root, module);
        }
    }

    /**
     * Fields hold the providers that inject methods and Activity read after construction. The
     * lesson loaders, tariff presenter, results sender and similar pieces stay constructor locals
     * and reach the screens only through presenterProvider.
     */
    static final class State implements WatchStateComponent {
        final DaggerApplicationComponent root;
        final WatchStateModule module;
        final k.a.a<Context> contextProvider;
        final k.a.a<String> parentIdProvider;
        final k.a.a<AppPart> appPartProvider;
        final k.a.a<Boolean> standaloneProvider;
        final k.a.a<com.f2prateek.rx.preferences2.Preference<Integer>> subtitlesSizeProvider;
        final k.a.a<com.f2prateek.rx.preferences2.Preference<java.util.Set<String>>> favouritePreferencesProvider;
        final k.a.a<WatchCommandList> watchCommandListProvider;
        final k.a.a<WatchSettingsStore> watchSettingsStoreProvider;
        final k.a.a<io.reactivex.Observable<GlobalSettings>> watchEventsProvider;
        final k.a.a<RetainedMediaPresenter> retainedMediaPresenterProvider;
        final k.a.a<MediaRepository> mediaRepositoryProvider;
        final k.a.a<SelectMediaMenuPresenter> selectMediaMenuPresenterProvider;
        final k.a.a<ScopedMediaListPresenter> scopedMediaListPresenterProvider;
        final k.a.a<RxBilling> rxBillingProvider;
        final k.a.a<BasePurchaseViewModel> purchaseViewModelProvider;
        final k.a.a<RegistrationSetupPresenter> presenterProvider;

        /**
         * A lambda that names a final field compiles only if that field is assigned above it. That
         * is why contextProvider, parentIdProvider, appPartProvider and standaloneProvider come
         * first. Lambdas are only created here and their bodies run later. The create calls on
         * lines that end in ::get, however, execute during construction.
         */
        State(DaggerApplicationComponent root, WatchStateModule module) {
            this.root = root;
            this.module = module;
            // Reuses the root's context provider, so every object here takes its Context from the
            // same source.
            this.contextProvider = root.contextProvider;
            // These three values come from the module. AppPart and parent id need only the module,
            // while the standalone flag also needs a Context.
            this.parentIdProvider = scoped(() -> ProvideParentIdFactory.proxyProvideParentId(module));
            this.appPartProvider = scoped(() -> ProvideWatchSourceFactory.proxyProvideWatchSource(module));
            this.standaloneProvider = scoped(() -> ProvideStandaloneFactory.proxyProvideStandalone(module, contextProvider.get()));
            // One SettingsModule instance backs both the subtitle size preference and the current
            // learning program preference below.
            SettingsModule settingsModule = new SettingsModule();
            this.subtitlesSizeProvider = scoped(() -> SubtitlesSizeFactory.provideSubtitlesSize(settingsModule,
                    root.preferenceManagerProvider.get()));
            // A local provider whose only reader is the WatchSettingsPresenter built inside
            // presenterProvider. It takes the root preference manager and moshi.
            k.a.a<com.f2prateek.rx.preferences2.Preference<city.drill.app.actions.MessageType>> currentLearningProgramProvider = scoped(() ->
                    CurrentLearningProgramFactory.provideCurrentLearningProgram(settingsModule,
                            root.preferenceManagerProvider.get(), root.moshiProvider.get()));
            // One WatchFavouriteCommandsModule instance backs both the favourite preferences and
            // the favourite commands built from them.
            WatchFavouriteCommandsModule favouriteModule = new WatchFavouriteCommandsModule();
            // The same favourite preference provider feeds the command list below and the
            // WatchCommandsFragment injection.
            this.favouritePreferencesProvider = scoped(() -> FavouritePreferencesFactory.provideFavouritePreferences(favouriteModule,
                    root.preferenceManagerProvider.get()));
            // WatchCommandListFactory.create runs now, during construction, and scoped receives a
            // reference to that result's get method. The inner lambda reads
            // favouritePreferencesProvider only when it is invoked.
            this.watchCommandListProvider = scoped(WatchCommandListFactory.create(() -> FavouriteCommandsFactory.provideFavouriteCommands(
                    favouriteModule, favouritePreferencesProvider.get()))::get);

            // Settings of the part: the file store under the server loader, and the stream of updates.
            this.watchSettingsStoreProvider = scoped(() -> new WatchSettingsStore(new WatchSettingsDbLoader(appPartProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The module builds the events stream from the settings store. The same provider feeds
            // the WatchSettingsPresenter in presenterProvider and the settings fragment's
            // presenter.
            this.watchEventsProvider = scoped(() -> ProvideWatchEventsFactory.proxyProvideWatchEvents(module, watchSettingsStoreProvider.get()));

            // Media list and menu.
            this.retainedMediaPresenterProvider = scoped(() -> new RetainedMediaPresenter(root.activeMediaProvider.get(),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The repository wraps the retained media presenter. The list presenter below also
            // receives that presenter directly, so it reaches it by two paths from the same
            // provider.
            this.mediaRepositoryProvider = scoped(() -> new MediaRepository(retainedMediaPresenterProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The media menu presenter reads the repository. The list presenter below and
            // MediaMenuSelectionFragment both use this provider.
            this.selectMediaMenuPresenterProvider = scoped(() -> new SelectMediaMenuPresenter(parentIdProvider.get(),
                    mediaRepositoryProvider.get(), contextProvider.get()));
            // Each time this lambda body runs, a new SaveMediaListTask is created. The repository,
            // menu and retained-media objects come from the shared providers above.
            this.scopedMediaListPresenterProvider = scoped(() -> new ScopedMediaListPresenter(parentIdProvider.get(),
                    mediaRepositoryProvider.get(), new SaveMediaListTask(root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get()), selectMediaMenuPresenterProvider.get(), retainedMediaPresenterProvider.get(), contextProvider.get()));
            // A local profile loader. It feeds both the profile stream below and
            // RegistrationSetupPresenter directly.
            k.a.a<ProfileDataLoader> profileDataLoaderProvider = scoped(() -> new ProfileDataLoader(root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The module turns the loader into a stream of ProfileData. Only the watch menu
            // presenter reads it, through the adapting lambda on the next line.
            k.a.a<io.reactivex.Flowable<ProfileData>> profileProvider = scoped(() -> ProvideApiFactory.proxyProvideApi(module,
                    profileDataLoaderProvider.get()));
            // RetainedWatchMenuPresenterFactory.create runs during construction with providers,
            // not values. The lambda around profileProvider.get lets the factory receive that
            // provider in the form it accepts.
            k.a.a<RetainedWatchMenuPresenter> menuPresenterProvider = scoped(RetainedWatchMenuPresenterFactory.create(parentIdProvider,
                    () -> profileProvider.get(), scopedMediaListPresenterProvider, standaloneProvider, contextProvider)::get);

            // Billing and tariffs: the watch managers when standalone, the shell ones inside the shell.
            this.rxBillingProvider = scoped(() -> RxBillingFactory.provideRxBilling(module, contextProvider.get()));
            // Both managers are passed in, each built lazily inside its own lambda and wrapped by
            // g.c.b.a, and the module factory chooses between them using the flag. The fully
            // qualified PurchaseManager name is the watch one, alongside the imported
            // ShellPurchaseManager.
            this.purchaseViewModelProvider = scoped(() -> ProvideBillingTrackerFactory.proxyProvideBillingTracker(module, standaloneProvider.get(),
                    g.c.b.a(() -> new city.drill.app.watch.payment.purchase.PurchaseManager(rxBillingProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())),
                    g.c.b.a(() -> new ShellPurchaseManager(rxBillingProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            // Both tariff candidates take purchaseViewModelProvider, so whichever the module
            // returns shares its purchase model with TariffSelectionPresenter in Activity.
            k.a.a<BaseTariffPresenter> tariffPresenterProvider = scoped(() -> ProvideTrackerFactory.proxyProvideTracker(module, standaloneProvider.get(),
                    g.c.b.a(() -> new city.drill.app.watch.payment.tariff.TariffManager(purchaseViewModelProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())),
                    g.c.b.a(() -> new ShellTariffPresenter(purchaseViewModelProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));

            // Lesson loading: the standalone loaders or the shell-driven ones, picked by the module.
            k.a.a<LessonPresenter> shellLessonProvider = root.shellLessonPresenterProvider;
            // The theme media loader is shared by the lesson loader, the markup loader and
            // RegistrationSetupPresenter.
            k.a.a<ThemeMediaLoader> themeMediaLoaderProvider = scoped(() -> new ThemeMediaLoader(root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The lesson loader is shared by the session coordinator and the player loader below.
            k.a.a<LessonRetainedLoader> lessonRetainedLoaderProvider = scoped(() -> new LessonRetainedLoader(appPartProvider.get(),
                    themeMediaLoaderProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get()));
            // The standalone candidate uses the keyed crypto service. The shell candidate uses the
            // root LessonPresenter and error handler instead.
            k.a.a<city.drill.app.lesson.loader.LessonManagerLoader<city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings, LessonSource>> unitSelectorProvider =
                    scoped(() -> ProvideUnitSelectorFactory.proxyProvideUnitSelector(module, standaloneProvider.get(),
                            g.c.b.a(() -> new MediaRetainedLoader(appPartProvider.get(), root.apiRegistryProvider.get(),
                                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())),
                            g.c.b.a(() -> new RetainedWatchLessonLoader(shellLessonProvider.get(), appPartProvider.get(),
                                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get()))));
            // The coordinator combines the unit selector, the lesson loader, two more module
            // choices (status selector and delivery status) and a MarkupRetainedLoader. That
            // markup loader is constructed directly each time this lambda body runs.
            k.a.a<LessonSessionCoordinator> sessionCoordinatorProvider = scoped(() -> new LessonSessionCoordinator(unitSelectorProvider.get(),
                    lessonRetainedLoaderProvider.get(),
                    ProvideStatusSelectorFactory.proxyProvideStatusSelector(module, standaloneProvider.get(),
                            g.c.b.a(() -> new GlobalLessonLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(),
                                    root.keyedCryptoProvider.get(), contextProvider.get())),
                            g.c.b.a(() -> new WatchLessonLoader(shellLessonProvider.get(), appPartProvider.get(),
                                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get()))),
                    ProvideDeliveryStatusFactory.proxyProvideDeliveryStatus(module, standaloneProvider.get(),
                            g.c.b.a(() -> new NextLessonLoader(appPartProvider.get(), root.apiRegistryProvider.get(),
                                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())),
                            g.c.b.a(() -> new WatchLessonApi(appPartProvider.get(), root.apiRegistryProvider.get(),
                                    root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get()))),
                    new MarkupRetainedLoader(appPartProvider.get(), themeMediaLoaderProvider.get(), root.apiRegistryProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Reads the same unitSelectorProvider and lessonRetainedLoaderProvider as the
            // coordinator, so both work from the same providers.
            k.a.a<PlayerRetainedLoader> playerRetainedLoaderProvider = scoped(() -> new PlayerRetainedLoader(appPartProvider.get(),
                    unitSelectorProvider.get(), lessonRetainedLoaderProvider.get(), root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));

            // Progress saving and results: local when standalone, through the shell otherwise.
            k.a.a<CombinedPresenter> combinedPresenterProvider = scoped(() -> new CombinedPresenter(appPartProvider.get(), parentIdProvider.get(),
                    SubscriptionsFactory.provideSubscriptions(module, standaloneProvider.get(),
                            g.c.b.a(() -> new ListPresenter(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                                    root.keyedCryptoProvider.get(), contextProvider.get())),
                            g.c.b.a(() -> new ParentPresenter(shellLessonProvider.get(), appPartProvider.get(), parentIdProvider.get(),
                                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))),
                    new DetailPresenter(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // WatchListFactory picks the results sender. Its shell candidate, the fully qualified
            // WatchPresenter, uses the root LessonPresenter and error handler instead of the keyed
            // crypto service.
            k.a.a<city.drill.app.lesson.send.ResultsSender<city.drill.app.watch.main.data.api.lesson.WatchLessonResults>> resultsSenderProvider =
                    scoped(() -> WatchListFactory.provideWatchList(module, standaloneProvider.get(),
                            g.c.b.a(() -> new LessonResultSender(appPartProvider.get(), root.apiRegistryProvider.get(),
                                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())),
                            g.c.b.a(() -> new city.drill.app.watch.presenter.WatchPresenter(shellLessonProvider.get(), appPartProvider.get(),
                                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));

            // The same report shape as the shell, except that the file source given to
            // PrepareReportPresenter comes from ProvideFileChooserFactory on this module.
            k.a.a<ReportErrorViewModel> reportErrorViewModelProvider = scoped(() -> new ReportErrorViewModel(
                    new PrepareReportPresenter(ProvideFileChooserFactory.proxyProvideFileChooser(module, root.crashLoggerProvider.get()),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new SendReportPresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    contextProvider.get()));

            // This gathers nearly every provider above into one presenter, and it is the only
            // consumer of most of the locals. Several pieces are constructed directly inside the
            // lambda, including the ResourceLoader, the settings loaders, VolumeController, the
            // translation and video presenters and the invitation and token view models, so they
            // are built whenever its body runs. The LessonPresenter here is the fully qualified
            // presenter5 class. The imported LessonPresenter name refers to the root's type.
            this.presenterProvider = scoped(() -> new RegistrationSetupPresenter(parentIdProvider.get(), contextProvider.get(),
                    new ResourceLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.programMessageManagerProvider.get(),
                    new city.drill.app.lesson.presenter5.LessonPresenter(parentIdProvider.get(), new SubtitledLessonPresenter(subtitlesSizeProvider.get())),
                    profileDataLoaderProvider.get(),
                    new GlobalSettingsLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    scopedMediaListPresenterProvider.get(),
                    new WatchSettingsRepository(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    new VolumeController(root.audioManagerProvider.get(), contextProvider.get()),
                    resultsSenderProvider.get(), sessionCoordinatorProvider.get(), themeMediaLoaderProvider.get(),
                    playerRetainedLoaderProvider.get(), combinedPresenterProvider.get(), watchSettingsStoreProvider.get(),
                    new ApiDictionaryLoader(appPartProvider.get(), root.localDictionaryStoreProvider.get(), root.apiRegistryProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.localDictionaryStoreProvider.get(), root.analyticsStoreProvider.get(),
                    new WatchSettingsPresenter(watchEventsProvider.get(), currentLearningProgramProvider.get(),
                            ProvideMediaPlayerControllerFactory.provideMediaPlayerController(new AppModule(), root.preferencesStoreProvider.get()),
                            contextProvider.get()),
                    menuPresenterProvider.get(),
                    new InvitationCodePresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new AuthorizationTokenViewModel(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    tariffPresenterProvider.get(), purchaseViewModelProvider.get(), reportErrorViewModelProvider.get(),
                    watchCommandListProvider.get(),
                    new AdvancedTranslationViewModel(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new VideoPresenter(contextProvider.get()),
                    DaggerApplicationComponentParts.newLogoutUseCase(root),
                    root.languageRxProvider.get(), root.activeMediaKeyProvider.get(), standaloneProvider.get()));
        }

        /**
         * Sets the members shared by state fragments. The fragment then receives presenterProvider
         * wrapped by g.c.b.a, and this method does not call get on it.
         */
        @Override
        public void inject(WatchStateFragment fragment) {
            StateFragmentMembers.injectThemeStore(fragment, root.appearanceThemeProvider.get());
            StateFragmentMembers.injectAppContext(fragment, contextProvider.get());
            StateFragmentMembers.injectRouter(fragment, root.moshiProvider.get());
            WatchStateFragmentInjector.setStateListener(fragment, g.c.b.a(presenterProvider));
            // Hands over the module's standalone flag value, obtained by calling get here.
            WatchStateFragmentInjector.setStateEnabled(fragment, standaloneProvider.get());
            // No learning unit is handed in from outside, so a pick request shows the selection.
            WatchStateFragmentInjector.setStateRetained(fragment, false);
        }

        /**
         * Returns a new anonymous builder per call. module must receive a non-null
         * WatchActivityHolder before build.
         */
        @Override
        public WatchActivityComponent.Builder builder() {
            return new WatchActivityComponent.Builder() {
                // build only checks that this holder is set. Activity is created without it and
                // reads State's fields.
                private WatchActivityHolder holder;

                @Override
                public WatchActivityComponent.Builder module(WatchActivityHolder holder) {
                    this.holder = Preconditions.checkNotNull(holder);
                    return this;
                }

                @Override
                public WatchActivityComponent build() {
                    Preconditions.checkBuilderRequirement(holder, WatchActivityHolder.class);
                    return new Activity();
                }
            };
        }

        /**
         * This is an inner class, so every Activity built from one State shares that State's
         * providers.
         */
        final class Activity implements WatchActivityComponent {
            @Override
            public void inject(Object activity) {
            }

            @Override
            public void inject(ReportProblemStateFragment fragment) {
                // Calls get on presenterProvider and passes the presenter's storage, as the shell
                // does with its view model.
                fragment.setViewModel(presenterProvider.get().getStorage());
            }

            @Override
            public void inject(ReportProblemFragment fragment) {
                // The method reference evaluates getStorage() once, when it is created. The record
                // view model keeps that storage object and later calls getRecordingFile on it.
                fragment.setViewModels(presenterProvider.get().getStorage(), new ReportErrorRecordViewModel(
                        presenterProvider.get().getStorage()::getRecordingFile, contextProvider.get()));
            }

            /**
             * The base members match the shell fragment's. The watch-specific ones follow: the
             * rate-app flag, the standalone flag, the watched media preference and the wrapped
             * presenterProvider.
             */
            @Override
            public void inject(BaseWatchFragment fragment) {
                ShellFragmentMembers.injectThemeProvider(fragment, root.appearanceThemeProvider.get());
                ShellFragmentMembers.injectStringStore(fragment, root.languageRxProvider.get());
                ShellFragmentMembers.injectAudioManager(fragment, root.audioManagerProvider.get());
                ShellFragmentMembers.injectEventBus(fragment, root.eventBusProvider.get());
                ShellFragmentMembers.injectErrorPolicy(fragment, root.errorPolicyProvider.get());
                ShellFragmentMembers.injectPowerManager(fragment, root.powerManagerProvider.get());
                ShellFragmentMembers.injectTelephonyManager(fragment, root.telephonyManagerProvider.get());
                // A new RateAppModule is created per inject, and the flag is read from the root
                // preferences store.
                LessonFragmentMembers.injectRateAppRequested(fragment, RateAppModule_Factory.proxyProvideRateAppRequested(
                        new RateAppModule(), root.preferencesStoreProvider.get()));
                WatchFragmentInjector.setStandalone(fragment, standaloneProvider.get());
                // A new WatchMediaModule is created per inject. It derives the selected-files
                // value from the root preference manager.
                WatchFragmentInjector.setSelectedFiles(fragment, WatchedMediaFactory.proxyWatchedMedia(new WatchMediaModule(),
                        root.preferenceManagerProvider.get()));
                // This fragment is given the same presenterProvider field that WatchStateFragment
                // receives, wrapped by g.c.b.a.
                WatchFragmentInjector.setPresenterProvider(fragment, g.c.b.a(presenterProvider));
            }

            @Override
            public void inject(MessageDialogFragment fragment) {
            }

            @Override
            public void inject(TranslationDetailsFragment fragment) {
                // Depends on nothing from State; the presenter comes from a static factory on
                // every inject.
                TranslationDetailsFragmentBinder.setPresenter(fragment, DefaultTranslationViewModelFactory.newInstance());
            }

            @Override
            public void inject(MediaSelectionFragment fragment) {
                // Gets the same list presenter provider that RegistrationSetupPresenter receives,
                // so the fragment and the state presenter read one source.
                MediaSelectionFragmentInjector.setPresenter(fragment, scopedMediaListPresenterProvider.get());
            }

            @Override
            public void inject(MediaMenuSelectionFragment fragment) {
                // Gets the menu presenter provider that the list presenter also depends on.
                MediaMenuSelectionFragmentInjector.setPresenter(fragment, selectMediaMenuPresenterProvider.get());
            }

            @Override
            public void injectFragment(WatchFavouriteCommandsFragment fragment) {
                // The cache comes from the shared command list provider, while a new presenter and
                // a new CommandItemAdapter are created per inject.
                WatchFavouriteCommandsFragmentInjector.setFavouriteCommandsCache(fragment, watchCommandListProvider.get());
                WatchFavouriteCommandsFragmentInjector.setPresenter(fragment, WatchCommandFactory.create());
                FavouriteCommandsAdapterSetter.setFavouriteAdapter(fragment, new CommandItemAdapter());
            }

            @Override
            public void injectFragment(WatchCommandsFragment fragment) {
                // The command list provider serves here as the presenter, and the favourite
                // preference is passed alongside it. The adapter is a new FavouriteCommandItem on
                // each call.
                WatchCommandsFragmentInjector.setPresenter(fragment, watchCommandListProvider.get());
                WatchCommandsFragmentInjector.setFavouriteCommands(fragment, favouritePreferencesProvider.get());
                CommandsFragmentAdapterSetter.setCommandsAdapter(fragment, new FavouriteCommandItem());
            }

            @Override
            public void inject(WatchSettingsFragment fragment) {
                // A new ParentScopedItem is built from the parent id and the root internal-release
                // value and handed in as the settings storage.
                WatchSettingsFragmentInjector.setSettingsStorage(fragment, new ParentScopedItem(parentIdProvider.get(),
                        root.internalReleaseProvider.get()));
                // The factory is named in full because the imported WatchSettingsPresenterFactory,
                // used for LearningProgramSettingsFragment, is a different class. It combines the
                // events stream, the subtitle size preference and the settings store.
                WatchSettingsFragmentInjector.setPresenter(fragment, city.drill.app.settings.watch.WatchSettingsPresenterFactory.create(
                        watchEventsProvider.get(), subtitlesSizeProvider.get(), watchSettingsStoreProvider.get()));
            }

            @Override
            public void inject(SubtitlesSizeFragment fragment) {
                // The subtitle size preference is the one from the shared SettingsModule. The
                // presenter is created anew from the parent id.
                SubtitlesSizeFragmentInjector.setSubtitlesSizeSetting(fragment, subtitlesSizeProvider.get());
                SubtitlesSizeFragmentInjector.setPresenter(fragment, SubtitlesSettingsPresenterFactory.create(parentIdProvider.get()));
            }

            @Override
            public void inject(LearningProgramSettingsFragment fragment) {
                // The imported WatchSettingsPresenterFactory takes the parent id and the shared
                // settings store.
                LearningProgramSettingsFragmentInjector.setPresenter(fragment,
                        WatchSettingsPresenterFactory.create(parentIdProvider.get(), watchSettingsStoreProvider.get()));
            }

            @Override
            public void inject(LearningProgramSelectionFragment fragment) {
                // The settings store serves as the interactor. A new ParentScopedItem, built the
                // same way as for WatchSettingsFragment, serves as the presenter.
                LearningProgramSelectionFragmentInjector.setInteractor(fragment, watchSettingsStoreProvider.get());
                LearningProgramSelectionFragmentInjector.setPresenter(fragment, new ParentScopedItem(parentIdProvider.get(),
                        root.internalReleaseProvider.get()));
            }

            @Override
            public void inject(TariffSelectionFragment fragment) {
                TariffSelectionBinder.setLocaleProvider(fragment, root.localeStreamProvider.get());
                // TariffSelectionPresenter shares purchaseViewModelProvider with the tariff
                // presenter chosen in the constructor.
                TariffSelectionBinder.setTariffService(fragment, new TariffSelectionPresenter(parentIdProvider.get(), purchaseViewModelProvider.get()));
            }

            @Override
            public void inject(HelpFragment fragment) {
                // The help screen's presenter is a new WatchHelpPresenter built from the parent
                // id.
                HelpFragmentInjector.setPresenter(fragment, new WatchHelpPresenter(parentIdProvider.get()));
            }

            @Override
            public void attachFragment(WebFragment fragment) {
                // Delegates to the shared helper with the root, the same call the shell Activity
                // makes.
                DaggerApplicationComponentParts.injectWebFragment(root, fragment);
            }

            @Override
            public void inject(ProfileEditFragment fragment) {
                // A new ProfileUpdater is built per inject from the same four root services the
                // other network-backed objects use.
                ProfileEditInjector.injectViewModel(fragment, new ProfileEditViewModel(parentIdProvider.get(),
                        new ProfileUpdater(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            }
        }
    }
}
