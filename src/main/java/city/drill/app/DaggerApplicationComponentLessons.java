/*
 * Builds the lesson screens' object graphs for three lesson parts, words, write and grammar, on
 * top of the application component's shared providers. Each part has a builder that checks its two
 * modules and then constructs a part class that extends LessonState. LessonState's constructor
 * registers the shared bindings as lambdas, and the part's constructor then fills in the part
 * fields those lambdas read, so a get() on a shared binding before construction finishes would
 * meet null part fields. A state fragment receives the part's top presenter binding through
 * injectState. An inner Activity class, made by the part's activity builder, injects each screen's
 * fragments from the same bindings.
 */
package city.drill.app;

import android.content.Context;

import city.drill.app.appearance.selection.model.AppearanceThemeSelectionModel;
import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.component.lesson.LessonScopeComponent;
import city.drill.app.component.retained.lesson.RetainedLessonPresenter;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.connectioncheck.provider.LastConnectionCheckDateFactory;
import city.drill.app.connectioncheck.provider.LastConnectionCheckModule;
import city.drill.app.connectioncheck.provider.LastConnectionCheckResultFactory;
import city.drill.app.connectioncheck.ui.fragment.ConnectionCheckDialogFragment;
import city.drill.app.connectioncheck.ui.fragment.ConnectionCheckDialogFragmentInjector;
import city.drill.app.connectioncheck.ui.fragment.ConnectionSpeedTestDialogFragment;
import city.drill.app.connectioncheck.ui.fragment.ConnectionSpeedTestDialogFragmentInjector;
import city.drill.app.connectivity.check.presentation.ConnectionCheckPresenter;
import city.drill.app.connectivity.check.presentation.ConnectionCheckViewModel;
import city.drill.app.connectivity.check.presentation.SpeedTestResultPresenter;
import city.drill.app.connectivity.check.presentation.SpeedTestStateStore;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.course.unit.info.ActiveCourseUnitInfoLoader;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.dictionary.files.DictionaryFileLocator;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.exercise.presenter.ExercisePresenter;
import city.drill.app.feature.lesson.program.selection.model.LearningProgramSelectionModel;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;
import city.drill.app.feature.profile.edit.model.ProfileUpdater;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.DefaultTranslationViewModelFactory;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragment;
import city.drill.app.general.appearance.ui.fragment.AppearanceThemeSelectionFragmentInjector;
import city.drill.app.general.image.ui.fragment.ImageFragment;
import city.drill.app.general.image.ui.fragment.ImageFragmentInjector;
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
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.grammar.main.help.ui.fragment.HelpFragmentSetters;
import city.drill.app.grammar.main.ui.activity.GrammarComponent;
import city.drill.app.grammar.main.ui.fragment.FragmentMembersInjector;
import city.drill.app.grammar.main.ui.fragment.GrammarFragment;
import city.drill.app.grammar.main.ui.fragment.GrammarModule;
import city.drill.app.grammar.main.ui.fragment.GrammarStateComponent;
import city.drill.app.grammar.main.ui.fragment.GrammarStateFragment;
import city.drill.app.grammar.main.ui.fragment.ProvideActiveCourseDetailsRepositoryFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideAudioFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideBaseLessonResultsSenderFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideHintPresenterFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideLearningModeSaverFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideLessonItemFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideLessonListFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideLongMapperFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideNameFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideRepositoryFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideSessionFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideStateFactory;
import city.drill.app.grammar.main.ui.fragment.ProvideStorageFactory;
import city.drill.app.grammar.presenter.GrammarLessonPresenter;
import city.drill.app.grammar.retained.RetainedLessonViewModel;
import city.drill.app.grammar.video.ui.fragment.VideoFragment;
import city.drill.app.grammar.video.ui.fragment.VideoFragmentBinder;
import city.drill.app.hint.autoshow.HintAutoShowModule;
import city.drill.app.hint.autoshow.HintExpertModeSelectionProvider;
import city.drill.app.hint.autoshow.HintTypingInstructionsProvider;
import city.drill.app.hint.presenter.HintAutoShowViewModel;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.learning.mode.settings.LearningModeRepository;
import city.drill.app.learning.mode.settings.LearningModeSettingsPresenter;
import city.drill.app.learning.mode.settings.LearningModeStore;
import city.drill.app.lesson.activecourse.ActiveCourseFlowableFactory;
import city.drill.app.lesson.activecourse.ActiveCourseIdFactory;
import city.drill.app.lesson.activecourse.ActiveCourseModule;
import city.drill.app.lesson.activecourse.ActiveCourseStateFactory;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.lesson.commands.di.LessonCommandsModule;
import city.drill.app.lesson.commands.di.LessonCommandsModule_ProvideFavouriteCommandNamesFactory;
import city.drill.app.lesson.commands.di.LessonCommandsModule_ProvideFavouriteCommandsFactory;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.lesson.commands.ui.CommandListProvider_Factory;
import city.drill.app.lesson.commands.ui.DefaultCommandItem_Factory;
import city.drill.app.lesson.commands.ui.fragment.LessonCommandsFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonCommandsFragmentInjector;
import city.drill.app.general.learning.commands.ui.fragment.CommandsFragmentAdapterSetter;
import city.drill.app.general.learning.commands.ui.fragment.FavouriteCommandsAdapterSetter;
import city.drill.app.command.favourite.CommandItemAdapter;
import city.drill.app.command.favourite.FavouriteCommandItem;
import city.drill.app.lesson.commands.ui.fragment.LessonFavouriteCommandsFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonFavouriteCommandsFragmentInjector;
import city.drill.app.lesson.duration.ui.LessonDurationModel;
import city.drill.app.lesson.duration.ui.LessonSetupPresenter;
import city.drill.app.lesson.invitation.ui.fragment.InvitationFragment;
import city.drill.app.lesson.invitation.ui.fragment.InvitationFragmentInjector;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.fetch.WriteNextLessonLoader;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.lesson.main.course.ui.fragment.CourseSelectionFragment;
import city.drill.app.lesson.main.course.ui.fragment.CourseSelectionFragmentInjector;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.main.di.LessonController;
import city.drill.app.lesson.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.lesson.main.learningprogram.ui.fragment.LearningProgramSelectionInjector;
import city.drill.app.lesson.main.settings.global.ui.fragment.BaseUserSettingsInjector;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.main.ui.activity.LessonActivityInjector;
import city.drill.app.lesson.main.ui.activity.LessonActivityModule;
import city.drill.app.lesson.main.ui.fragment.AskQuestionAvailableFactory;
import city.drill.app.lesson.main.ui.fragment.BaseLessonStateFragment;
import city.drill.app.lesson.main.ui.fragment.BaseLessonStateFragmentInjector;
import city.drill.app.lesson.main.ui.fragment.LessonBillingFactory;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentInjector;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;
import city.drill.app.lesson.main.ui.fragment.LessonRegisteredFactory;
import city.drill.app.lesson.main.ui.fragment.LessonSettingsFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideBillingSettingsFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideErrorSubjectFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideFileCacheFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideIntSourceFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideItemsFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideLessonSettingsFactory;
import city.drill.app.lesson.main.ui.fragment.ProvidePagedResultFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideStringSourceFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideUserObservableFactory;
import city.drill.app.lesson.main.ui.fragment.ProvideUserSingleFactory;
import city.drill.app.lesson.main.ui.fragment.WrongWordColorFactory;
import city.drill.app.lesson.media.LessonImageLoader;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.lesson.media.LessonVideoLoader;
import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.presenter3.ExplanationPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.presenter3.LessonSettingsManager;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.PhraseLoader;
import city.drill.app.lesson.presenter3.RetainedState;
import city.drill.app.lesson.presenter3.RetainedStateFactory;
import city.drill.app.lesson.presenter3.SpeechTokenPresenter;
import city.drill.app.lesson.presenter3.TranslationLoader;
import city.drill.app.lesson.presenter4.GrammarLessonDataSource;
import city.drill.app.lesson.results.send.LessonResultsSender;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.lesson.select.CourseListLoader;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenterFactory;
import city.drill.app.lesson.settings.ui.fragment.LessonSettingsFragment;
import city.drill.app.lesson.settings.ui.fragment.LessonSettingsFragmentInjector;
import city.drill.app.lesson.timer.di.LessonElapsedTimePresenter;
import city.drill.app.lesson.words.loader.BaseWordsLessonLoader;
import city.drill.app.lesson.words.loader.NextLessonLoader;
import city.drill.app.lesson.words.loader.WordsLessonLoader;
import city.drill.app.loader.ContentLoader;
import city.drill.app.logging.events.logger.EventLogger;
import city.drill.app.menu.grammar.help.GrammarHelpMenuItem;
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;
import city.drill.app.menu.grammar.lesson.GrammarLessonMenuFactory;
import city.drill.app.parent.presenter.ParentIdFetcher;
import city.drill.app.part.AppPart;
import city.drill.app.picker.UriViewModel;
import city.drill.app.platform.audio.playback.player.AudioPlayer;
import city.drill.app.platform.results.data.store.LessonResultStore;
import city.drill.app.playback.viewmodel.PrepareReportPresenter;
import city.drill.app.playback.viewmodel.ReportErrorRecordViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.playback.viewmodel.SendReportPresenter;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.presentation.lessonlist.LessonListPresenter;
import city.drill.app.presentation.parentid.ParentIdPresenter;
import city.drill.app.presentation.writelesson.NextWriteLessonPresenter;
import city.drill.app.presentation.writelesson.WriteLessonPresenter;
import city.drill.app.provider.AppModule;
import city.drill.app.provider.ExternalModule;
import city.drill.app.provider.ProvideAppearanceThemeFactory;
import city.drill.app.provider.ProvideIntroductionSilenceEndDurationFactory;
import city.drill.app.provider.ProvideIntroductionSilenceStartDurationFactory;
import city.drill.app.provider.ProvideMaxListeningDurationRatioFactory;
import city.drill.app.provider.ProvideMediaPlayerControllerFactory;
import city.drill.app.provider.ProvidesCounterAFactory;
import city.drill.app.provider.ProvidesCounterBFactory;
import city.drill.app.provider.ProvidesCounterCFactory;
import city.drill.app.provider.ProvidesCounterDFactory;
import city.drill.app.provider.ProvidesCounterEFactory;
import city.drill.app.provider.ProvidesDebugFlagFactory;
import city.drill.app.provider2.AlternativeCountFactory;
import city.drill.app.provider2.AverageRepetitionCountFactory;
import city.drill.app.provider2.BooleanFlagFactory;
import city.drill.app.provider2.ConfirmAlternativeTimeoutFactory;
import city.drill.app.provider2.EnabledFlagFactory;
import city.drill.app.provider2.ExamModeFactory;
import city.drill.app.provider2.IntervalDurationFactory;
import city.drill.app.provider2.LearningProgramTypeFactory;
import city.drill.app.provider2.MaxBasketFailureRepeatCountFactory;
import city.drill.app.provider2.MaxBasketPhraseFailureRepeatCountFactory;
import city.drill.app.provider2.MaxBasketPhraseSuccessRepeatCountFactory;
import city.drill.app.provider2.MaxBasketSuccessRepeatCountFactory;
import city.drill.app.provider2.MaxDetectBigFailureCountFactory;
import city.drill.app.provider2.MaxHelpDetectBigFailureCountFactory;
import city.drill.app.provider2.MaxOperationalSuggestionFailureCountFactory;
import city.drill.app.provider2.MaxPhraseFailureRepeatCountFactory;
import city.drill.app.provider2.MaxPhraseSuccessRepeatCountFactory;
import city.drill.app.provider2.MaxProgramDurationFactory;
import city.drill.app.provider2.ProvidedIntegerFactory;
import city.drill.app.provider2.RecognitionCountFactory;
import city.drill.app.provider2.RetryCountFactory;
import city.drill.app.provider2.SessionLimitFactory;
import city.drill.app.provider2.SettingsModule;
import city.drill.app.provider2.SuccessPercentageFactory;
import city.drill.app.provider2.TimeoutFactory;
import city.drill.app.rate.di.RateAppModule;
import city.drill.app.rate.di.RateAppModule_Factory;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.settings.grammar.update.GrammarLearningModeUploader;
import city.drill.app.settings.grammar.update.GrammarSettingsLoader;
import city.drill.app.settings.retained.GlobalSettingsLoader;
import city.drill.app.settings.retained.LearningModeSettingsSaver;
import city.drill.app.settings.retained.LessonSettingsLoader;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.shared.lesson.presenter.base.results.StandaloneLessonResultsSender;
import city.drill.app.shell.lesson.factory.ShellLessonProvider;
import city.drill.app.shell.lesson.source.grammar.impl.loader.LessonPresenterLoader;
import city.drill.app.sync.EventRepository;
import city.drill.app.sync.EventRepositoryFactory;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.presenter.TariffSelectionPresenter;
import city.drill.app.training.lesson.main.controller.results.WordsResultsSender;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveControllerImpl;
import city.drill.app.ui.fragment.LessonSetupFragment;
import city.drill.app.ui.fragment.LessonSetupFragmentInjector;
import city.drill.app.unit.info.LearningUnitInfoLoader;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;
import city.drill.app.video.player.VideoPlayerPresenter;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.words.main.ui.activity.WordsActivityComponent;
import city.drill.app.words.main.ui.fragment.ProvideCourseStateFactory;
import city.drill.app.words.main.ui.fragment.ProvideLessonActionFactory;
import city.drill.app.words.main.ui.fragment.ProvideLessonModuleFactory;
import city.drill.app.words.main.ui.fragment.ProvideLessonQueueFactory;
import city.drill.app.words.main.ui.fragment.ProvideLessonRepositoryFactory;
import city.drill.app.words.main.ui.fragment.ProvideProgressFactory;
import city.drill.app.words.main.ui.fragment.ProvideStringFactory;
import city.drill.app.words.main.ui.fragment.WordsFragment;
import city.drill.app.words.main.ui.fragment.WordsFragmentInjectionHelper;
import city.drill.app.words.main.ui.fragment.WordsFragmentModule;
import city.drill.app.words.main.ui.fragment.WordsLessonCacheFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonDataSourceFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonHelperFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonPresenterFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonSinkFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonSourceFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonStoreFactory;
import city.drill.app.words.main.ui.fragment.WordsLessonTypeFactory;
import city.drill.app.words.main.ui.fragment.WordsPageProviderFactory;
import city.drill.app.words.main.ui.fragment.WordsStandaloneFactory;
import city.drill.app.words.main.ui.fragment.WordsStateComponent;
import city.drill.app.words.main.ui.fragment.WordsStateFragment;
import city.drill.app.words.parent.ParentLessonLoader;
import city.drill.app.words.retained.WordsLessonFetcher;
import city.drill.app.wordsmode.impl.course.active.loader.ActiveUnitInfoLoader;
import city.drill.app.wordsmode.impl.course.details.loader.UnitInfoLoader;
import city.drill.app.wordsmode.impl.help.menu.presenter.HelpUnitPresenter;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu_Factory;
import city.drill.app.wordsmode.impl.settings.global.data.sync.SettingsSyncer;
import city.drill.app.wordsmode.impl.settings.global.data.sync.UpdateSettingsSender;
import city.drill.app.write.activecourse.ActiveCoursePresenter;
import city.drill.app.write.help.WriteHelpPresenter;
import city.drill.app.write.learningunit.LearningUnitPresenter;
import city.drill.app.write.main.ui.activity.WriteActivityComponent;
import city.drill.app.write.main.ui.fragment.ProvideDataSourceFactory;
import city.drill.app.write.main.ui.fragment.ProvideLessonBindingFactory;
import city.drill.app.write.main.ui.fragment.ProvideLessonControllerFactory;
import city.drill.app.write.main.ui.fragment.ProvideLessonLookupFactory;
import city.drill.app.write.main.ui.fragment.ProvideLessonWriterFactory;
import city.drill.app.write.main.ui.fragment.ProvideRemoteSourceFactory;
import city.drill.app.write.main.ui.fragment.ProvideStandaloneActivityFactory;
import city.drill.app.write.main.ui.fragment.ProvideStateStoreFactory;
import city.drill.app.write.main.ui.fragment.WriteFragment;
import city.drill.app.write.main.ui.fragment.WriteFragmentComponent;
import city.drill.app.write.main.ui.fragment.WriteFragmentMembersInjector;
import city.drill.app.write.main.ui.fragment.WriteFragmentModule;
import city.drill.app.write.main.ui.fragment.WriteStateFragment;
import city.drill.app.write.menu.WriteMenuPresenter;
import city.drill.app.write.menu.WriteMenuPresenterFactory;
import city.drill.app.write.results.ResultsPresenter;
import city.drill.app.write.send.SendResultsPresenter;

