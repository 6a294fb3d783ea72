/*
 * Builds the dependency graph for the shell screens from the root DaggerApplicationComponent.
 * StateBuilder takes a ShellStateModule and creates State. State's constructor combines the root's
 * provider fields with that module, and the chain ends in one LessonShellViewModel provider that
 * draws in the menu, billing, tariff, report, logout and schedule pieces. State injects
 * ShellStateFragment itself and hands out builders for Activity, an inner class that reuses
 * State's providers and builds most per-screen presenters afresh on each inject call.
 */
package city.drill.app;

import android.content.Context;

import city.drill.app.audio.provider.AudioVolumeProvider;
import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.appearance.selection.model.AppearanceThemeSelectionModel;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.course.lesson.help.menu.item.ShellHelpMenuItem;
import city.drill.app.dictionary.words.LearnedWordsDictionaryWorker;
import city.drill.app.dictionary.words.WordsDictionaryWorker;
import city.drill.app.feature.lesson.viewmodel.LessonShellViewModel;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;
import city.drill.app.feature.profile.edit.model.ProfileUpdater;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModelFactory;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragmentInjector;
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
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.logout.LogoutUseCaseFactory;
import city.drill.app.playback.viewmodel.PrepareReportPresenter;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.SendReportPresenter;
import city.drill.app.progress.viewmodel.ShellMenuPresenter;
import city.drill.app.progress.viewmodel.ShellMenuPresenterFactory;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.schedule.data.ScheduleRepository;
import city.drill.app.shell.main.applicationselection.ui.fragment.ApplicationSelectionFragment;
import city.drill.app.shell.main.help.ui.fragment.HelpFragment;
import city.drill.app.shell.main.help.ui.fragment.HelpFragmentBinder;
import city.drill.app.shell.main.taskselection.ui.fragment.TaskSelectionFragment;
import city.drill.app.shell.main.taskselection.ui.fragment.TaskSelectionFragmentInjector;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.main.ui.activity.ShellActivityComponent;
import city.drill.app.shell.main.ui.activity.ShellActivityModule;
import city.drill.app.shell.main.ui.fragment.BillingRepositoryFactory;
import city.drill.app.shell.main.ui.fragment.FileCacheFactory;
import city.drill.app.shell.main.ui.fragment.ParentIdFactory;
import city.drill.app.shell.main.ui.fragment.RouterFactory;
import city.drill.app.shell.main.ui.fragment.RxBillingFactory;
import city.drill.app.shell.main.ui.fragment.ShellFragment;
import city.drill.app.shell.main.ui.fragment.ShellFragmentInjector;
import city.drill.app.shell.main.ui.fragment.ShellStateComponent;
import city.drill.app.shell.main.ui.fragment.ShellStateFragment;
import city.drill.app.shell.main.ui.fragment.ShellStateFragmentInjector;
import city.drill.app.shell.main.ui.fragment.ShellStateModule;
import city.drill.app.shell.main.ui.fragment.StreamFactory;
import city.drill.app.shell.schedule.ui.fragment.DailyScheduleEditFragment;
import city.drill.app.shell.schedule.ui.fragment.DailyScheduleEditInjector;
import city.drill.app.shell.schedule.ui.fragment.WeeklyScheduleEditFragment;
import city.drill.app.shell.schedule.ui.fragment.WeeklyScheduleEditInjector;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.shellapp.schedule.edit.presenter.DailyScheduleEditPresenter;
import city.drill.app.shellapp.schedule.edit.presenter.WeeklyScheduleEditPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.TariffSelectionPresenter;
import city.drill.app.tasks.selection.TaskSelectionPresenter;
import city.drill.app.ui.fragment.LessonSetupFragment;
import city.drill.app.ui.fragment.LessonSetupFragmentInjector;

import dagger.internal.Preconditions;

import static city.drill.app.DaggerApplicationComponent.scoped;

/**
 * The shell part of DaggerApplicationComponent: ShellStateComponent (retained with its fragment)
 * and the ShellActivityComponent it hands out.
 */
final class DaggerApplicationComponentShell {

    /**
     * Private and never called inside the class, so nothing creates an instance; the class only
     * groups the nested builder and components.
     */
    private DaggerApplicationComponentShell() {
    }

