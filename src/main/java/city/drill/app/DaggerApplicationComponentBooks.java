/*
 * Wires the objects behind the books reader screen. StateBuilder takes a ReaderStateModule and
 * yields a State. The State constructor creates, in dependency order, one wrapped supplier per
 * presenter, repository and loader that the ListenFragment presenter needs, reading shared
 * services from the root component. For billing, tariffs and lesson loading, each factory receives
 * the standalone flag plus two suppliers, one for the books' own service and one for the shell's.
 * State injects ReaderStateFragment itself and hands out builders for Activity, an inner component
 * whose inject methods fill the reader's fragments from the same State fields.
 */
package city.drill.app;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.activebook.reader.ActiveBookPresenter;
import city.drill.app.appearance.selection.model.AppearanceThemeSelectionModel;
import city.drill.app.audio.volume.AudioVolumeController;
import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.books.files.di.FileDownloadRepository;
import city.drill.app.books.lesson.loader.BooksLessonApi;
import city.drill.app.books.lesson.loader.BooksLessonLoader;
import city.drill.app.books.lesson.loader.RetainedBooksLessonLoader;
import city.drill.app.books.loader.BooksLoader;
import city.drill.app.books.main.book.ui.fragment.BookSelectionFragment;
import city.drill.app.books.main.book.ui.fragment.BookSelectionFragmentFieldInjector;
import city.drill.app.books.main.commands.ui.fragment.ReaderCommandsFragment;
import city.drill.app.books.main.commands.ui.fragment.ReaderCommandsFragmentFieldInjector;
import city.drill.app.general.learning.commands.ui.fragment.CommandsFragmentAdapterSetter;
import city.drill.app.general.learning.commands.ui.fragment.FavouriteCommandsAdapterSetter;
import city.drill.app.command.favourite.CommandItemAdapter;
import city.drill.app.command.favourite.FavouriteCommandItem;
import city.drill.app.books.main.commands.ui.fragment.ReaderFavouriteCommandsFragment;
import city.drill.app.books.main.commands.ui.fragment.ReaderFavouriteCommandsFragmentFieldInjector;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.books.main.help.ui.fragment.HelpFragment;
import city.drill.app.books.main.help.ui.fragment.HelpFragmentInjections;
import city.drill.app.books.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.books.main.learningprogram.ui.fragment.LearningProgramSelectionInjections;
import city.drill.app.books.main.menu.book.ui.fragment.ActiveBookStreamFactory;
import city.drill.app.books.main.menu.book.ui.fragment.BookMenuSelectionFragment;
import city.drill.app.books.main.menu.book.ui.fragment.BookMenuSelectionInjections;
import city.drill.app.books.main.menu.book.ui.fragment.BookMenuSelectionModule;
import city.drill.app.books.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragment;
import city.drill.app.books.main.settings.learningprogram.ui.fragment.LearningProgramSettingsFragmentInjector;
import city.drill.app.books.main.settings.ui.fragment.ReaderSettingsFragment;
import city.drill.app.books.main.settings.ui.fragment.ReaderSettingsFragmentInjector;
import city.drill.app.books.main.ui.activity.ActivityModule;
import city.drill.app.books.main.ui.activity.ReaderActivityComponent;
import city.drill.app.books.main.ui.fragment.AskQuestionAvailableFactory;
import city.drill.app.books.main.ui.fragment.BookEventsFactory;
import city.drill.app.books.main.ui.fragment.ListenPlayerFactory;
import city.drill.app.books.main.ui.fragment.ListenPresenterFactory;
import city.drill.app.books.main.ui.fragment.MediaControllerFactory;
import city.drill.app.books.main.ui.fragment.PageCacheFactory;
import city.drill.app.books.main.ui.fragment.ProgressTrackerFactory;
import city.drill.app.books.main.ui.fragment.ReaderFragment;
import city.drill.app.books.main.ui.fragment.ReaderFragmentMembersInjector;
import city.drill.app.books.main.ui.fragment.ReaderModeFactory;
import city.drill.app.books.main.ui.fragment.ReaderStateBillingFactory;
import city.drill.app.books.main.ui.fragment.ReaderStateComponent;
import city.drill.app.books.main.ui.fragment.ReaderStateFragment;
import city.drill.app.books.main.ui.fragment.ReaderStateFragmentMembersInjector;
import city.drill.app.books.main.ui.fragment.ReaderStateModule;
import city.drill.app.books.main.ui.fragment.ReaderStateObservableFactory;
import city.drill.app.books.main.ui.fragment.ReaderStateQueueFactory;
import city.drill.app.books.main.ui.fragment.ReaderStateSelectionFactory;
import city.drill.app.books.main.ui.fragment.ReaderStateSettingsFactory;
import city.drill.app.books.main.ui.fragment.ReaderStateStringFactory;
import city.drill.app.books.main.ui.fragment.StandaloneFlagFactory;
import city.drill.app.books.menu.BookSelectionMenu;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.bookselect.BooksListPresenter;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.dictionary.words.DictionaryActionHandler;
import city.drill.app.dictionary.words.LearnedWordsDictionaryWorker;
import city.drill.app.dictionary.words.LearnedWordsRepository;
import city.drill.app.dictionary.words.UnlearnedWordsRepository;
import city.drill.app.dictionary.words.WordsDictionaryWorker;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;
import city.drill.app.feature.profile.edit.model.ProfileUpdater;
import city.drill.app.feature.reader.help.ui.model.BooksHelpScreen;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModelFactory;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragmentInjector;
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
import city.drill.app.learning.menu.LearningMenu;
import city.drill.app.learning.menu.LearningMenuFactory;
import city.drill.app.learning.words.submenu.PracticeWordsMenu;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.parent.loader.RetainedParentLessonLoader;
import city.drill.app.lesson.presenter.BookFetchPresenter;
import city.drill.app.lesson.presenter.GlobalLessonPresenter;
import city.drill.app.lesson.presenter.LessonSequencePresenter;
import city.drill.app.lesson.presenter.LessonSettingsPresenter;
import city.drill.app.lesson.presenter.MarkupPresenter;
import city.drill.app.lesson.presenter.NextLessonPresenter;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.listen.fragment.LessonResultsRepository;
import city.drill.app.listen.fragment.ListenFragment;
import city.drill.app.listen.loader.ApiDataLoader;
import city.drill.app.part.AppPart;
import city.drill.app.payment.purchase.di.PurchaseRepository;
import city.drill.app.payment.tariffs.di.TariffsRepository;
import city.drill.app.playback.viewmodel.PrepareReportPresenter;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.playback.viewmodel.SendReportPresenter;
import city.drill.app.provider.ProvidesLocalizedNameFactory;
import city.drill.app.provider.ProvidesStoredListFactory;
import city.drill.app.provider.SettingsModule;
import city.drill.app.rate.di.RateAppModule;
import city.drill.app.rate.di.RateAppModule_Factory;
import city.drill.app.reader.commands.ReaderCommandsPresenter;
import city.drill.app.reader.commands.ReaderCommandsPresenterFactory;
import city.drill.app.reader.commands.ReaderCommandsStubFactory;
import city.drill.app.reader.commands.di.ReaderCommandsFlowableFactory;
import city.drill.app.reader.commands.di.ReaderCommandsIdsFactory;
import city.drill.app.reader.commands.di.ReaderCommandsModule;
import city.drill.app.reader.lesson.saver.ProgressRetainedLoader;
import city.drill.app.reader.lesson.saver.ReadingProgressLoader;
import city.drill.app.reader.lesson.saver.VocabRetainedLoader;
import city.drill.app.reader.lesson.settings.OverlaySettingsPresenter;
import city.drill.app.reader.lesson.ui.ReaderLessonScreen;
import city.drill.app.reader.settings.ReaderSettingsFactory;
import city.drill.app.reader.settings2.AutoAddPhrasesEnabledFactory;
import city.drill.app.reader.settings2.CurrentLearningProgramFactory;
import city.drill.app.reader.settings2.DelayBeforeFirstForeignEnabledFactory;
import city.drill.app.reader.settings2.DelayBeforeFirstForeignValueFactory;
import city.drill.app.reader.settings2.DelayBeforeNativeEnabledFactory;
import city.drill.app.reader.settings2.DelayBeforeNativeValueFactory;
import city.drill.app.reader.settings2.DelayBeforeSecondForeignEnabledFactory;
import city.drill.app.reader.settings2.DelayBeforeSecondForeignValueFactory;
import city.drill.app.reader.settings2.DelayBeforeWordsTranslationEnabledFactory;
import city.drill.app.reader.settings2.DelayBeforeWordsTranslationValueFactory;
import city.drill.app.reader.settings2.FirstForeignEnabledFactory;
import city.drill.app.reader.settings2.FlagSettingsProvider;
import city.drill.app.reader.settings2.NativeEnabledFactory;
import city.drill.app.reader.settings2.PauseForReadingEnabledFactory;
import city.drill.app.reader.settings2.PauseForTranslationEnabledFactory;
import city.drill.app.reader.settings2.ReaderSettingsModule;
import city.drill.app.reader.settings2.ReplayLearningProgramEnabledFactory;
import city.drill.app.reader.settings2.ReplayLearningProgramValueFactory;
import city.drill.app.reader.settings2.SecondForeignEnabledFactory;
import city.drill.app.reader.settings2.TextSettingsProvider;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.settings.books.retained.BooksLocalSettingsRepository;
import city.drill.app.settings.books.retained.BooksSettingsRepository;
import city.drill.app.settings.books.retained.GlobalSettingsRepository;
import city.drill.app.settings.learning.actions.LearningProgramSettingsActionFactory;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.presenter.TariffSelectionPresenter;
import city.drill.app.util.Optional;