import dagger.internal.Preconditions;

import static city.drill.app.DaggerApplicationComponent.scoped;

/**
 * The lesson parts of DaggerApplicationComponent: the retained state components of Words
 * (WordsStateComponent), Write (WriteFragmentComponent) and Grammar (GrammarStateComponent) and
 * the activity components they hand out. LessonState holds the LessonFragmentModule bindings and
 * the lesson engine's parts that the three parts' presenters share; each part adds its own module.
 */
final class DaggerApplicationComponentLessons {

    /**
     * No code here creates an instance, and the private constructor keeps outside code from
     * creating one.
     */
    private DaggerApplicationComponentLessons() {
    }

    /** The retained-fragment scope shared by the three parts; the part bindings are read lazily. */
    abstract static class LessonState {
        /**
         * Every root.*Provider read in this file belongs to this shared application graph, so all
         * parts and all LessonState instances read the same root bindings. Each field declared in
         * LessonState belongs to the one instance made by one builder call.
         */
        final DaggerApplicationComponent root;
        /**
         * The LessonActivity injections read this field for the title source after construction.
         * The constructor lambdas capture the constructor parameter instead, which holds the same
         * module object.
         */
        final LessonFragmentModule lessonModule;
        /**
         * Copied once from the root when the state is built, and the context arguments in this
         * file are taken through this copy rather than through root.
         */
        final k.a.a<Context> contextProvider;
        // Bindings of the part's own module, set by the part's constructor.
        k.a.a<AppPart> appPartProvider;
        /**
         * Words takes it from WordsFragmentModule, Grammar from GrammarModule, and Write fixes it
         * to AppPart.WRITE's name. Its value goes to the menus, help screens, savers and settings
         * models.
         */
        k.a.a<String> parentIdProvider;
        /**
         * In each part this boolean picks one of two implementations for the lesson source, saver,
         * next-lesson loader and results sender. It also reaches the purchase and tariff bindings,
         * the lesson menus and injectState.
         */
        k.a.a<Boolean> standaloneProvider;
        /**
         * Each part builds this mapper from its own lesson presenter. In the shared code only
         * newLessonTimerPresenter reads it, so that helper must not run before the part
         * constructor has assigned the field.
         */
        k.a.a<rx.functions.Func1<Long, ProgramTimings>> pageProvider;
        /**
         * Feeds both learningSettingsProvider and userSettingsProvider, so both shared settings
         * bindings depend on the implementation the part's module picks.
         */
        k.a.a<BaseGlobalSettingsController<LearningSettings>> settingsControllerProvider;
        /**
         * Read by courseListLoaderProvider and newCourseSelectPresenter. Each part wraps a loader
         * here that takes activeCourseProvider's value, so it follows the part's stored course.
         */
        k.a.a<ActiveCourseDetailsRepository> activeCourseDetailsProvider;
        /**
         * Each part assigns a bare lambda here, not one passed through scoped. Every get()
         * therefore builds a new loader and runs it through the part module's factory again.
         */
        k.a.a<CourseDetailsRepository> courseDetailsProvider;
        /**
         * The same binding supplies LessonSetupFragment's presenter and the argument passed to the
         * part's main presenter.
         */
        k.a.a<HintPresenter> hintPresenterProvider;
        /**
         * In the shared code only LessonSettingsFragment reads it, as its intent launcher. Words
         * and Grammar wrap their menu through a module factory, while Write forwards its menu
         * binding as it is.
         */
        k.a.a<city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu> menuProvider;

        final k.a.a<ObservableValue<city.drill.app.util.Optional<LessonPace>>> questionStateProvider;
        final k.a.a<ObservableValue<Integer>> elapsedTimeColorProvider;
        final k.a.a<ObservableValue<Integer>> wrongWordColorProvider;
        final k.a.a<ProfileDataLoader> profileDataLoaderProvider;
        final k.a.a<io.reactivex.Flowable<ProfileData>> activeSessionsProvider;
        final k.a.a<rx.Observable<ProfileData>> sessionResultsProvider;
        final k.a.a<rx.Observable<Boolean>> registeredProvider;
        final k.a.a<com.f2prateek.rx.preferences2.Preference<Course>> activeCourseProvider;
        final k.a.a<com.f2prateek.rx.preferences2.Preference<String>> activeCourseIdProvider;
        final k.a.a<io.reactivex.Flowable<Course>> activeCourseFlowableProvider;
        /**
         * The constructor gives it a bare lambda, unlike the fields around it, so each get() asks
         * the factory for a new value.
         */
        final k.a.a<BooleanObservable> askQuestionProvider;
        final k.a.a<io.reactivex.Observable<LearningSettings>> learningSettingsProvider;
        final k.a.a<com.f2prateek.rx.preferences2.Preference<UserSettings>> userSettingsProvider;
        final k.a.a<RxBilling> rxBillingProvider;
        final k.a.a<BasePurchaseViewModel> purchaseViewModelProvider;
        final k.a.a<BaseTariffPresenter> tariffPresenterProvider;
        final k.a.a<rx.functions.Action1<city.drill.app.data.api.model.RecognitionSession>> sessionHandlerProvider;
        final k.a.a<ReportErrorViewModel> reportErrorViewModelProvider;
        final k.a.a<com.f2prateek.rx.preferences2.Preference<java.util.Set<String>>> favouriteCommandNamesProvider;
        final k.a.a<io.reactivex.Flowable<java.util.Set<city.drill.app.actions.MessageType>>> favouriteCommandsProvider;
        final k.a.a<CourseListLoader> courseListLoaderProvider;
        final k.a.a<CourseSelectPresenter> courseSelectPresenterProvider;
        final k.a.a<SpeedTestViewModel> speedTestViewModelProvider;
        final k.a.a<CommandListProvider> commandListProvider;
        final k.a.a<LessonSettingsPresenter> lessonSettingsPresenterProvider;
        final k.a.a<SelectLearningUnitMenu> selectLearningUnitMenuProvider;
        final k.a.a<RetainedPresenter> retainedPresenterProvider;
        final k.a.a<RetainedState> retainedStateProvider;