    /**
     * Needs exactly one ShellStateModule before build. The root passed in is the component whose
     * provider fields State reads.
     */
    static final class StateBuilder implements ShellStateComponent.Builder {
        private final DaggerApplicationComponent root;
        private ShellStateModule module;

        StateBuilder(DaggerApplicationComponent root) {
            this.root = root;
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null here. So if build later
         * fails, the setter was never called.
         */
        @Override
        public StateBuilder module(ShellStateModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException when module is still null. Each
         * successful call returns a new State with its own set of providers.
         */
        @Override
        public ShellStateComponent build() {
            Preconditions.checkBuilderRequirement(module, ShellStateModule.class);
            return new State(root, module);
        }
    }

    /**
     * Fields hold only the providers that the inject methods and Activity need after construction.
     * Providers used only to assemble the lesson view model stay as constructor locals, and only
     * the lessonShellViewModelProvider lambda captures them.
     */
    static final class State implements ShellStateComponent {
        final DaggerApplicationComponent root;
        final ShellStateModule module;
        final k.a.a<String> parentIdProvider;
        final k.a.a<Context> contextProvider;
        final k.a.a<ProfileDataLoader> profileDataLoaderProvider;
        final k.a.a<RxBilling> rxBillingProvider;
        final k.a.a<BasePurchaseViewModel> purchaseViewModelProvider;
        final k.a.a<ScheduleRepository> scheduleRepositoryProvider;
        final k.a.a<LessonShellViewModel> lessonShellViewModelProvider;

        /**
         * Statement order matters here. A lambda that names a final field compiles only if that
         * field is assigned above it, so contextProvider comes first and parentIdProvider,
         * rxBillingProvider and scheduleRepositoryProvider come before the lambdas that read them.
         * The lambdas are only created here; their bodies run when invoked. The factory create
         * calls, however, execute during construction.
         */
        State(DaggerApplicationComponent root, ShellStateModule module) {
            this.root = root;
            this.module = module;
            // Reuses the root's context provider instead of wrapping a new one. Every object built
            // in this State therefore takes its Context from the same source.
            this.contextProvider = root.contextProvider;
            // The parent id comes from this State's ShellStateModule. Most presenters built below
            // and in Activity take it from this provider.
            this.parentIdProvider = scoped(() -> ParentIdFactory.provideParentId(module));
            this.profileDataLoaderProvider = scoped(() -> new ProfileDataLoader(root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // ShellMenuPresenterFactory.create and StreamFactory.create both run now and receive
            // providers rather than values. The stream is built on top of
            // profileDataLoaderProvider, which the lesson view model also receives directly.
            k.a.a<ShellMenuPresenter> shellMenuPresenterProvider = scoped(ShellMenuPresenterFactory.create(parentIdProvider,
                    root.internalReleaseProvider, scoped(StreamFactory.create(module, profileDataLoaderProvider)), contextProvider));
            k.a.a<InvitationCodePresenter> invitationCodePresenterProvider = scoped(() -> new InvitationCodePresenter(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            k.a.a<AuthorizationTokenViewModel> authorizationTokenProvider = scoped(() -> new AuthorizationTokenViewModel(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The RxBilling provider feeds the purchase view model on the next line. That purchase
            // provider in turn feeds the shell tariff presenter and TariffSelectionPresenter in
            // Activity.
            this.rxBillingProvider = scoped(RxBillingFactory.create(module, contextProvider));
            this.purchaseViewModelProvider = scoped(BillingRepositoryFactory.create(module, rxBillingProvider,
                    root.apiRegistryProvider, root.moshiProvider, root.keyedCryptoProvider, contextProvider));
            k.a.a<ShellTariffPresenter> shellTariffPresenterProvider = scoped(() -> new ShellTariffPresenter(purchaseViewModelProvider.get(),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The preparing presenter gets a file cache from the module and the root crash logger,
            // and the sending presenter gets the four root services. Both are constructed anew
            // whenever this lambda body runs.
            k.a.a<ReportErrorViewModel> reportErrorViewModelProvider = scoped(() -> new ReportErrorViewModel(
                    new PrepareReportPresenter(FileCacheFactory.provideFileCache(module, root.crashLoggerProvider.get()),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new SendReportPresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    contextProvider.get()));
            // Unlike its neighbours, this provider is taken directly from
            // LogoutUseCaseFactory.create without scoped. The two dictionary-worker lambdas
            // construct a new worker each time they are invoked.
            k.a.a<LogoutUseCase> logoutUseCaseProvider = LogoutUseCaseFactory.create(root.accessTokenRxProvider,
                    root.billingSessionProvider, root.dictionaryFileLocatorProvider, root.localDictionaryStoreProvider,
                    () -> new LearnedWordsDictionaryWorker(contextProvider.get()), () -> new WordsDictionaryWorker(contextProvider.get()),
                    root.analyticsStoreProvider, root.recognitionViewModelProvider, contextProvider);
            // The same schedule repository provider is passed to the lesson view model and to
            // DailyScheduleEditPresenter in Activity.
            this.scheduleRepositoryProvider = scoped(() -> new ScheduleRepository(root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // This is the only place where the constructor's local providers are consumed.
            // Anything added to LessonShellViewModel's constructor must be wired here. The
            // ResourceLoader and AudioVolumeProvider are created inside the lambda, so they are
            // built whenever its body runs.
            this.lessonShellViewModelProvider = scoped(() -> new LessonShellViewModel(parentIdProvider.get(), contextProvider.get(),
                    new ResourceLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.programMessageManagerProvider.get(), profileDataLoaderProvider.get(),
                    new AudioVolumeProvider(root.audioManagerProvider.get(), contextProvider.get()), root.analyticsStoreProvider.get(),
                    shellMenuPresenterProvider.get(), invitationCodePresenterProvider.get(), authorizationTokenProvider.get(),
                    shellTariffPresenterProvider.get(), purchaseViewModelProvider.get(), reportErrorViewModelProvider.get(),
                    logoutUseCaseProvider.get(), root.shellLessonPresenterProvider.get(), scheduleRepositoryProvider.get(),
                    root.languageRxProvider.get(), root.appearanceThemeProvider.get()));
        }

        /**
         * Sets the members shared by state fragments. The fragment then receives
         * lessonShellViewModelProvider wrapped by g.c.b.a, and this method does not call get on
         * it.
         */
        @Override
        public void inject(ShellStateFragment fragment) {
            StateFragmentMembers.injectThemeStore(fragment, root.appearanceThemeProvider.get());
            StateFragmentMembers.injectAppContext(fragment, contextProvider.get());
            // injectRouter receives the root moshiProvider value, the same object the
            // network-backed classes here take.
            StateFragmentMembers.injectRouter(fragment, root.moshiProvider.get());
            ShellStateFragmentInjector.injectPresenterProvider(fragment, g.c.b.a(lessonShellViewModelProvider));
        }

        /**
         * Returns a new anonymous builder per call. setModule must run before build, and build
         * yields an Activity bound to this State.
         */
        @Override
        public ShellActivityComponent.Builder shellActivityComponentBuilder() {
            return new ShellActivityComponent.Builder() {
                // This field shadows State.module only inside the anonymous builder. Activity,
                // declared outside this builder, does not see it.
                private ShellActivityModule module;

                @Override
                public ShellActivityComponent.Builder setModule(ShellActivityModule module) {
                    this.module = Preconditions.checkNotNull(module);
                    return this;
                }

                @Override
                public ShellActivityComponent build() {
                    Preconditions.checkBuilderRequirement(module, ShellActivityModule.class);
                    // Each build creates a new Activity, but every Activity from one State reads
                    // the same State fields.
                    return new Activity();
                }
            };
        }

        /**
         * This is an inner class, so its methods read State's fields directly. Inside it, the name
         * module refers to State's ShellStateModule.
         */
        final class Activity implements ShellActivityComponent {
            @Override
            public void inject(ShellActivity activity) {
            }

            /**
             * Sets the same base members as the watch fragments, then passes the wrapped
             * lessonShellViewModelProvider. ShellStateFragment receives that same field.
             */
            @Override
            public void inject(ShellFragment fragment) {
                ShellFragmentMembers.injectThemeProvider(fragment, root.appearanceThemeProvider.get());
                ShellFragmentMembers.injectStringStore(fragment, root.languageRxProvider.get());
                ShellFragmentMembers.injectAudioManager(fragment, root.audioManagerProvider.get());
                ShellFragmentMembers.injectEventBus(fragment, root.eventBusProvider.get());
                ShellFragmentMembers.injectErrorPolicy(fragment, root.errorPolicyProvider.get());
                ShellFragmentMembers.injectPowerManager(fragment, root.powerManagerProvider.get());
                ShellFragmentMembers.injectTelephonyManager(fragment, root.telephonyManagerProvider.get());
                ShellFragmentInjector.injectPresenterProvider(fragment, g.c.b.a(lessonShellViewModelProvider));
            }

            @Override
            public void inject(ApplicationSelectionFragment fragment) {
            }

            @Override
            public void inject(TaskSelectionFragment fragment) {
                // Builds a new TaskSelectionPresenter on every inject; only the parent id provider
                // is shared with other screens.
                TaskSelectionFragmentInjector.setPresenter(fragment, new TaskSelectionPresenter(parentIdProvider.get()));
            }

            @Override
            public void inject(WeeklyScheduleEditFragment fragment) {
                // The weekly editor additionally needs the root locale stream, while the daily
                // editor below needs the schedule repository instead.
                WeeklyScheduleEditInjector.injectPresenter(fragment, new WeeklyScheduleEditPresenter(parentIdProvider.get()));
                WeeklyScheduleEditInjector.injectLocaleProvider(fragment, root.localeStreamProvider.get());
            }

            @Override
            public void inject(DailyScheduleEditFragment fragment) {
                // DailyScheduleEditPresenter shares scheduleRepositoryProvider with
                // LessonShellViewModel, so both ask the same provider for schedule data.
                DailyScheduleEditInjector.injectPresenter(fragment,
                        new DailyScheduleEditPresenter(parentIdProvider.get(), scheduleRepositoryProvider.get()));
            }

            @Override
            public void inject(LessonSetupFragment fragment) {
                // Here module means State's ShellStateModule. A new LessonDurationModel is built
                // on each call and handed to RouterFactory.
                LessonSetupFragmentInjector.setViewModel(fragment, RouterFactory.provideRouter(module, new LessonDurationModel()));
            }

            @Override
            public void inject(ReportProblemStateFragment fragment) {
                // Calls get on lessonShellViewModelProvider, so injecting this fragment asks for
                // the shell view model and passes on its storage.
                fragment.setViewModel(lessonShellViewModelProvider.get().getStorage());
            }

            @Override
            public void inject(ReportProblemFragment fragment) {
                // The method reference evaluates getStorage() once, when the reference is created.
                // The record view model keeps that storage object and later calls getRecordingFile
                // on it.
                fragment.setViewModels(lessonShellViewModelProvider.get().getStorage(), new ReportErrorRecordViewModel(
                        lessonShellViewModelProvider.get().getStorage()::getRecordingFile, contextProvider.get()));
            }

            @Override
            public void inject(TranslationDetailsFragment fragment) {
                // Depends on nothing from State; the presenter comes from a static factory on
                // every inject.
                TranslationDetailsFragmentBinder.setPresenter(fragment, DefaultTranslationViewModelFactory.newInstance());
            }

            @Override
            public void attachFragment(WebFragment fragment) {
                // Delegates to the shared helper with the root, the same call the watch Activity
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

            @Override
            public void inject(TariffSelectionFragment fragment) {
                TariffSelectionBinder.setLocaleProvider(fragment, root.localeStreamProvider.get());
                // TariffSelectionPresenter shares purchaseViewModelProvider with the
                // ShellTariffPresenter held by LessonShellViewModel.
                TariffSelectionBinder.setTariffService(fragment, new TariffSelectionPresenter(parentIdProvider.get(), purchaseViewModelProvider.get()));
            }

            @Override
            public void inject(AppearanceThemeSelectionFragment fragment) {
                // The theme store comes from the root, while the selection model is new on each
                // injection and keyed by the parent id.
                AppearanceThemeSelectionFragmentInjector.injectThemeState(fragment, root.appearanceThemeProvider.get());
                AppearanceThemeSelectionFragmentInjector.injectModel(fragment, new AppearanceThemeSelectionModel(parentIdProvider.get()));
            }

            @Override
            public void inject(MessageDialogFragment fragment) {
            }

            @Override
            public void inject(HelpFragment fragment) {
                // The help screen's presenter is a new ShellHelpMenuItem built from the parent id.
                HelpFragmentBinder.injectPresenter(fragment, new ShellHelpMenuItem(parentIdProvider.get()));
            }
        }
    }
}