import dagger.internal.Preconditions;

import java.util.Set;

import static city.drill.app.DaggerApplicationComponent.scoped;

/**
 * The books (LISTEN) part of DaggerApplicationComponent: ReaderStateComponent (retained with its
 * fragment, it holds the ListenFragment presenter graph) and the ReaderActivityComponent it hands
 * out. The reader's preference bindings (ReaderSettingsModule, ReaderCommandsModule) are kept here
 * rather than on the root: only this part reads them, and two bindings of one preference key share
 * the stored value.
 */
final class DaggerApplicationComponentBooks {

    /**
     * Private and empty so the outer class is never instantiated; its only members are the nested
     * StateBuilder and State types.
     */
    private DaggerApplicationComponentBooks() {
    }

    /**
     * Callers must call setModule before build; the root component is fixed when the builder is
     * made and is passed unchanged to every State it builds.
     */
    static final class StateBuilder implements ReaderStateComponent.ReaderStateComponentBuilder {
        /**
         * Application component whose providers each State copies or reads; held so build can pass
         * it on.
         */
        private final DaggerApplicationComponent root;
        /**
         * Stays null until setModule runs; build refuses to proceed while it is still null.
         */
        private ReaderStateModule module;

        StateBuilder(DaggerApplicationComponent root) {
            this.root = root;
        }