        /**
         * Apart from two module objects and the factory objects handed to scoped, nothing is built
         * here: each right-hand side is a lambda or method reference. Lambdas that read part
         * fields such as appPartProvider, standaloneProvider or settingsControllerProvider read
         * them when invoked, which lets the subclass assign those fields after this super call
         * returns.
         */
        LessonState(DaggerApplicationComponent root, LessonFragmentModule lessonModule) {
            this.root = root;
            this.lessonModule = lessonModule;
            this.contextProvider = root.contextProvider;
            // These three capture the constructor parameter lessonModule and call the module's
            // factory methods only when the binding is invoked.
            this.questionStateProvider = scoped(() -> ProvidePagedResultFactory.provideInstance(lessonModule));
            this.elapsedTimeColorProvider = scoped(() -> ProvideIntSourceFactory.provideInstance(lessonModule));
            this.wrongWordColorProvider = scoped(() -> WrongWordColorFactory.provideWrongWordColor(lessonModule));
            // The profile loader is the common source of the two user bindings below. Write and
            // Grammar also pass its value straight to their presenters.
            this.profileDataLoaderProvider = scoped(() -> new ProfileDataLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get()));
            this.activeSessionsProvider = scoped(() -> ProvideUserObservableFactory.provideInstance(lessonModule, profileDataLoaderProvider.get()));
            this.sessionResultsProvider = scoped(() -> ProvideUserSingleFactory.provideInstance(lessonModule, profileDataLoaderProvider.get()));
            // Resolving registration walks a chain: registeredProvider reads
            // sessionResultsProvider, which reads profileDataLoaderProvider, which reads four root
            // bindings and the context.
            this.registeredProvider = scoped(() -> LessonRegisteredFactory.provideRegistered(lessonModule, sessionResultsProvider.get()));
            // One module object serves all three active-course bindings of this state. It is a
            // local captured by the lambdas and is reachable nowhere else.
            ActiveCourseModule activeCourseModule = new ActiveCourseModule();
            // appPartProvider is still null while this constructor runs and is filled in by the
            // part constructor. This lambda works only because it reads the field when invoked.
            this.activeCourseProvider = scoped(() -> ActiveCourseStateFactory.provideCourseState(activeCourseModule, appPartProvider.get()));
            this.activeCourseIdProvider = scoped(() -> ActiveCourseIdFactory.provideActiveCourseId(activeCourseModule, appPartProvider.get()));
            // The course flow is derived from the course preference above, so the two bindings
            // follow the same part's stored course.
            this.activeCourseFlowableProvider = scoped(() -> ActiveCourseFlowableFactory.provideCourseFlowable(activeCourseModule,
                    activeCourseProvider.get()));
            // Not wrapped in scoped, so each get() calls AskQuestionAvailableFactory again with
            // the active course flow, the active sessions and the question state. The command list
            // binding and each part's lesson presenter take separate get() calls, so they can hold
            // separate observables built from the same inputs.
            this.askQuestionProvider = () -> AskQuestionAvailableFactory.provideAskQuestion(lessonModule, activeCourseFlowableProvider.get(),
                    activeSessionsProvider.get(), questionStateProvider.get());
            // Takes the part's settings controller. userSettingsProvider below reads both this
            // binding and the controller, so the two settings bindings must come from the same
            // part.
            this.learningSettingsProvider = scoped(() -> ProvideItemsFactory.provideInstance(lessonModule, settingsControllerProvider.get()));
            this.userSettingsProvider = scoped(() -> LessonSettingsFactory.provideSettings(lessonModule, learningSettingsProvider.get(),
                    settingsControllerProvider.get()));
            // The billing binding needs only the module and the context. The purchase view model
            // below is its only reader in this file.
            this.rxBillingProvider = scoped(() -> LessonBillingFactory.provideBilling(lessonModule, contextProvider.get()));
            // The purchase view model needs standaloneProvider, another part field, plus the
            // billing binding above. The tariff presenter below takes this view model, so the
            // three form one chain that is resolved when the tariff presenter's lambda runs.
            this.purchaseViewModelProvider = scoped(() -> ProvideBillingSettingsFactory.provideInstance(lessonModule, standaloneProvider.get(),
                    rxBillingProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(),
                    contextProvider.get()));
            this.tariffPresenterProvider = scoped(() -> ProvideLessonSettingsFactory.provideInstance(lessonModule, standaloneProvider.get(),
                    purchaseViewModelProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(),
                    contextProvider.get()));
            // Combines two root-level session bindings. Each part's lesson presenter receives the
            // result among its constructor arguments.
            this.sessionHandlerProvider = scoped(() -> ProvideErrorSubjectFactory.provideInstance(lessonModule, root.billingSessionProvider.get(),
                    root.sessionModelProvider.get()));
            // Each run of this lambda builds one PrepareReportPresenter, whose file cache is made
            // from the root crash logger, and one SendReportPresenter. ReportProblemFragment,
            // ReportProblemStateFragment and the part presenters all read this one binding.
            this.reportErrorViewModelProvider = scoped(() -> new ReportErrorViewModel(
                    new PrepareReportPresenter(ProvideFileCacheFactory.provideInstance(lessonModule, root.crashLoggerProvider.get()),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new SendReportPresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    contextProvider.get()));
            // One module object backs both favourite-command bindings. The command flow is derived
            // from the names preference, and LessonCommandsFragment also receives that names
            // preference itself.
            LessonCommandsModule commandsModule = new LessonCommandsModule();
            this.favouriteCommandNamesProvider = scoped(() -> LessonCommandsModule_ProvideFavouriteCommandNamesFactory.provideFavouriteCommandNames(
                    commandsModule, root.preferenceManagerProvider.get()));
            this.favouriteCommandsProvider = scoped(() -> LessonCommandsModule_ProvideFavouriteCommandsFactory.provideFavouriteCommands(
                    commandsModule, favouriteCommandNamesProvider.get()));
            // Reads activeCourseDetailsProvider, a part field. It is in turn read by
            // selectLearningUnitMenuProvider and newCourseSelectPresenter.
            this.courseListLoaderProvider = scoped(() -> new CourseListLoader(activeCourseDetailsProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get()));
            // Bound method references: the helper methods run only when these bindings are
            // invoked, and they read the part fields at that time.
            this.courseSelectPresenterProvider = scoped(this::newCourseSelectPresenter);
            this.speedTestViewModelProvider = scoped(this::newSpeedTestViewModel);
            // Here the method references evaluate their receivers at once, so askQuestionProvider
            // and favouriteCommandsProvider must already be assigned above, or construction fails
            // with a NullPointerException. Because askQuestionProvider is unscoped,
            // askQuestionProvider::get asks the factory again each time the command list calls it.
            this.commandListProvider = scoped(CommandListProvider_Factory.create(askQuestionProvider::get, favouriteCommandsProvider::get)::get);
            // Hands over the learningSettingsProvider object itself, so this line must stay below
            // that field's assignment, or the factory would receive null during construction.
            this.lessonSettingsPresenterProvider = scoped(LessonSettingsPresenterFactory.create(learningSettingsProvider)::get);
            // The menu needs parentIdProvider, a part field, and the course list loader, which in
            // turn needs the part's active course details.
            this.selectLearningUnitMenuProvider = scoped(() -> new SelectLearningUnitMenu(parentIdProvider.get(), courseListLoaderProvider.get(),
                    contextProvider.get()));
            this.retainedPresenterProvider = scoped(() -> new RetainedPresenter(root.programMessageManagerProvider.get()));
            // getInstance() runs now and only get is deferred, so this binding keeps the one
            // factory object returned here for the life of the state.
            this.retainedStateProvider = scoped(RetainedStateFactory.getInstance()::get);
        }

        // Bindings the three presenters take alike: unscoped, or taken once per graph.

        /** The unqualified flag the lesson menus take: ExternalModule's isFeatureEnabled. */
        boolean debugBuild() {
            // Creates a new ExternalModule on every call. The parts pass this::debugBuild to their
            // menu factories, so the flag is reached through this method and not stored in a
            // field.
            return ProvidesDebugFlagFactory.provideDebugFlag(new ExternalModule());
        }

        HintAutoShowViewModel newHintAutoShowViewModel() {
            // One HintAutoShowModule yields both preference-backed values, each read from the root
            // preferences store. Each part calls this helper while building its hint presenter, so
            // each hint presenter gets its own view model.
            HintAutoShowModule module = new HintAutoShowModule();
            return new HintAutoShowViewModel(HintExpertModeSelectionProvider.provideHintExpertModeSelection(module, root.preferencesStoreProvider.get()),
                    HintTypingInstructionsProvider.provideHintTypingInstructions(module, root.preferencesStoreProvider.get()));
        }

        /**
         * Returns a new presenter on each call, and each part calls it once while building its
         * main presenter. Besides the four values the loaders below take, it reads the root
         * billing session.
         */
        SpeechTokenPresenter newSpeechTokenPresenter() {
            return new SpeechTokenPresenter(root.billingSessionProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get());
        }

        /**
         * Reads pageProvider, which only the part constructor assigns, together with the
         * elapsed-time colour binding. Calling this before the part constructor has run would
         * throw a NullPointerException.
         */
        LessonTimerPresenter newLessonTimerPresenter() {
            return new LessonTimerPresenter(pageProvider.get(), elapsedTimeColorProvider.get(), contextProvider.get());
        }

        /**
         * Collects the lesson settings into one positional constructor call. Most values come from
         * two module objects, s for SettingsModule and a for AppModule, each paired with the same
         * preferences object p. The argument order must match LessonSettingsManager's parameters.
         * The Bluetooth headset manager is passed as a lambda, so it is built only when the
         * settings manager invokes it, and a new one on each invocation.
         */
        LessonSettingsManager newLessonSettingsManager() {
            SettingsModule s = new SettingsModule();
            AppModule a = new AppModule();
            // Read once, so every setting below comes from the same preferences object.
            com.f2prateek.rx.preferences.RxSharedPreferences p = root.preferencesStoreProvider.get();
            return new LessonSettingsManager(SessionLimitFactory.provideSessionLimit(s, p), ProvidesCounterCFactory.provideCounterC(a, p),
                    ProvidedIntegerFactory.provideInteger(s, p), ProvidesCounterEFactory.provideCounterE(a, p),
                    ProvidesCounterDFactory.provideCounterD(a, p), ConfirmAlternativeTimeoutFactory.proxyProvideConfirmAlternativeTimeout(s, p),
                    ProvidesCounterBFactory.provideCounterB(a, p), ProvidesCounterAFactory.provideCounterA(a, p),
                    ProvideIntroductionSilenceStartDurationFactory.provideIntroductionSilenceStartDuration(a, p),
                    ProvideIntroductionSilenceEndDurationFactory.provideIntroductionSilenceEndDuration(a, p),
                    ProvideMaxListeningDurationRatioFactory.provideMaxListeningDurationRatio(a, p),
                    LearningProgramTypeFactory.proxyProvideLearningProgramType(s, p), ExamModeFactory.proxyProvideExamMode(s, p),
                    SuccessPercentageFactory.proxyProvideSuccessPercentage(s, p), TimeoutFactory.provideTimeout(s, p),
                    IntervalDurationFactory.proxyProvideIntervalDuration(s, p), RetryCountFactory.provideRetryCount(s, p),
                    MaxProgramDurationFactory.proxyProvideMaxProgramDuration(s, p),
                    MaxPhraseSuccessRepeatCountFactory.proxyProvideMaxPhraseSuccessRepeatCount(s, p),
                    MaxPhraseFailureRepeatCountFactory.proxyProvideMaxPhraseFailureRepeatCount(s, p),
                    MaxBasketPhraseSuccessRepeatCountFactory.proxyProvideMaxBasketPhraseSuccessRepeatCount(s, p),
                    MaxBasketPhraseFailureRepeatCountFactory.proxyProvideMaxBasketPhraseFailureRepeatCount(s, p),
                    MaxBasketSuccessRepeatCountFactory.proxyProvideMaxBasketSuccessRepeatCount(s, p),
                    MaxBasketFailureRepeatCountFactory.proxyProvideMaxBasketFailureRepeatCount(s, p),
                    MaxOperationalSuggestionFailureCountFactory.proxyProvideMaxOperationalSuggestionFailureCount(s, p),
                    MaxDetectBigFailureCountFactory.proxyProvideMaxDetectBigFailureCount(s, p),
                    MaxHelpDetectBigFailureCountFactory.proxyProvideMaxHelpDetectBigFailureCount(s, p),
                    RecognitionCountFactory.provideRecognitionCount(s, p), AlternativeCountFactory.provideAlternativeCount(s, p),
                    EnabledFlagFactory.provideEnabledFlag(s, p), BooleanFlagFactory.provideBooleanFlag(s, p),
                    ProvideMediaPlayerControllerFactory.provideMediaPlayerController(a, p),
                    AverageRepetitionCountFactory.proxyProvideAverageRepetitionCount(s, p),
                    ProvideAppearanceThemeFactory.provideAppearanceThemeOption(a, p),
                    root.billingSessionProvider.get(), learningSettingsProvider.get(), root.audioManagerProvider.get(),
                    root.notificationManagerProvider.get(), () -> new BluetoothHeadsetManager(contextProvider.get()), contextProvider.get());
        }