        @Override
        public StateBuilder setModule(ReaderStateModule module) {
            // Preconditions.checkNotNull throws NullPointerException here on a null module, so the
            // error surfaces at the setter rather than later at build; returning this allows
            // setModule(...).build() chaining.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public ReaderStateComponent build() {
            // If setModule was never called, Dagger's checkBuilderRequirement throws
            // IllegalStateException naming ReaderStateModule, so no State is ever created without
            // a module.
            Preconditions.checkBuilderRequirement(module, ReaderStateModule.class);
            // Each call constructs a fresh State, so two builds give two independent sets of
            // supplier fields; calling setModule again between builds changes the module only for
            // the next State.
            return new State(root, module);
        }
    }

    /**
     * The constructor assembles the reader's object graph, and the fields kept here are the
     * bindings that the inject methods of this class or its inner Activity read later. Bindings
     * used only during construction stay local variables.
     */
    static final class State implements ReaderStateComponent {
        /**
         * Kept so the inject methods and the inner Activity can reach root providers each time
         * they run.
         */
        final DaggerApplicationComponent root;
        /**
         * Module given by StateBuilder; the module-based factories (string, mode, standalone,
         * billing, the two-way lesson factories and others) all receive this one instance.
         */
        final ReaderStateModule module;
        /**
         * Assigned the root's own contextProvider rather than a new wrapper, so every context use
         * below, including those of the inner Activity, goes through the root binding.
         */
        final k.a.a<Context> contextProvider;
        /**
         * Built by ReaderStateStringFactory from the module; the resulting string is the first
         * argument of many screen models here, from BookSelectionMenu and ListenFragment to
         * PracticeWordsMenu, BooksHelpScreen and ProfileEditViewModel.
         */
        final k.a.a<String> parentIdProvider;
        /**
         * Built by ReaderModeFactory from the module; most lesson loaders, the dictionary loader
         * and the local settings repository take its AppPart value.
         */
        final k.a.a<AppPart> appPartProvider;
        /**
         * Built by StandaloneFlagFactory from the module and the context; the same field goes to
         * every two-way factory, to LearningMenuFactory, to ReaderStateFragment and to
         * ListenFragment.
         */
        final k.a.a<Boolean> standaloneProvider;
        /**
         * A field because two consumers read it: ReaderStateObservableFactory gets the field
         * itself, and ListenFragment gets its value.
         */
        final k.a.a<ProfileDataLoader> profileDataLoaderProvider;
        /**
         * A Flowable of ProfileData from ReaderStateObservableFactory;
         * askQuestionAvailableProvider receives the field itself, and LearningMenuFactory gets a
         * reference to its get.
         */
        final k.a.a<io.reactivex.Flowable<ProfileData>> userStateProvider;
        /**
         * BookSelectionMenu and BookSelectPresenter both take their list presenter from this
         * field.
         */
        final k.a.a<BooksListPresenter> booksListPresenterProvider;
        /**
         * Read when constructing BookSelectPresenter and again by
         * inject(BookMenuSelectionFragment).
         */
        final k.a.a<BookSelectionMenu> bookSelectionMenuProvider;
        /**
         * Read by the active book stream, the learning menu and ListenFragment, and by
         * inject(BookSelectionFragment).
         */
        final k.a.a<BookSelectPresenter> bookSelectPresenterProvider;
        /**
         * Read by the book events factory, by ListenFragment and by both learning program
         * fragments.
         */
        final k.a.a<BooksSettingsRepository> booksSettingsRepositoryProvider;
        /**
         * From ReaderStateBillingFactory over module and context; both purchase suppliers take its
         * value.
         */
        final k.a.a<RxBilling> rxBillingProvider;
        /**
         * Built by ReaderStateSettingsFactory from two purchase suppliers; both tariff suppliers,
         * ListenFragment and TariffSelectionPresenter read it.
         */
        final k.a.a<BasePurchaseViewModel> purchaseViewModelProvider;
        /**
         * The rx-preferences Preference holding a set of command id strings;
         * favouriteCommandsProvider is built on it, and ReaderCommandsFragment receives its value
         * directly.
         */
        final k.a.a<com.f2prateek.rx.preferences2.Preference<Set<String>>> favouriteCommandIdsProvider;
        /**
         * ListenFragment, ReaderFavouriteCommandsFragment and ReaderCommandsFragment all take the
         * commands presenter from this one field.
         */
        final k.a.a<ReaderCommandsPresenter> readerCommandsPresenterProvider;
        /**
         * Supplies the ListenFragment presenter; the two reader fragments receive the field
         * through g.c.b.a, and the two report-problem fragments call get() and then getStorage().
         */
        final k.a.a<ListenFragment> listenFragmentProvider;

        /**
         * One instance per State, passed as the module to CurrentLearningProgramFactory and to
         * every settings factory in inject(ReaderSettingsFragment).
         */
        final ReaderSettingsModule readerSettingsModule = new ReaderSettingsModule();
        /**
         * One instance per State, shared by ReaderCommandsIdsFactory and
         * ReaderCommandsFlowableFactory.
         */
        final ReaderCommandsModule readerCommandsModule = new ReaderCommandsModule();