        /**
         * Like the loaders that follow, this returns a new instance built from the root's
         * apiRegistry, moshi and keyedCrypto bindings plus the context. The part presenters call
         * these helpers while they are being built, so these instances are not shared between
         * parts.
         */
        PhraseLoader newPhraseLoader() {
            return new PhraseLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        TranslationLoader newTranslationLoader() {
            return new TranslationLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        AdvancedTranslationViewModel newAdvancedTranslationViewModel() {
            return new AdvancedTranslationViewModel(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get());
        }

        ExplanationPresenter newExplanationPresenter() {
            return new ExplanationPresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        ResourceLoader newResourceLoader() {
            return new ResourceLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        /**
         * Unlike the loaders next to it, this one also takes the part's appPartProvider value, so
         * the part constructor must have set that field before this runs.
         */
        CourseResourcesLoader newCourseResourcesLoader() {
            return new CourseResourcesLoader(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get());
        }

        /**
         * Also reads courseDetailsProvider, which every part leaves unscoped, so each call builds
         * a new details repository. courseSelectPresenterProvider wraps this method, and both the
         * course selection screen and the part presenters read that binding.
         */
        CourseSelectPresenter newCourseSelectPresenter() {
            return new CourseSelectPresenter(parentIdProvider.get(), courseListLoaderProvider.get(), selectLearningUnitMenuProvider.get(),
                    activeCourseDetailsProvider.get(), courseDetailsProvider.get(), contextProvider.get());
        }

        TextToSpeechPrerequisiteCheck newTextToSpeechPrerequisiteCheck() {
            // Takes the root audio manager as well as the context. Each part presenter build calls
            // it once.
            return new TextToSpeechPrerequisiteCheck(root.audioManagerProvider.get(), contextProvider.get());
        }

        AuthorizationTokenViewModel newAuthorizationTokenViewModel() {
            return new AuthorizationTokenViewModel(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get());
        }

        InvitationCodePresenter newInvitationCodePresenter() {
            return new InvitationCodePresenter(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get());
        }

        /**
         * Builds a new factory from the three bindings themselves rather than from their values,
         * then asks it once. Each call therefore yields a repository made at that moment.
         */
        EventRepository newEventRepository() {
            return EventRepositoryFactory.create(root.moshiProvider, root.keyedCryptoProvider, contextProvider).get();
        }

        GlobalDictionaryLoader newGlobalDictionaryLoader() {
            // Builds its own DictionaryFileLocator from the current values, whereas
            // newUserDictionaryLoader takes the root dictionaryFileLocatorProvider value. This
            // code therefore does not hand the two loaders the same locator object.
            return new GlobalDictionaryLoader(new DictionaryFileLocator(root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        UserDictionaryLoader newUserDictionaryLoader() {
            return new UserDictionaryLoader(root.dictionaryFileLocatorProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get());
        }

        ApiDictionaryLoader newApiDictionaryLoader() {
            // Besides the four common values it takes the part's appPartProvider value and the
            // root local dictionary store. The part presenters are also given that store directly.
            return new ApiDictionaryLoader(appPartProvider.get(), root.localDictionaryStoreProvider.get(), root.apiRegistryProvider.get(),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        SpeedTestViewModel newSpeedTestViewModel() {
            // One LastConnectionCheckModule yields both stored values, the date and the result,
            // from the same preference manager, and the view model wraps the store that holds
            // them. speedTestViewModelProvider wraps this helper, and the speed test dialog reads
            // that binding.
            LastConnectionCheckModule module = new LastConnectionCheckModule();
            return new SpeedTestViewModel(new SpeedTestStateStore(
                    LastConnectionCheckDateFactory.provideLastConnectionDate(module, root.preferenceManagerProvider.get()),
                    LastConnectionCheckResultFactory.provideLastConnectionResult(module, root.preferenceManagerProvider.get())));
        }

        LearningModeStore newLearningModeStore() {
            // The repository is keyed by the part's appPartProvider value. Words and Grammar call
            // this for their settings controller, while Write builds a LessonSettingsLoader over a
            // repository of its own instead.
            return new LearningModeStore(new LearningModeRepository(appPartProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get()), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get());
        }

        RetainedLessonManager newRetainedLessonManager() {
            // Each part passes this::newRetainedLessonManager through g.c.b.a as one of its two
            // lesson-source choices, so the part hands over a method reference rather than a built
            // manager.
            return new RetainedLessonManager(appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                    root.keyedCryptoProvider.get(), contextProvider.get());
        }

        /** The state fragment's members, as BaseLessonStateFragment's injector sets them. */
        <M extends city.drill.app.counter.LessonSession<?, M>> void injectState(BaseLessonStateFragment<M> fragment,
                k.a.a<? extends city.drill.app.lesson.presenter3.LessonPresenter2<M, ?, ?, ?>> presenterProvider) {
            // The base fragment members are set first, then the lesson-state members. Every part's
            // state fragment goes through this same sequence.
            StateFragmentMembers.injectThemeStore(fragment, root.appearanceThemeProvider.get());
            StateFragmentMembers.injectAppContext(fragment, contextProvider.get());
            StateFragmentMembers.injectRouter(fragment, root.moshiProvider.get());
            // Passes the same standalone value that drove the part's source, saver and results
            // choices.
            BaseLessonStateFragmentInjector.setStandalone(fragment, standaloneProvider.get());
            // The fragment is given presenterProvider::get passed through g.c.b.a, not a presenter
            // value.
            BaseLessonStateFragmentInjector.setManagerProvider(fragment, g.c.b.a(presenterProvider::get));
            // Recording is set to false for every part, and no binding here decides otherwise.
            BaseLessonStateFragmentInjector.setRecordingEnabled(fragment, false);
        }

        /**
         * The activity graph's members injection for what the three parts' screens share; each
         * part's activity component adds its own lesson, help and settings fragments.
         */
        abstract class LessonActivity {
            /**
             * The argument must be a BaseLessonActivity, or the casts throw ClassCastException.
             * The two colour bindings set here are the same ones the lesson presenters and the
             * lesson fragment receive.
             */
            public void inject(Object activity) {
                LessonActivityInjector.setElapsedTimeColor((BaseLessonActivity) activity, elapsedTimeColorProvider.get());
                LessonActivityInjector.setWrongWordColor((BaseLessonActivity) activity, wrongWordColorProvider.get());
            }

            /**
             * Each part calls this first and then sets its own main binding. It mixes root
             * bindings, which every lesson screen shares, with this state's bindings.
             */
            void injectLesson(LessonFragment<?> fragment) {
                ShellFragmentMembers.injectThemeProvider(fragment, root.appearanceThemeProvider.get());
                ShellFragmentMembers.injectStringStore(fragment, root.languageRxProvider.get());
                ShellFragmentMembers.injectAudioManager(fragment, root.audioManagerProvider.get());
                ShellFragmentMembers.injectEventBus(fragment, root.eventBusProvider.get());
                ShellFragmentMembers.injectErrorPolicy(fragment, root.errorPolicyProvider.get());
                ShellFragmentMembers.injectPowerManager(fragment, root.powerManagerProvider.get());
                ShellFragmentMembers.injectTelephonyManager(fragment, root.telephonyManagerProvider.get());
                // A new RateAppModule on each injection reads the rate-app request from the root
                // preferences store.
                LessonFragmentMembers.injectRateAppRequested(fragment, RateAppModule_Factory.proxyProvideRateAppRequested(
                        new RateAppModule(), root.preferencesStoreProvider.get()));
                // The title source combines the root base URL with the part's active course id
                // preference. It is built through the lessonModule field of the enclosing state.
                LessonFragmentInjector.setTitleProvider(fragment, ProvideStringSourceFactory.provideInstance(lessonModule,
                        root.baseUrlProvider.get(), activeCourseIdProvider.get()));
                LessonFragmentInjector.setCompleted(fragment, root.internalReleaseProvider.get());
                // userSettingsProvider depends on the part's settings controller, so the setting
                // the fragment receives is specific to the part.
                LessonFragmentInjector.setSettings(fragment, userSettingsProvider.get());
                // The counter colour is the same wrong-word colour binding the activity receives
                // in inject.
                LessonFragmentInjector.setCounterColor(fragment, wrongWordColorProvider.get());
            }

            public void inject(ReportProblemStateFragment fragment) {
                // The state fragment and ReportProblemFragment read the same report binding.
                fragment.setViewModel(reportErrorViewModelProvider.get());
            }

            public void inject(ReportProblemFragment fragment) {
                // The recording view model reads the recording file through a method reference
                // bound to the value reportErrorViewModelProvider returns here. Both arguments
                // therefore come from the same binding, and the recording view model itself is new
                // for each injection.
                fragment.setViewModels(reportErrorViewModelProvider.get(), new ReportErrorRecordViewModel(
                        reportErrorViewModelProvider.get()::getRecordingFile, contextProvider.get()));
            }

            public void inject(LessonSetupFragment fragment) {
                // The model and the presenter are new for each injection, while the hint presenter
                // comes from the state's shared binding.
                LessonSetupFragmentInjector.setViewModel(fragment, new LessonSetupPresenter(new LessonDurationModel(), hintPresenterProvider.get()));
            }

            public void inject(ConnectionCheckDialogFragment dialog) {
                // Nothing set here is shared: the presenter and its view model are new for each
                // dialog.
                ConnectionCheckDialogFragmentInjector.setPresenter(dialog, new ConnectionCheckPresenter(new ConnectionCheckViewModel()));
            }

            public void inject(ConnectionSpeedTestDialogFragment dialog) {
                // The root error policy binding is what this setter receives.
                ConnectionSpeedTestDialogFragmentInjector.setSpeedTestCalculator(dialog, root.errorPolicyProvider.get());
                // The result presenter is new for each dialog but wraps the state's speed test
                // view model, which holds the stored last check.
                ConnectionSpeedTestDialogFragmentInjector.setPresenter(dialog, new SpeedTestResultPresenter(speedTestViewModelProvider.get()));
            }

            public void inject(CourseSelectionFragment fragment) {
                // The course selection screen reads the same binding that the part presenters
                // receive.
                CourseSelectionFragmentInjector.setCourseViewModel(fragment, courseSelectPresenterProvider.get());
            }

            public void inject(MessageDialogFragment fragment) {
            }

            public void inject(LessonSettingsFragment fragment) {
                // Reads the theme option from a new AppModule and the root preferences, through
                // the same factory that newLessonSettingsManager calls.
                LessonSettingsFragmentInjector.setItemsProvider(fragment, ProvideAppearanceThemeFactory.provideAppearanceThemeOption(
                        new AppModule(), root.preferencesStoreProvider.get()));
                // menuProvider is a part field, so the launcher differs per part: the words or
                // grammar menu through its module factory, or the write menu binding.
                LessonSettingsFragmentInjector.setIntentLauncher(fragment, menuProvider.get());
                LessonSettingsFragmentInjector.setViewModel(fragment, lessonSettingsPresenterProvider.get());
            }

            public void inject(LessonFavouriteCommandsFragment fragment) {
                // Both command screens read commandListProvider, so they share its binding. The
                // adapters and the default item are new on each injection.
                LessonFavouriteCommandsFragmentInjector.setCommandsPresenter(fragment, commandListProvider.get());
                LessonFavouriteCommandsFragmentInjector.setFavouritePresenter(fragment, DefaultCommandItem_Factory.newInstance());
                FavouriteCommandsAdapterSetter.setFavouriteAdapter(fragment, new CommandItemAdapter());
            }

            public void inject(LessonCommandsFragment fragment) {
                LessonCommandsFragmentInjector.setPresenter(fragment, commandListProvider.get());
                // Receives the names preference from which favouriteCommandsProvider is derived,
                // so this screen and the command list read the same stored names.
                LessonCommandsFragmentInjector.setFavouriteCommands(fragment, favouriteCommandNamesProvider.get());
                CommandsFragmentAdapterSetter.setCommandsAdapter(fragment, new FavouriteCommandItem());
            }

            public void inject(TranslationDetailsFragment fragment) {
                TranslationDetailsFragmentBinder.setPresenter(fragment, DefaultTranslationViewModelFactory.newInstance());
            }

            public void inject(InvitationFragment fragment) {
                InvitationFragmentInjector.setErrorPolicy(fragment, root.errorPolicyProvider.get());
                // The view model comes from the state's retained presenter binding, which the part
                // presenters also receive.
                InvitationFragmentInjector.setViewModel(fragment, retainedPresenterProvider.get());
                // A new AppModule is paired with the root preferences store here, the same factory
                // call newLessonSettingsManager makes.
                InvitationFragmentInjector.setCacheProvider(fragment, ProvideMediaPlayerControllerFactory.provideMediaPlayerController(
                        new AppModule(), root.preferencesStoreProvider.get()));
            }

            public void attachFragment(WebFragment fragment) {
                // Passes root, not this state, so the web fragment is filled through the
                // application-level graph.
                DaggerApplicationComponentParts.injectWebFragment(root, fragment);
            }

            public void inject(AppearanceThemeSelectionFragment fragment) {
                AppearanceThemeSelectionFragmentInjector.injectThemeState(fragment, root.appearanceThemeProvider.get());
                // The model is new for each injection and is keyed by the part's parent id.
                AppearanceThemeSelectionFragmentInjector.injectModel(fragment, new AppearanceThemeSelectionModel(parentIdProvider.get()));
            }

            public void inject(ProfileEditFragment fragment) {
                // The profile model and its updater are new for each injection and use the root's
                // four common values.
                ProfileEditInjector.injectViewModel(fragment, new ProfileEditViewModel(parentIdProvider.get(),
                        new ProfileUpdater(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            }

            public void bind(LearningProgramSelectionFragment fragment) {
                // The model is new for each injection and is keyed by the part's parent id.
                LearningProgramSelectionInjector.injectModel(fragment, new LearningProgramSelectionModel(parentIdProvider.get()));
            }

            public void inject(TariffSelectionFragment fragment) {
                TariffSelectionBinder.setLocaleProvider(fragment, root.localeStreamProvider.get());
                // The tariff presenter is new for each injection but takes the state's purchase
                // view model, which the part presenter also receives.
                TariffSelectionBinder.setTariffService(fragment, new TariffSelectionPresenter(parentIdProvider.get(), purchaseViewModelProvider.get()));
            }
        }
    }

    /**
     * Collects the two modules a words state needs and checks both at build time. One builder can
     * build several states, and each has its own fields.
     */
    static final class WordsStateBuilder implements WordsStateComponent.WordsStateComponentBuilder {
        private final DaggerApplicationComponent root;
        private LessonFragmentModule fragmentModule;
        private WordsFragmentModule wordsModule;

        WordsStateBuilder(DaggerApplicationComponent root) {
            this.root = root;
        }

        @Override
        public WordsStateBuilder setFragmentModule(LessonFragmentModule module) {
            // Preconditions.checkNotNull throws a NullPointerException on null, so a missing
            // module fails at the setter. Calling the setter again replaces the earlier module.
            this.fragmentModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public WordsStateBuilder setWordsModule(WordsFragmentModule module) {
            this.wordsModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public WordsStateComponent build() {
            // If a setter was never called, checkBuilderRequirement throws an
            // IllegalStateException that names the module class. Both checks run before any state
            // is created.
            Preconditions.checkBuilderRequirement(fragmentModule, LessonFragmentModule.class);
            Preconditions.checkBuilderRequirement(wordsModule, WordsFragmentModule.class);
            // Each build call returns a new Words whose binding fields are new objects, separate
            // from those of any earlier build.
            return new Words(root, fragmentModule, wordsModule);
        }
    }

    /** WordsStateComponent: the words lesson's LessonController and what it is built from. */
    static final class Words extends LessonState implements WordsStateComponent {
        /**
         * Kept as a field because the activity's settings injection calls ProvideProgressFactory
         * with it after construction.
         */
        final WordsFragmentModule module;
        final k.a.a<city.drill.app.lesson.main.di.LessonPresenter> lessonPresenterProvider;
        final k.a.a<LessonManagerLoader<Course, TimedCourse>> lessonDataSourceProvider;
        final k.a.a<LessonSaver<TimedCourse>> lessonSaverProvider;
        final k.a.a<ContentLoader> contentLoaderProvider;
        final k.a.a<BaseWordsLessonLoader> lessonRepositoryProvider;
        final k.a.a<ResultsSender<GlobalLessonResults>> resultsSenderProvider;
        final k.a.a<BaseWatchGlobalSettings<LearningSettings>> settingsSinkProvider;
        final k.a.a<LessonController> controllerProvider;
        final k.a.a<LessonPresenter2<WordsActivityData, ?, ?, ?>> presenterProvider;

        /**
         * super must run first, since the shared lambdas registered there read the part fields
         * assigned below. The part fields are set before the part's own bindings, and nothing in
         * this constructor calls get(), so no lambda runs while fields are still null.
         */
        Words(DaggerApplicationComponent root, LessonFragmentModule lessonModule, WordsFragmentModule module) {
            super(root, lessonModule);
            this.module = module;
            // The lesson type comes from the module. Almost every loader below takes this value.
            this.appPartProvider = scoped(() -> WordsLessonTypeFactory.provideLessonType(module));
            this.parentIdProvider = scoped(() -> ProvideStringFactory.provideString(module));
            // The standalone flag comes from the module and the context. The four choice bindings
            // further down, and the shared purchase and menu bindings, read it.
            this.standaloneProvider = scoped(() -> WordsStandaloneFactory.provideStandaloneActivity(module, contextProvider.get()));
            // The page mapper, the hint presenter and the controller all take this one binding's
            // value.
            this.lessonPresenterProvider = scoped(() -> new city.drill.app.lesson.main.di.LessonPresenter(appPartProvider.get(),
                    root.moshiProvider.get(), sessionHandlerProvider.get(), root.booleanMapperProvider.get(), registeredProvider.get(),
                    wrongWordColorProvider.get(), questionStateProvider.get(), askQuestionProvider.get(), contextProvider.get()));
            this.pageProvider = scoped(() -> WordsPageProviderFactory.providePageProvider(module, lessonPresenterProvider.get()));
            // The settings controller wraps a LearningModeStore keyed by this part's lesson type.
            // The shared learning and user settings bindings read it.
            this.settingsControllerProvider = scoped(() -> WordsLessonSourceFactory.provideLessonSource(module, newLearningModeStore()));
            // The active unit loader takes the shared course preference binding, so course details
            // follow the course stored for this part.
            this.activeCourseDetailsProvider = scoped(() -> WordsLessonCacheFactory.provideLessonCache(module, new ActiveUnitInfoLoader(
                    activeCourseProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get())));
            // Bare lambda: each get() builds a new UnitInfoLoader and a new helper. In this file
            // newCourseSelectPresenter is its only reader.
            this.courseDetailsProvider = () -> WordsLessonHelperFactory.provideLessonHelper(module, new UnitInfoLoader(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The hint presenter gets a new auto-show view model together with the shared lesson
            // presenter, elapsed-time colour and learning settings.
            this.hintPresenterProvider = scoped(() -> WordsLessonStoreFactory.provideLessonStore(module, new LessonElapsedTimePresenter(
                    newHintAutoShowViewModel(), lessonPresenterProvider.get(), elapsedTimeColorProvider.get(), learningSettingsProvider.get(),
                    contextProvider.get())));
            // The settings sink wraps a SettingsSyncer built from the root's four common values.
            // The controller receives it together with the settings controller.
            this.settingsSinkProvider = scoped(() -> WordsLessonSinkFactory.provideLessonSink(module, new SettingsSyncer(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            // A local binding that both menuProvider and the controller read. Its method
            // references capture parentIdProvider and selectLearningUnitMenuProvider now, so both
            // had to be assigned earlier: the first just above, the second in super.
            k.a.a<MyLessonsMenu> myLessonsMenuProvider = scoped(MyLessonsMenu_Factory.create(parentIdProvider::get,
                    selectLearningUnitMenuProvider::get, activeSessionsProvider::get, this::debugBuild, root.internalReleaseProvider::get,
                    standaloneProvider::get, contextProvider::get)::get);
            // Only LessonSettingsFragment reads menuProvider. The controller takes
            // myLessonsMenuProvider's value directly.
            this.menuProvider = scoped(() -> ProvideLessonModuleFactory.provideLessonModule(module, myLessonsMenuProvider.get()));

            // Lessons, their saving and results: local when standalone, through the shell otherwise.
            this.lessonDataSourceProvider = scoped(() -> WordsLessonDataSourceFactory.provideLessonDataSource(module, standaloneProvider.get(),
                    g.c.b.a(this::newRetainedLessonManager),
                    g.c.b.a(() -> new city.drill.app.words.retained.RetainedLessonLoader(root.shellLessonPresenterProvider.get(),
                            appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()))));
            // The module factory receives both savers, each passed through g.c.b.a, together with
            // the standalone flag, and returns whichever it picks. Both savers take the lesson
            // type and parent id.
            this.lessonSaverProvider = scoped(() -> ProvideCourseStateFactory.provideCourseState(module, standaloneProvider.get(),
                    g.c.b.a(() -> new LessonSaveControllerImpl(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())),
                    g.c.b.a(() -> new ParentLessonLoader(root.shellLessonPresenterProvider.get(), appPartProvider.get(), parentIdProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            // ContentLoader bundles three new theme sound loaders. The next-lesson loaders,
            // WordsLessonLoader and the controller all read this one binding.
            this.contentLoaderProvider = scoped(() -> new ContentLoader(
                    new ThemeSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemeHelpSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemePresentationSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Both choices are built from the same content loader, lesson source and saver
            // bindings, so the module's choice changes only which loading class runs.
            this.lessonRepositoryProvider = scoped(() -> ProvideLessonActionFactory.provideLessonAction(module, standaloneProvider.get(),
                    g.c.b.a(() -> new NextLessonLoader(appPartProvider.get(), contentLoaderProvider.get(), lessonDataSourceProvider.get(),
                            lessonSaverProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get())),
                    g.c.b.a(() -> new WordsLessonFetcher(appPartProvider.get(), contentLoaderProvider.get(), lessonDataSourceProvider.get(),
                            lessonSaverProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()))));
            // The two results choices differ in their inputs: LessonResultsSender takes the root
            // error handler, the review presenter takes the root shell lesson presenter and the
            // lesson type.
            this.resultsSenderProvider = scoped(() -> ProvideLessonQueueFactory.provideLessonQueue(module, standaloneProvider.get(),
                    g.c.b.a(() -> new LessonResultsSender(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(),
                            contextProvider.get())),
                    g.c.b.a(() -> new city.drill.app.presentation.lesson.review.LessonPresenter(root.shellLessonPresenterProvider.get(),
                            appPartProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()))));

            // The controller is one positional constructor call, so every argument has to stay in
            // the order LessonController declares. Bindings are read through get(), while the new*
            // helpers build new objects during this call. Unlike the Write and Grammar presenters
            // it takes an AudioPlayer, a LessonResultStore and an EventLogger, and no advanced
            // translation model, profile loader or authorization model.
            this.controllerProvider = scoped(() -> new LessonController(appPartProvider.get(),
                    ProvideLessonRepositoryFactory.provideLessonRepository(module, new WordsResultsSender(lessonDataSourceProvider.get(),
                            resultsSenderProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get())),
                    contentLoaderProvider.get(), lessonRepositoryProvider.get(),
                    new WordsLessonLoader(appPartProvider.get(), lessonDataSourceProvider.get(), contentLoaderProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new city.drill.app.lesson.words.retained.RetainedLessonLoader(appPartProvider.get(), parentIdProvider.get(),
                            lessonSaverProvider.get(), lessonDataSourceProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()),
                    newSpeechTokenPresenter(), root.appModelProvider.get(), lessonPresenterProvider.get(), hintPresenterProvider.get(),
                    newLessonTimerPresenter(), root.programMessageManagerProvider.get(), newLessonSettingsManager(),
                    reportErrorViewModelProvider.get(), DaggerApplicationComponentParts.newLogoutUseCase(root), myLessonsMenuProvider.get(),
                    lessonSettingsPresenterProvider.get(), commandListProvider.get(), newPhraseLoader(), newTranslationLoader(),
                    new AudioPlayer(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    newExplanationPresenter(), newResourceLoader(), newCourseResourcesLoader(),
                    new LessonResultStore(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    courseSelectPresenterProvider.get(), newTextToSpeechPrerequisiteCheck(), newInvitationCodePresenter(),
                    new EventLogger(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    retainedPresenterProvider.get(), newEventRepository(), root.analyticsStoreProvider.get(), newGlobalDictionaryLoader(),
                    newUserDictionaryLoader(), root.dictionaryFileLocatorProvider.get(), newApiDictionaryLoader(),
                    root.localDictionaryStoreProvider.get(), root.recognitionViewModelProvider.get(), speedTestViewModelProvider.get(),
                    tariffPresenterProvider.get(), purchaseViewModelProvider.get(), settingsControllerProvider.get(), settingsSinkProvider.get(),
                    retainedStateProvider.get(), root.languageRxProvider.get(), activeCourseIdProvider.get(), userSettingsProvider.get(),
                    standaloneProvider.get(), contextProvider.get()));
            // The module factory turns the controller into the presenter binding that injectState
            // hands to the words state fragment.
            this.presenterProvider = scoped(() -> WordsLessonPresenterFactory.provideLessonPresenter(module, controllerProvider.get()));
        }

        @Override
        public void injectFragment(WordsStateFragment fragment) {
            // The state fragment is given the words presenter binding through the shared sequence.
            injectState(fragment, presenterProvider);
        }

        @Override
        public WordsActivityComponent.WordsActivityComponentBuilder getActivityComponentBuilder() {
            // A new anonymous builder on each call, holding its own module field.
            return new WordsActivityComponent.WordsActivityComponentBuilder() {
                private LessonActivityModule activityModule;

                @Override
                public WordsActivityComponent.WordsActivityComponentBuilder activityModule(LessonActivityModule module) {
                    this.activityModule = Preconditions.checkNotNull(module);
                    return this;
                }

                @Override
                public WordsActivityComponent build() {
                    // Fails with an IllegalStateException if activityModule was never set.
                    Preconditions.checkBuilderRequirement(activityModule, LessonActivityModule.class);
                    // Activity is an inner class, so it is bound to this Words and reads its
                    // bindings. Each build returns a new one.
                    return new Activity();
                }
            };
        }

        final class Activity extends LessonActivity implements WordsActivityComponent {
            @Override
            public void injectFragment(WordsFragment fragment) {
                // Shared lesson members first, then the words-specific controller binding.
                injectLesson(fragment);
                // Passes the controllerProvider object through g.c.b.a, not a controller value.
                WordsFragmentInjectionHelper.injectComponentProvider(fragment, g.c.b.a(controllerProvider));
            }

            @Override
            public void inject(city.drill.app.words.main.help.ui.fragment.HelpFragment fragment) {
                // A new help presenter on each injection, keyed by this part's parent id.
                city.drill.app.words.main.help.ui.fragment.HelpFragmentInjector.injectComponent(fragment,
                        new HelpUnitPresenter(parentIdProvider.get(), contextProvider.get()));
            }

            @Override
            public void inject(city.drill.app.words.main.settings.global.ui.fragment.UserSettingsFragment fragment) {
                // The settings presenter and its sender are new on each injection. The module
                // factory wraps the sender using the module field kept on Words.
                BaseUserSettingsInjector.injectModel(fragment, new LearningModeSettingsPresenter(parentIdProvider.get(),
                        ProvideProgressFactory.provideProgress(module, new UpdateSettingsSender(root.apiRegistryProvider.get(),
                                root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            }
        }
    }

    static final class WriteStateBuilder implements WriteFragmentComponent.Builder {
        private final DaggerApplicationComponent root;
        private LessonFragmentModule fragmentModule;
        private WriteFragmentModule writeModule;

        WriteStateBuilder(DaggerApplicationComponent root) {
            this.root = root;
        }

        @Override
        public WriteStateBuilder setWriteModule(WriteFragmentModule module) {
            this.writeModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public WriteStateBuilder setModule(LessonFragmentModule module) {
            this.fragmentModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public WriteFragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragmentModule, LessonFragmentModule.class);
            Preconditions.checkBuilderRequirement(writeModule, WriteFragmentModule.class);
            return new Write(root, fragmentModule, writeModule);
        }
    }

    /**
     * WriteFragmentComponent: the write lesson's LessonScopeComponent. WriteFragmentModule's
     * bindings without a factory class pick their implementation here as the module's methods do.
     */
    static final class Write extends LessonState implements WriteFragmentComponent {
        /**
         * Read after construction by the activity and by the Write bindings below. In the
         * constructor it is the captured parameter that is used.
         */
        final WriteFragmentModule module;
        final k.a.a<city.drill.app.component.lesson.LessonPresenter> lessonPresenterProvider;
        final k.a.a<LessonManagerLoader<Course, TimedCourse>> lessonDataSourceProvider;
        final k.a.a<LessonSaver<TimedCourse>> lessonSaverProvider;
        final k.a.a<UserSettingsLoader> userSettingsLoaderProvider;
        final k.a.a<city.drill.app.lesson.loader.fetch.BaseLessonLoader> lessonLoaderProvider;
        final k.a.a<ResultsSender<GlobalLessonResults>> resultsSenderProvider;
        final k.a.a<BaseWatchGlobalSettings<LearningSettings>> settingsSinkProvider;
        final k.a.a<WriteMenuPresenter> writeMenuProvider;
        final k.a.a<LessonScopeComponent> scopeProvider;
        final k.a.a<LessonPresenter2<WriteLessonState, ?, ?, ?>> presenterProvider;

        /**
         * As in Words, super runs first and the part fields come next. No get() runs in this
         * constructor, so the shared lambdas meet filled fields.
         */
        Write(DaggerApplicationComponent root, LessonFragmentModule lessonModule, WriteFragmentModule module) {
            super(root, lessonModule);
            this.module = module;
            // Written out in full because both the write and grammar packages have a
            // ProvideLessonTypeFactory.
            this.appPartProvider = scoped(() -> city.drill.app.write.main.ui.fragment.ProvideLessonTypeFactory.provideLessonType(module));
            // Unlike the other parts, the parent id does not come from the module: it is always
            // AppPart.WRITE's name.
            this.parentIdProvider = scoped(() -> AppPart.WRITE.getName());
            this.standaloneProvider = scoped(() -> ProvideStandaloneActivityFactory.provideStandaloneActivity(module, contextProvider.get()));
            // The page mapper, the hint presenter and the scope component all take this binding's
            // value.
            this.lessonPresenterProvider = scoped(() -> new city.drill.app.component.lesson.LessonPresenter(appPartProvider.get(),
                    root.moshiProvider.get(), sessionHandlerProvider.get(), root.booleanMapperProvider.get(), registeredProvider.get(),
                    wrongWordColorProvider.get(), questionStateProvider.get(), askQuestionProvider.get(), contextProvider.get()));
            this.pageProvider = scoped(() -> ProvideLessonLookupFactory.provideLessonLookup(module, lessonPresenterProvider.get()));
            // Builds its settings controller from a LessonSettingsLoader over a new
            // LearningModeRepository, instead of calling newLearningModeStore as Words and Grammar
            // do.
            this.settingsControllerProvider = scoped(() -> ProvideLessonBindingFactory.provideLessonBinding(module, new LessonSettingsLoader(
                    new LearningModeRepository(appPartProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            // The active course presenter takes the shared course preference binding.
            this.activeCourseDetailsProvider = scoped(() -> ProvideDataSourceFactory.provideDataSource(module, new ActiveCoursePresenter(
                    activeCourseProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                    contextProvider.get())));
            // Bare lambda, so each get() builds a new LearningUnitPresenter and runs it through
            // the module factory again.
            this.courseDetailsProvider = () -> ProvideRemoteSourceFactory.provideRemoteSource(module, new LearningUnitPresenter(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The hint presenter gets a new auto-show view model together with the shared lesson
            // presenter, elapsed-time colour and learning settings.
            this.hintPresenterProvider = scoped(() -> ProvideStateStoreFactory.provideStateStore(module, new RetainedLessonPresenter(
                    newHintAutoShowViewModel(), lessonPresenterProvider.get(), elapsedTimeColorProvider.get(), learningSettingsProvider.get(),
                    contextProvider.get())));
            // The settings sink wraps a GlobalSettingsLoader. The scope component receives it
            // together with the settings controller.
            this.settingsSinkProvider = scoped(() -> ProvideLessonWriterFactory.provideLessonWriter(module, new GlobalSettingsLoader(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            // The method references capture their receivers now, so parentIdProvider, assigned
            // above, and selectLearningUnitMenuProvider, assigned in super, must be set before
            // this line.
            this.writeMenuProvider = scoped(WriteMenuPresenterFactory.create(parentIdProvider::get, selectLearningUnitMenuProvider::get,
                    activeSessionsProvider::get, this::debugBuild, root.internalReleaseProvider::get, standaloneProvider::get,
                    contextProvider::get)::get);
            // A plain method reference, not wrapped in scoped: every get() is forwarded to
            // writeMenuProvider, whose value the scope component also receives. It captures
            // writeMenuProvider now, so it must stay below that assignment.
            this.menuProvider = writeMenuProvider::get;

            // Lessons, their saving and results: local when standalone, through the shell otherwise.
            this.lessonDataSourceProvider = scoped(() -> city.drill.app.write.main.ui.fragment.ProvideLessonRepositoryFactory.provideLessonRepository(module, standaloneProvider.get(),
                    g.c.b.a(this::newRetainedLessonManager),
                    g.c.b.a(() -> new WriteLessonPresenter(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            // Write picks its saver here rather than in a module factory: true gives
            // LessonSaveControllerImpl, false gives ParentIdPresenter. For example, with
            // standaloneProvider returning false, the saver is a ParentIdPresenter over the root
            // shell lesson presenter, the lesson type and the parent id.
            this.lessonSaverProvider = scoped(() -> standaloneProvider.get()
                    ? new LessonSaveControllerImpl(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())
                    : new ParentIdPresenter(root.shellLessonPresenterProvider.get(), appPartProvider.get(), parentIdProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The user settings loader bundles three new theme sound loaders. The next-lesson
            // loader, the course lesson loader and the scope component read this one binding.
            this.userSettingsLoaderProvider = scoped(() -> new UserSettingsLoader(
                    new ThemeSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemeHelpSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemePresentationSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // Chosen directly here: true gives WriteNextLessonLoader, false gives
            // NextWriteLessonPresenter. Both take the same settings loader, lesson source and
            // saver bindings.
            this.lessonLoaderProvider = scoped(() -> standaloneProvider.get()
                    ? new WriteNextLessonLoader(appPartProvider.get(), userSettingsLoaderProvider.get(), lessonDataSourceProvider.get(),
                            lessonSaverProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get())
                    : new NextWriteLessonPresenter(appPartProvider.get(), userSettingsLoaderProvider.get(), lessonDataSourceProvider.get(),
                            lessonSaverProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()));
            // true gives LessonResultsSender with the root error handler, false gives
            // LessonListPresenter with the shell lesson presenter and the lesson type.
            this.resultsSenderProvider = scoped(() -> standaloneProvider.get()
                    ? new LessonResultsSender(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.errorHandlerProvider.get(),
                            contextProvider.get())
                    : new LessonListPresenter(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));

            // One positional constructor call, so every argument must stay in the order
            // LessonScopeComponent declares. The new* helpers build new objects during this call.
            // It shares the advanced translation model, profile loader and authorization model
            // with the Grammar presenter, which the Words controller does not take.
            this.scopeProvider = scoped(() -> new LessonScopeComponent(appPartProvider.get(),
                    new SendResultsPresenter(lessonDataSourceProvider.get(), resultsSenderProvider.get(), root.apiRegistryProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    userSettingsLoaderProvider.get(), lessonLoaderProvider.get(),
                    new city.drill.app.lesson.loader.fetch.CourseLessonLoader(appPartProvider.get(), lessonDataSourceProvider.get(),
                            userSettingsLoaderProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ResultsPresenter(appPartProvider.get(), parentIdProvider.get(), lessonSaverProvider.get(), lessonDataSourceProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    newSpeechTokenPresenter(), root.appModelProvider.get(), lessonPresenterProvider.get(), hintPresenterProvider.get(),
                    newLessonTimerPresenter(), root.programMessageManagerProvider.get(), newLessonSettingsManager(),
                    reportErrorViewModelProvider.get(), DaggerApplicationComponentParts.newLogoutUseCase(root), writeMenuProvider.get(),
                    lessonSettingsPresenterProvider.get(), commandListProvider.get(), newPhraseLoader(), newTranslationLoader(),
                    newAdvancedTranslationViewModel(), newExplanationPresenter(), newResourceLoader(), newCourseResourcesLoader(),
                    profileDataLoaderProvider.get(), courseSelectPresenterProvider.get(), newTextToSpeechPrerequisiteCheck(), newInvitationCodePresenter(),
                    newAuthorizationTokenViewModel(), retainedPresenterProvider.get(), newEventRepository(), root.analyticsStoreProvider.get(),
                    newGlobalDictionaryLoader(), newUserDictionaryLoader(), root.dictionaryFileLocatorProvider.get(), newApiDictionaryLoader(),
                    root.localDictionaryStoreProvider.get(), root.recognitionViewModelProvider.get(), speedTestViewModelProvider.get(),
                    tariffPresenterProvider.get(), purchaseViewModelProvider.get(), settingsControllerProvider.get(), settingsSinkProvider.get(),
                    retainedStateProvider.get(), root.languageRxProvider.get(), activeCourseIdProvider.get(), userSettingsProvider.get(),
                    standaloneProvider.get(), contextProvider.get()));
            // The module factory turns the scope component into the presenter binding that
            // injectState hands to the write state fragment.
            this.presenterProvider = scoped(() -> ProvideLessonControllerFactory.provideLessonController(module, scopeProvider.get()));
        }

        @Override
        public void inject(WriteStateFragment fragment) {
            // The state fragment is given the write presenter binding through the shared sequence.
            injectState(fragment, presenterProvider);
        }

        @Override
        public WriteActivityComponent.Builder builder() {
            // A new anonymous builder on each call, holding its own module field.
            return new WriteActivityComponent.Builder() {
                private LessonActivityModule activityModule;

                @Override
                public WriteActivityComponent.Builder setActivity(LessonActivityModule module) {
                    this.activityModule = Preconditions.checkNotNull(module);
                    return this;
                }

                @Override
                public WriteActivityComponent build() {
                    // Fails with an IllegalStateException if setActivity was never called.
                    Preconditions.checkBuilderRequirement(activityModule, LessonActivityModule.class);
                    // The inner Activity is bound to this Write and reads its bindings. Each build
                    // returns a new one.
                    return new Activity();
                }
            };
        }

        final class Activity extends LessonActivity implements WriteActivityComponent {
            @Override
            public void inject(WriteFragment fragment) {
                // Shared lesson members first, then the write-specific binding.
                injectLesson(fragment);
                // Passes the scopeProvider object through g.c.b.a, not a scope value.
                WriteFragmentMembersInjector.injectViewModelProvider(fragment, g.c.b.a(scopeProvider));
            }

            @Override
            public void injectHelpFragment(city.drill.app.write.main.help.ui.fragment.HelpFragment fragment) {
                // A new help presenter on each injection, keyed by the fixed write parent id.
                city.drill.app.write.main.help.ui.fragment.HelpFragmentInjector.injectPresenter(fragment,
                        new WriteHelpPresenter(parentIdProvider.get(), contextProvider.get()));
            }

            @Override
            public void inject(city.drill.app.write.main.settings.global.ui.fragment.UserSettingsFragment fragment) {
                // Write hands the settings presenter a LearningModeSettingsSaver directly, with no
                // module factory around it as in the other parts. Both are new on each injection.
                BaseUserSettingsInjector.injectModel(fragment, new LearningModeSettingsPresenter(parentIdProvider.get(),
                        new LearningModeSettingsSaver(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                                contextProvider.get())));
            }
        }
    }

    static final class GrammarStateBuilder implements GrammarStateComponent.Builder {
        private final DaggerApplicationComponent root;
        private LessonFragmentModule fragmentModule;
        private GrammarModule grammarModule;

        GrammarStateBuilder(DaggerApplicationComponent root) {
            this.root = root;
        }

        @Override
        public GrammarStateBuilder module(LessonFragmentModule module) {
            this.fragmentModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public GrammarStateBuilder fragmentModule(GrammarModule module) {
            this.grammarModule = Preconditions.checkNotNull(module);
            return this;
        }

        @Override
        public GrammarStateComponent build() {
            Preconditions.checkBuilderRequirement(fragmentModule, LessonFragmentModule.class);
            Preconditions.checkBuilderRequirement(grammarModule, GrammarModule.class);
            return new Grammar(root, fragmentModule, grammarModule);
        }
    }

    /** GrammarStateComponent: the grammar lesson's presenter and what it is built from. */
    static final class Grammar extends LessonState implements GrammarStateComponent {
        /**
         * Read after construction by the activity's settings injection. In the constructor it is
         * the captured parameter that is used.
         */
        final GrammarModule module;
        final k.a.a<GrammarLessonPresenter> grammarLessonPresenterProvider;
        final k.a.a<LessonManagerLoader<Course, TimedCourse>> lessonDataSourceProvider;
        final k.a.a<LessonSaver<TimedCourse>> lessonSaverProvider;
        final k.a.a<LessonMediaLoader> mediaLoaderProvider;
        final k.a.a<city.drill.app.lesson.next.loader.BaseLessonLoader> lessonLoaderProvider;
        final k.a.a<ResultsSender<GlobalLessonResults>> resultsSenderProvider;
        final k.a.a<BaseWatchGlobalSettings<LearningSettings>> settingsSinkProvider;
        final k.a.a<GrammarLessonMenu> grammarMenuProvider;
        final k.a.a<city.drill.app.grammar.presenter.LessonPresenter> lessonPresenterProvider;
        final k.a.a<LessonPresenter2<GrammarLessonState, ?, ?, ?>> presenterProvider;

        /**
         * As in the other parts, super runs first and the part fields come next. No get() runs
         * during construction.
         */
        Grammar(DaggerApplicationComponent root, LessonFragmentModule lessonModule, GrammarModule module) {
            super(root, lessonModule);
            this.module = module;
            // Written out in full because the write package has a ProvideLessonTypeFactory of the
            // same name.
            this.appPartProvider = scoped(() -> city.drill.app.grammar.main.ui.fragment.ProvideLessonTypeFactory.provideLessonType(module));
            // The parent id comes from the module's name binding.
            this.parentIdProvider = scoped(() -> ProvideNameFactory.provideName(module));
            // Written out in full, so it is the grammar package's standalone factory that supplies
            // the flag.
            this.standaloneProvider = scoped(() -> city.drill.app.grammar.main.ui.fragment.ProvideStandaloneFactory.provideStandalone(module,
                    contextProvider.get()));
            // The page mapper, the hint presenter and the lesson presenter all take this binding's
            // value.
            this.grammarLessonPresenterProvider = scoped(() -> new GrammarLessonPresenter(appPartProvider.get(),
                    root.moshiProvider.get(), sessionHandlerProvider.get(), root.booleanMapperProvider.get(), registeredProvider.get(),
                    wrongWordColorProvider.get(), questionStateProvider.get(), askQuestionProvider.get(), contextProvider.get()));
            this.pageProvider = scoped(() -> ProvideLongMapperFactory.provideLongMapper(module, grammarLessonPresenterProvider.get()));
            // Like Words, the settings controller wraps a LearningModeStore keyed by the grammar
            // lesson type.
            this.settingsControllerProvider = scoped(() -> ProvideLessonItemFactory.provideLessonItem(module, newLearningModeStore()));
            // The unit info loader takes the shared course preference binding, so details follow
            // the course stored for this part.
            this.activeCourseDetailsProvider = scoped(() -> ProvideActiveCourseDetailsRepositoryFactory.provideActiveCourseDetailsRepository(
                    module, new ActiveCourseUnitInfoLoader(activeCourseProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())));
            // Bare lambda, so each get() builds a new LearningUnitInfoLoader and storage.
            this.courseDetailsProvider = () -> ProvideStorageFactory.provideStorage(module, new LearningUnitInfoLoader(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The hint presenter gets a new auto-show view model together with the grammar lesson
            // presenter, elapsed-time colour and learning settings.
            this.hintPresenterProvider = scoped(() -> ProvideHintPresenterFactory.provideHintPresenter(module, new RetainedLessonViewModel(
                    newHintAutoShowViewModel(), grammarLessonPresenterProvider.get(), elapsedTimeColorProvider.get(),
                    learningSettingsProvider.get(), contextProvider.get())));
            // The settings sink wraps a GrammarSettingsLoader. The lesson presenter receives it
            // together with the settings controller.
            this.settingsSinkProvider = scoped(() -> ProvideLessonListFactory.provideLessonList(module, new GrammarSettingsLoader(
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get())));
            // The menu factory's method references capture their receivers now, so
            // parentIdProvider and selectLearningUnitMenuProvider must be assigned before this
            // line.
            this.grammarMenuProvider = scoped(GrammarLessonMenuFactory.newInstance(parentIdProvider::get, selectLearningUnitMenuProvider::get,
                    activeSessionsProvider::get, this::debugBuild, root.internalReleaseProvider::get, standaloneProvider::get,
                    contextProvider::get)::get);
            // Only LessonSettingsFragment reads menuProvider. The lesson presenter takes
            // grammarMenuProvider's value directly.
            this.menuProvider = scoped(() -> ProvideRepositoryFactory.provideRepository(module, grammarMenuProvider.get()));

            // Lessons, their saving and results: local when standalone, through the shell otherwise.
            this.lessonDataSourceProvider = scoped(() -> city.drill.app.grammar.main.ui.fragment.ProvideProgressFactory.provideProgress(module,
                    standaloneProvider.get(), g.c.b.a(this::newRetainedLessonManager),
                    g.c.b.a(() -> new LessonPresenterLoader(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            // The module factory receives both savers, each passed through g.c.b.a, with the
            // standalone flag. Both take the lesson type and the parent id.
            this.lessonSaverProvider = scoped(() -> ProvideAudioFactory.provideAudio(module, standaloneProvider.get(),
                    g.c.b.a(() -> new LessonSaveControllerImpl(appPartProvider.get(), parentIdProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())),
                    g.c.b.a(() -> new ExercisePresenter(root.shellLessonPresenterProvider.get(), appPartProvider.get(), parentIdProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            // Unlike Words' ContentLoader, this bundle also holds video and image loaders, next to
            // the three theme sound loaders.
            this.mediaLoaderProvider = scoped(() -> new LessonMediaLoader(
                    new LessonVideoLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new LessonImageLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemeSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemeHelpSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    new ThemePresentationSoundLoader(root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()),
                    root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()));
            // The NextLessonLoader here is the lesson.next.loader one, not the imported words
            // loader. Both choices share the media loader, lesson source and saver bindings.
            this.lessonLoaderProvider = scoped(() -> ProvideSessionFactory.provideSession(module, standaloneProvider.get(),
                    g.c.b.a(() -> new city.drill.app.lesson.next.loader.NextLessonLoader(appPartProvider.get(), mediaLoaderProvider.get(),
                            lessonDataSourceProvider.get(), lessonSaverProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())),
                    g.c.b.a(() -> new GrammarLessonDataSource(appPartProvider.get(), mediaLoaderProvider.get(), lessonDataSourceProvider.get(),
                            lessonSaverProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()))));
            // The two results choices differ in their inputs: the standalone sender takes the root
            // error handler, ShellLessonProvider takes the shell lesson presenter and the lesson
            // type.
            this.resultsSenderProvider = scoped(() -> ProvideStateFactory.provideState(module, standaloneProvider.get(),
                    g.c.b.a(() -> new StandaloneLessonResultsSender(root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.errorHandlerProvider.get(), contextProvider.get())),
                    g.c.b.a(() -> new ShellLessonProvider(root.shellLessonPresenterProvider.get(), appPartProvider.get(),
                            root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));

            // One positional constructor call, so every argument must keep LessonPresenter's
            // order. The results sender written out in full is the lesson.results class, not the
            // imported lesson.results.send one, and it combines the lesson source with the chosen
            // results binding. The new* helpers build new objects during this call.
            this.lessonPresenterProvider = scoped(() -> new city.drill.app.grammar.presenter.LessonPresenter(appPartProvider.get(),
                    ProvideBaseLessonResultsSenderFactory.provideBaseLessonResultsSender(module, new city.drill.app.lesson.results.LessonResultsSender(
                            lessonDataSourceProvider.get(), resultsSenderProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(),
                            root.keyedCryptoProvider.get(), contextProvider.get())),
                    mediaLoaderProvider.get(), lessonLoaderProvider.get(),
                    new city.drill.app.lesson.next.loader.CourseLessonLoader(appPartProvider.get(), lessonDataSourceProvider.get(),
                            mediaLoaderProvider.get(), root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(),
                            contextProvider.get()),
                    new ParentIdFetcher(appPartProvider.get(), parentIdProvider.get(), lessonSaverProvider.get(), lessonDataSourceProvider.get(),
                            root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()),
                    newSpeechTokenPresenter(), root.appModelProvider.get(), grammarLessonPresenterProvider.get(), hintPresenterProvider.get(),
                    newLessonTimerPresenter(), root.programMessageManagerProvider.get(), newLessonSettingsManager(),
                    reportErrorViewModelProvider.get(), DaggerApplicationComponentParts.newLogoutUseCase(root), grammarMenuProvider.get(),
                    lessonSettingsPresenterProvider.get(), commandListProvider.get(), newPhraseLoader(), newTranslationLoader(),
                    newAdvancedTranslationViewModel(), newExplanationPresenter(), newResourceLoader(), newCourseResourcesLoader(),
                    profileDataLoaderProvider.get(), courseSelectPresenterProvider.get(), newTextToSpeechPrerequisiteCheck(), newInvitationCodePresenter(),
                    newAuthorizationTokenViewModel(), retainedPresenterProvider.get(), newEventRepository(), root.analyticsStoreProvider.get(),
                    newGlobalDictionaryLoader(), newUserDictionaryLoader(), root.dictionaryFileLocatorProvider.get(), newApiDictionaryLoader(),
                    root.localDictionaryStoreProvider.get(), root.recognitionViewModelProvider.get(), speedTestViewModelProvider.get(),
                    tariffPresenterProvider.get(), purchaseViewModelProvider.get(), settingsControllerProvider.get(), settingsSinkProvider.get(),
                    retainedStateProvider.get(), root.languageRxProvider.get(), activeCourseIdProvider.get(), userSettingsProvider.get(),
                    standaloneProvider.get(), contextProvider.get()));
            // The grammar package's factory turns the lesson presenter into the binding that
            // injectState hands to the grammar state fragment.
            this.presenterProvider = scoped(() -> city.drill.app.grammar.main.ui.fragment.ProvideLessonPresenterFactory.provideLessonPresenter(
                    module, lessonPresenterProvider.get()));
        }

        @Override
        public void inject(GrammarStateFragment fragment) {
            // The state fragment is given the grammar presenter binding through the shared
            // sequence.
            injectState(fragment, presenterProvider);
        }

        @Override
        public GrammarComponent.Builder activityBuilder() {
            // A new anonymous builder on each call, holding its own module field.
            return new GrammarComponent.Builder() {
                private LessonActivityModule activityModule;

                @Override
                public GrammarComponent.Builder addModule(LessonActivityModule module) {
                    this.activityModule = Preconditions.checkNotNull(module);
                    return this;
                }

                @Override
                public GrammarComponent build() {
                    // Fails with an IllegalStateException if addModule was never called.
                    Preconditions.checkBuilderRequirement(activityModule, LessonActivityModule.class);
                    // The inner Activity is bound to this Grammar and reads its bindings. Each
                    // build returns a new one.
                    return new Activity();
                }
            };
        }

        final class Activity extends LessonActivity implements GrammarComponent {
            @Override
            public void inject(GrammarFragment fragment) {
                // Shared lesson members first, then the grammar-specific presenter binding.
                injectLesson(fragment);
                // Passes the lessonPresenterProvider object through g.c.b.a, not a presenter
                // value.
                FragmentMembersInjector.injectModelProvider(fragment, g.c.b.a(lessonPresenterProvider));
            }

            @Override
            public void inject(city.drill.app.grammar.main.help.ui.fragment.HelpFragment fragment) {
                // A new help menu item on each injection, keyed by the grammar parent id.
                HelpFragmentSetters.setViewModel(fragment, new GrammarHelpMenuItem(parentIdProvider.get(), contextProvider.get()));
            }

            @Override
            public void inject(VideoFragment fragment) {
                // The video and image screens get new models on each injection, and nothing in
                // them comes from this state's bindings.
                VideoFragmentBinder.bindViewModel(fragment, new VideoPlayerPresenter(contextProvider.get()));
            }

            @Override
            public void inject(ImageFragment fragment) {
                // The view model is new on each injection and takes no arguments.
                ImageFragmentInjector.setViewModel(fragment, new UriViewModel());
            }

            @Override
            public void inject(city.drill.app.grammar.main.settings.global.ui.fragment.UserSettingsFragment fragment) {
                // The settings presenter gets the grammar uploader wrapped by the module factory.
                // Both the presenter and the uploader are new on each injection.
                BaseUserSettingsInjector.injectModel(fragment, new LearningModeSettingsPresenter(parentIdProvider.get(),
                        ProvideLearningModeSaverFactory.provideLearningModeSaver(module, new GrammarLearningModeUploader(
                                root.apiRegistryProvider.get(), root.moshiProvider.get(), root.keyedCryptoProvider.get(), contextProvider.get()))));
            }
        }
    }
}