        /**
         * Statements here follow dependency order. A local variable must be declared, and a final
         * field definitely assigned, before any lambda or method reference that reads it, so
         * moving a statement above the bindings it uses stops compilation.
         */
        State(DaggerApplicationComponent root, ReaderStateModule module) {
            // Inside the lambdas below, root names the effectively final constructor parameter,
            // which is the same object this field holds.
            this.root = root;
            this.module = module;
            // Assigned before every lambda because nearly all of them read this field, and
            // StandaloneFlagFactory receives it on the line that sets standaloneProvider.
            this.contextProvider = root.contextProvider;
            // Set first among the module bindings, since later statements read it: the lambdas,
            // lessonSaverProvider's suppliers and LearningMenuFactory's parentIdProvider::get.
            this.parentIdProvider = scoped(ReaderStateStringFactory.create(module));
            this.appPartProvider = scoped(ReaderModeFactory.create(module));
            // Needs contextProvider, which is why the context is assigned first; every two-way
            // factory further down needs this field.
            this.standaloneProvider = scoped(StandaloneFlagFactory.create(module, contextProvider));
            // The tail of apiRegistry, moshi, keyedCrypto and context values taken from root, seen
            // here first, recurs in most constructors below.
            this.profileDataLoaderProvider = scoped(() -> new ProfileDataLoader(root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The factory receives profileDataLoaderProvider itself, not a built loader, so the
            // loader is obtained inside the factory.
            this.userStateProvider = scoped(ReaderStateObservableFactory.create(module, profileDataLoaderProvider));

            // Books list, selection and menu.
            k.a.a<ActiveBookPresenter> activeBookPresenterProvider = scoped(() -> new ActiveBookPresenter(root.activeBookProvider.get(),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Captures the local activeBookPresenterProvider declared just above;
            // BookSelectPresenter draws its active-book presenter from the same local.
            this.booksListPresenterProvider = scoped(() -> new BooksListPresenter(activeBookPresenterProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Builds the menu from the parent id, the list presenter and the context; the list
            // presenter comes from the field set on the previous statement.
            this.bookSelectionMenuProvider = scoped(() -> new BookSelectionMenu(parentIdProvider.get(),
                    booksListPresenterProvider.get(), contextProvider.get()));
            // Reads four bindings declared above (parent id, list presenter, menu and active-book
            // presenter), so it must stay after all of them.
            this.bookSelectPresenterProvider = scoped(() -> new BookSelectPresenter(parentIdProvider.get(),
                    booksListPresenterProvider.get(), bookSelectionMenuProvider.get(), activeBookPresenterProvider.get(), contextProvider.get()));
            // Created once per State and captured by the active book stream lambda that follows.
            BookMenuSelectionModule bookMenuSelectionModule = new BookMenuSelectionModule();
            // Each run reads the root's active book id value and the book select presenter, then
            // passes both with the module to ActiveBookStreamFactory.
            k.a.a<io.reactivex.Flowable<Optional<BookItem>>> activeBookStreamProvider = scoped(() -> 
                    ActiveBookStreamFactory.provideActiveBook(bookMenuSelectionModule, root.activeBookIdProvider.get(), bookSelectPresenterProvider.get()));

            // Settings.
            this.booksSettingsRepositoryProvider = scoped(() -> new BooksSettingsRepository(
                    new BooksLocalSettingsRepository(appPartProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The settings repository set on the statement above builds a new
            // BooksLocalSettingsRepository inside its own lambda. Each run of that lambda
            // therefore makes a fresh local repository. This factory receives that repository
            // binding itself, together with the module.
            k.a.a<io.reactivex.Observable<BookSettings>> bookEventsProvider = scoped(BookEventsFactory.create(module, booksSettingsRepositoryProvider));
            // Uses the common four-value tail; its only reader is the ListenFragment construction.
            k.a.a<GlobalSettingsRepository> globalSettingsRepositoryProvider = scoped(() -> new GlobalSettingsRepository(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // CurrentLearningProgramFactory.create runs now, receiving the root preference manager
            // and moshi providers themselves; ::get defers only the factory's get call.
            k.a.a<com.f2prateek.rx.preferences2.Preference<MessageType>> currentLearningProgramProvider = scoped(CurrentLearningProgramFactory.create(
                    readerSettingsModule, root.preferenceManagerProvider, root.moshiProvider)::get);
            // A new SettingsModule is made on each run to obtain the localized name from the root
            // preference manager value, alongside the learning program preference, theme and book
            // events.
            k.a.a<OverlaySettingsPresenter> overlaySettingsPresenterProvider = scoped(() -> new OverlaySettingsPresenter(
                    currentLearningProgramProvider.get(), root.appearanceThemeProvider.get(), bookEventsProvider.get(),
                    ProvidesLocalizedNameFactory.provideLocalizedName(new SettingsModule(), root.preferenceManagerProvider.get()),
                    contextProvider.get()));

            // Billing and tariffs: the books services when standalone, the shell's otherwise.
            this.rxBillingProvider = scoped(ReaderStateBillingFactory.create(module, contextProvider));
            // The factory gets the module, the standalone flag, a PurchaseRepository supplier and
            // a ShellPurchaseManager supplier. Both suppliers take the RxBilling value set on the
            // statement above.
            this.purchaseViewModelProvider = scoped(ReaderStateSettingsFactory.create(module, standaloneProvider,
                    () -> new PurchaseRepository(rxBillingProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    () -> new ShellPurchaseManager(rxBillingProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())));
            // Both tariff suppliers read purchaseViewModelProvider, so the tariff presenter is
            // built on the purchase model held by this State, whichever supplier the factory
            // takes.
            k.a.a<BaseTariffPresenter> tariffPresenterProvider = scoped(MediaControllerFactory.create(module, standaloneProvider,
                    () -> new TariffsRepository(purchaseViewModelProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    () -> new ShellTariffPresenter(purchaseViewModelProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())));

            // Lesson loading: the books endpoints when standalone, the shell's otherwise.
            k.a.a<FileDownloadRepository> fileDownloadRepositoryProvider = scoped(() -> new FileDownloadRepository(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Qualified because ListenFragment later receives a different class with the same
            // simple name, city.drill.app.lesson.presenter2.LessonPresenter; this one shares
            // fileDownloadRepositoryProvider with the markup presenter.
            k.a.a<city.drill.app.lesson.presenter.LessonPresenter> themeLoaderProvider = scoped(() -> new city.drill.app.lesson.presenter.LessonPresenter(
                    appPartProvider.get(), fileDownloadRepositoryProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get()));
            // In the five two-way lesson bindings that start here, the books supplier takes the
            // keyedCrypto value and the shell supplier takes the root error handler instead.
            // Shell-side loaders other than BooksLessonApi also take the root shell lesson
            // presenter.
            k.a.a<LessonManagerLoader<BookItem, WordsLessonSession>> lessonManagerLoaderProvider = scoped(ListenPlayerFactory.create(
                    module, standaloneProvider,
                    () -> new BookFetchPresenter(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    () -> new RetainedBooksLessonLoader(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get())));
            // Same two-way shape as above, for GlobalLessonDataLoader: GlobalLessonPresenter on
            // the books side and BooksLessonLoader on the shell side.
            k.a.a<GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse>> globalLessonLoaderProvider = scoped(ListenPresenterFactory.create(
                    module, standaloneProvider,
                    () -> new GlobalLessonPresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    () -> new BooksLessonLoader(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get())));
            // Yields the LocalLessonDataLoader of BookItem and ReadingSettings; the shell
            // supplier, BooksLessonApi, is the one shell-side loader here that takes no shell
            // lesson presenter.
            k.a.a<LocalLessonDataLoader<BookItem, city.drill.app.books.main.data.api.content.ReadingSettings>> nextLessonLoaderProvider =
                    scoped(ProgressTrackerFactory.create(module, standaloneProvider,
                            () -> new NextLessonPresenter(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                                    root.keyedCryptoProvider.get(), contextProvider.get()),
                            () -> new BooksLessonApi(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                                    root.errorHandlerProvider.get(), contextProvider.get())));
            // Both saver suppliers take the parent id value, tying saved progress to this State's
            // parent id; readingProgressLoaderProvider reads this binding.
            k.a.a<LessonSaver<WordsLessonSession>> lessonSaverProvider = scoped(ReaderStateSelectionFactory.create(module, standaloneProvider,
                    () -> new ProgressRetainedLoader(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    () -> new RetainedParentLessonLoader(root.shellLessonPresenterProvider.get(), appPartProvider.get(), parentIdProvider.get(),
                            root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get())));
            // Sends BooksLessonResults; its only reader is the ListenFragment construction.
            k.a.a<ResultsSender<BooksLessonResults>> resultsSenderProvider = scoped(ReaderStateQueueFactory.create(module, standaloneProvider,
                    () -> new LessonResultsRepository(root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    () -> new BooksLoader(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(), contextProvider.get())));
            // Combines the four lesson bindings in the order manager, theme, global, next, plus a
            // MarkupPresenter made new on each run that shares the file download binding with the
            // theme loader.
            k.a.a<LessonSequencePresenter> lessonSequencePresenterProvider = scoped(() -> new LessonSequencePresenter(
                    lessonManagerLoaderProvider.get(), themeLoaderProvider.get(), globalLessonLoaderProvider.get(), nextLessonLoaderProvider.get(),
                    new MarkupPresenter(appPartProvider.get(), fileDownloadRepositoryProvider.get(), root.apiRegistryProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Shares lessonManagerLoaderProvider and themeLoaderProvider with the sequence
            // presenter rather than building its own loaders.
            k.a.a<LessonSettingsPresenter> lessonSettingsPresenterProvider = scoped(() -> new LessonSettingsPresenter(
                    appPartProvider.get(), lessonManagerLoaderProvider.get(), themeLoaderProvider.get(), root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Wraps the lesson saver and a new VocabRetainedLoader keyed by the same app part and
            // parent id values.
            k.a.a<ReadingProgressLoader> readingProgressLoaderProvider = scoped(() -> new ReadingProgressLoader(appPartProvider.get(),
                    parentIdProvider.get(), lessonSaverProvider.get(),
                    new VocabRetainedLoader(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));

            // Commands, menu, dictionaries and the shared screens' models.
            this.favouriteCommandIdsProvider = scoped(ReaderCommandsIdsFactory.create(readerCommandsModule, root.preferenceManagerProvider)::get);
            // The flowable factory is created now from readerCommandsModule and the ids binding
            // itself; ::get defers building the Flowable of MessageType sets.
            k.a.a<io.reactivex.Flowable<Set<MessageType>>> favouriteCommandsProvider = scoped(ReaderCommandsFlowableFactory.create(
                    readerCommandsModule, favouriteCommandIdsProvider)::get);
            // Receives the active book stream and the user state bindings themselves, not their
            // values, together with the module.
            k.a.a<io.reactivex.Flowable<Boolean>> askQuestionAvailableProvider = scoped(AskQuestionAvailableFactory.create(module,
                    activeBookStreamProvider, userStateProvider));
            // Both inputs are passed as bindings, and ::get leaves the presenter's construction to
            // the factory's get call.
            this.readerCommandsPresenterProvider = scoped(ReaderCommandsPresenterFactory.create(askQuestionAvailableProvider, favouriteCommandsProvider)::get);
            // Each method reference evaluates its receiver now, fixing which binding objects the
            // menu uses, while values are read only when each get runs; standaloneProvider::get
            // fills two parameters, so both get the same flag.
            k.a.a<LearningMenu> learningMenuProvider = scoped(LearningMenuFactory.create(parentIdProvider::get, root.internalReleaseProvider::get,
                    standaloneProvider::get, standaloneProvider::get, userStateProvider::get, bookSelectPresenterProvider::get, contextProvider::get));
            // Each run makes four new collaborators: a worker and a repository for learned words,
            // and a worker and a repository for unlearned words.
            k.a.a<DictionaryActionHandler> dictionaryActionHandlerProvider = scoped(() -> new DictionaryActionHandler(
                    new LearnedWordsDictionaryWorker(contextProvider.get()),
                    new LearnedWordsRepository(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new WordsDictionaryWorker(contextProvider.get()),
                    new UnlearnedWordsRepository(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            // Takes the root local dictionary store, the same root binding that ListenFragment
            // also receives directly.
            k.a.a<ApiDictionaryLoader> apiDictionaryLoaderProvider = scoped(() -> new ApiDictionaryLoader(appPartProvider.get(),
                    root.localDictionaryStoreProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get()));
            // The prepare step gets a page cache from PageCacheFactory built from the module and
            // the root crash logger. The send step uses the common tail. The ListenFragment
            // statement that follows reads this binding along with new inline objects.
            k.a.a<ReportErrorViewModel> reportErrorViewModelProvider = scoped(() -> new ReportErrorViewModel(
                    new PrepareReportPresenter(PageCacheFactory.providePageCache(module, root.crashLoggerProvider.get()),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new SendReportPresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    contextProvider.get()));

            // The presenter itself: built once per retained fragment, in ListenFragment's parameter order.
            this.listenFragmentProvider = scoped(() -> new ListenFragment(
                    parentIdProvider.get(),
                    contextProvider.get(),
                    new ResourceLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.programMessageManagerProvider.get(),
                    new city.drill.app.lesson.presenter2.LessonPresenter(parentIdProvider.get(), new ReaderLessonScreen()),
                    profileDataLoaderProvider.get(),
                    globalSettingsRepositoryProvider.get(),
                    bookSelectPresenterProvider.get(),
                    new ApiDataLoader(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    new AudioVolumeController(root.audioManagerProvider.get(), contextProvider.get()),
                    resultsSenderProvider.get(),
                    lessonSequencePresenterProvider.get(),
                    lessonSettingsPresenterProvider.get(),
                    readingProgressLoaderProvider.get(),
                    booksSettingsRepositoryProvider.get(),
                    fileDownloadRepositoryProvider.get(),
                    apiDictionaryLoaderProvider.get(),
                    dictionaryActionHandlerProvider.get(),
                    root.localDictionaryStoreProvider.get(),
                    root.analyticsStoreProvider.get(),
                    overlaySettingsPresenterProvider.get(),
                    learningMenuProvider.get(),
                    new InvitationCodePresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new AuthorizationTokenViewModel(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    reportErrorViewModelProvider.get(),
                    readerCommandsPresenterProvider.get(),
                    new AdvancedTranslationViewModel(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    tariffPresenterProvider.get(),
                    purchaseViewModelProvider.get(),
                    DaggerApplicationComponentParts.newLogoutUseCase(root),
                    root.languageRxProvider.get(),
                    root.activeBookIdProvider.get(),
                    standaloneProvider.get()));
        }

        /**
         * Sets the three shared state-fragment members first, then the reader-specific ones; every
         * value comes from this State or the root at injection time.
         */
        @Override
        public void inject(ReaderStateFragment fragment) {
            // Theme value from the root appearance theme binding, the same one ReaderFragment and
            // the theme selection fragment use.
            StateFragmentMembers.injectThemeStore(fragment, root.appearanceThemeProvider.get());
            StateFragmentMembers.injectAppContext(fragment, contextProvider.get());
            // injectRouter receives the root moshi value.
            StateFragmentMembers.injectRouter(fragment, root.moshiProvider.get());
            // Same flag the two-way factories above were given, so the fragment and the graph see
            // one mode per State.
            ReaderStateFragmentMembersInjector.setStandalone(fragment, standaloneProvider.get());
            // Same listenFragmentProvider, passed the same way, that inject(ReaderFragment) hands
            // over.
            ReaderStateFragmentMembersInjector.setPresenterProvider(fragment, g.c.b.a(listenFragmentProvider));
            // Always false for fragments injected by this State.
            ReaderStateFragmentMembersInjector.setSelectionDisabled(fragment, false);
        }

        /**
         * A new anonymous builder is returned on each call, and each of its builds returns a new
         * Activity tied to this State.
         */
        @Override
        public ReaderActivityComponent.ActivityComponentBuilder readerActivityComponentBuilder() {
            return new ReaderActivityComponent.ActivityComponentBuilder() {
                // Null until module(...) is called; build checks it before returning.
                private ActivityModule module;

                @Override
                public ReaderActivityComponent.ActivityComponentBuilder module(ActivityModule module) {
                    // A null module is rejected here with NullPointerException; returning this
                    // allows chaining into build.
                    this.module = Preconditions.checkNotNull(module);
                    return this;
                }

                @Override
                public ReaderActivityComponent build() {
                    // Throws IllegalStateException naming ActivityModule if module(...) was never
                    // called.
                    Preconditions.checkBuilderRequirement(module, ActivityModule.class);
                    // Activity takes no arguments; as an inner class it reaches this State's
                    // fields and root directly.
                    return new Activity();
                }
            };
        }

        /** The rx preferences the reader's settings bindings read from. */
        private com.f2prateek.rx.preferences2.RxSharedPreferences prefs() {
            // Reads the root preference manager value on each call; inject(ReaderSettingsFragment)
            // calls this once for every argument it builds.
            return root.preferenceManagerProvider.get();
        }

        /**
         * Inner, not static, so each instance is bound to the State that built it. The objects it
         * creates inside inject methods, such as adapters and view models, are new on every call.
         */
        final class Activity implements ReaderActivityComponent {
            @Override
            public void inject(Object activity) {
            }

            /**
             * Fills the shell members first (theme, strings, audio, event bus, error policy, power
             * and telephony managers), then the lesson member, then the reader's own.
             */
            @Override
            public void inject(ReaderFragment fragment) {
                ShellFragmentMembers.injectThemeProvider(fragment, root.appearanceThemeProvider.get());
                ShellFragmentMembers.injectStringStore(fragment, root.languageRxProvider.get());
                ShellFragmentMembers.injectAudioManager(fragment, root.audioManagerProvider.get());
                ShellFragmentMembers.injectEventBus(fragment, root.eventBusProvider.get());
                ShellFragmentMembers.injectErrorPolicy(fragment, root.errorPolicyProvider.get());
                ShellFragmentMembers.injectPowerManager(fragment, root.powerManagerProvider.get());
                ShellFragmentMembers.injectTelephonyManager(fragment, root.telephonyManagerProvider.get());
                // A new RateAppModule is made on every injection and given the root preferences
                // store value.
                LessonFragmentMembers.injectRateAppRequested(fragment, RateAppModule_Factory.proxyProvideRateAppRequested(
                        new RateAppModule(), root.preferencesStoreProvider.get()));
                // Always true for ReaderFragment.
                ReaderFragmentMembersInjector.setLearningUnitEnabled(fragment, true);
                // Same listenFragmentProvider as ReaderStateFragment gets, so both fragments of
                // one State are linked to one field.
                ReaderFragmentMembersInjector.setPresenterProvider(fragment, g.c.b.a(listenFragmentProvider));
            }

            @Override
            public void inject(BookSelectionFragment fragment) {
                // Resolves the book select presenter at injection time; BookSelectionMenu and
                // ListenFragment draw from the same field.
                BookSelectionFragmentFieldInjector.injectBook(fragment, bookSelectPresenterProvider.get());
            }

            @Override
            public void inject(BookMenuSelectionFragment fragment) {
                // The menu comes from the same field BookSelectPresenter's constructor reads.
                BookMenuSelectionInjections.setViewModel(fragment, bookSelectionMenuProvider.get());
            }

            @Override
            public void inject(ReaderFavouriteCommandsFragment fragment) {
                // The commands presenter is shared through one field with ListenFragment and
                // ReaderCommandsFragment.
                ReaderFavouriteCommandsFragmentFieldInjector.injectCommands(fragment, readerCommandsPresenterProvider.get());
                // ReaderCommandsStubFactory.newInstance() runs on every injection.
                ReaderFavouriteCommandsFragmentFieldInjector.injectFavourites(fragment, ReaderCommandsStubFactory.newInstance());
                // A new CommandItemAdapter per injection, so the adapter is not shared across
                // fragments.
                FavouriteCommandsAdapterSetter.setFavouriteAdapter(fragment, new CommandItemAdapter());
            }

            @Override
            public void inject(ReaderCommandsFragment fragment) {
                // Same commands presenter field as the favourites fragment above.
                ReaderCommandsFragmentFieldInjector.injectCommands(fragment, readerCommandsPresenterProvider.get());
                // Hands over the Preference of command ids, drawn from the same field
                // favouriteCommandsProvider was built on.
                ReaderCommandsFragmentFieldInjector.injectFavouriteCommands(fragment, favouriteCommandIdsProvider.get());
                // A new FavouriteCommandItem per injection is set as the commands adapter.
                CommandsFragmentAdapterSetter.setCommandsAdapter(fragment, new FavouriteCommandItem());
            }

            @Override
            public void inject(ReaderSettingsFragment fragment) {
                // Alias for this State's single readerSettingsModule, so every settings binding
                // below uses the same module object.
                ReaderSettingsModule m = readerSettingsModule;
                // The presenter is rebuilt on each injection. The arguments run in
                // ReaderSettingsFactory.create's parameter order: text settings, auto-add phrases,
                // two pause flags, then enabled/value pairs for the first-foreign and
                // word-translation delays, the flag, first foreign enabled, the native pair and
                // flag, the second-foreign pair and flag, the replay pair, and finally the stored
                // list, built with a new SettingsModule instead of m.
                ReaderSettingsFragmentInjector.injectPresenter(fragment, ReaderSettingsFactory.create(
                        TextSettingsProvider.provideTextSettings(m, prefs()),
                        AutoAddPhrasesEnabledFactory.proxyAutoAddPhrasesEnabled(m, prefs()),
                        PauseForReadingEnabledFactory.proxyPauseForReadingEnabled(m, prefs()),
                        PauseForTranslationEnabledFactory.proxyPauseForTranslationEnabled(m, prefs()),
                        DelayBeforeFirstForeignEnabledFactory.proxyDelayBeforeFirstForeignEnabled(m, prefs()),
                        DelayBeforeFirstForeignValueFactory.proxyDelayBeforeFirstForeignValue(m, prefs()),
                        DelayBeforeWordsTranslationEnabledFactory.proxyDelayBeforeWordsTranslationEnabled(m, prefs()),
                        DelayBeforeWordsTranslationValueFactory.proxyDelayBeforeWordsTranslationValue(m, prefs()),
                        FlagSettingsProvider.provideFlag(m, prefs()),
                        FirstForeignEnabledFactory.proxyFirstForeignEnabled(m, prefs()),
                        DelayBeforeNativeEnabledFactory.proxyDelayBeforeNativeEnabled(m, prefs()),
                        DelayBeforeNativeValueFactory.proxyDelayBeforeNativeValue(m, prefs()),
                        NativeEnabledFactory.proxyNativeEnabled(m, prefs()),
                        DelayBeforeSecondForeignEnabledFactory.proxyDelayBeforeSecondForeignEnabled(m, prefs()),
                        DelayBeforeSecondForeignValueFactory.proxyDelayBeforeSecondForeignValue(m, prefs()),
                        SecondForeignEnabledFactory.proxySecondForeignEnabled(m, prefs()),
                        ReplayLearningProgramEnabledFactory.proxyReplayLearningProgramEnabled(m, prefs()),
                        ReplayLearningProgramValueFactory.proxyReplayLearningProgramValue(m, prefs()),
                        ProvidesStoredListFactory.provideStoredList(new SettingsModule(), prefs())));
            }

            @Override
            public void inject(LearningProgramSelectionFragment fragment) {
                // The settings repository itself is set as the presenter, from the same field
                // ListenFragment and the settings fragment read.
                LearningProgramSelectionInjections.setPresenter(fragment, booksSettingsRepositoryProvider.get());
                // A new PracticeWordsMenu per injection from the parent id and the root internal
                // release value.
                LearningProgramSelectionInjections.setViewModel(fragment, new PracticeWordsMenu(parentIdProvider.get(), root.internalReleaseProvider.get()));
            }

            @Override
            public void inject(LearningProgramSettingsFragment fragment) {
                // The action is built from the parent id and the same settings repository the
                // selection fragment receives.
                LearningProgramSettingsFragmentInjector.injectPresenter(fragment,
                        LearningProgramSettingsActionFactory.newInstance(parentIdProvider.get(), booksSettingsRepositoryProvider.get()));
            }

            @Override
            public void inject(HelpFragment fragment) {
                // A new BooksHelpScreen per injection, keyed only by the parent id.
                HelpFragmentInjections.setViewModel(fragment, new BooksHelpScreen(parentIdProvider.get()));
            }

            @Override
            public void inject(ReportProblemStateFragment fragment) {
                // Calls listenFragmentProvider.get() at injection, so the storage handed over
                // belongs to the ListenFragment that call returns.
                fragment.setViewModel(listenFragmentProvider.get().getStorage());
            }

            @Override
            public void inject(ReportProblemFragment fragment) {
                // getStorage() is evaluated twice here, once for the first argument and once as
                // the receiver of the method reference. getRecordingFile itself runs only when the
                // record view model invokes the reference.
                fragment.setViewModels(listenFragmentProvider.get().getStorage(), new ReportErrorRecordViewModel(
                        listenFragmentProvider.get().getStorage()::getRecordingFile, contextProvider.get()));
            }

            @Override
            public void inject(TranslationDetailsFragment fragment) {
                // A new translation view model from DefaultTranslationViewModelFactory on every
                // injection.
                TranslationDetailsFragmentBinder.setPresenter(fragment, DefaultTranslationViewModelFactory.newInstance());
            }

            @Override
            public void attachFragment(WebFragment fragment) {
                // Delegates to DaggerApplicationComponentParts with root only, so no binding of
                // this State reaches the web fragment.
                DaggerApplicationComponentParts.injectWebFragment(root, fragment);
            }

            @Override
            public void inject(ProfileEditFragment fragment) {
                // Each injection builds a new view model and ProfileUpdater; only the parent id
                // comes from this State.
                ProfileEditInjector.injectViewModel(fragment, new ProfileEditViewModel(parentIdProvider.get(),
                        new ProfileUpdater(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            }

            @Override
            public void inject(TariffSelectionFragment fragment) {
                // Root locale stream value; the tariff service on the next line comes from this
                // State.
                TariffSelectionBinder.setLocaleProvider(fragment, root.localeStreamProvider.get());
                // Uses the same purchase view model field both tariff suppliers in the constructor
                // read.
                TariffSelectionBinder.setTariffService(fragment, new TariffSelectionPresenter(parentIdProvider.get(), purchaseViewModelProvider.get()));
            }

            @Override
            public void inject(AppearanceThemeSelectionFragment fragment) {
                // The theme state is the root appearance theme value, shared with both reader
                // fragments.
                AppearanceThemeSelectionFragmentInjector.injectThemeState(fragment, root.appearanceThemeProvider.get());
                // A new selection model per injection, keyed by the parent id.
                AppearanceThemeSelectionFragmentInjector.injectModel(fragment, new AppearanceThemeSelectionModel(parentIdProvider.get()));
            }

            @Override
            public void inject(MessageDialogFragment fragment) {
            }
        }
    }
}
