/*
 * Wires the write-mode lesson screen into the generic ThemeMenuPresenter, using WriteLessonState,
 * LessonPresenter, WriteMenuPresenter and a themes request over BilingualLesson as its type
 * arguments. The constructor forwards its long dependency list to the superclass, then registers
 * an inner ResultHandler with the inherited dispatcher. That handler answers NextLessonRequest
 * actions, the request type LessonPresenter.fetchLessonCompletion builds, by delegating to the
 * inherited loadNextLesson. The remaining overrides take the theme count from the course and build
 * new WriteLessonState managers carrying lessonModel's current extras. They also compute
 * isLearningProgramAvailable from the stored learning-mode settings.
 */
package city.drill.app.component.lesson;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.write.menu.WriteMenuPresenter;
import city.drill.app.lesson.loader.fetch.BaseLessonLoader;
import city.drill.app.lesson.loader.fetch.CourseLessonLoader;
import city.drill.app.write.results.ResultsPresenter;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.bus.ActionMethod;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.part.AppPart;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.model.AppModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.sync.EventRepository;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.lesson.presenter3.ExplanationPresenter;
import city.drill.app.lesson.presenter3.LessonSettingsManager;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.PhraseLoader;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.lesson.presenter3.RetainedState;
import city.drill.app.lesson.presenter3.SpeechTokenPresenter;
import city.drill.app.lesson.presenter3.ThemeMenuPresenter;
import city.drill.app.lesson.presenter3.TranslationLoader;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.util.Optional;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Maybe;

/**
 * The type arguments fix what the inherited hooks work with here: createManager returns
 * WriteLessonState, and the registered handler serves NextLessonRequest of WriteLessonState.
 */
@SuppressWarnings("unchecked")
@RetainedFragmentScope
public class LessonScopeComponent
    extends ThemeMenuPresenter<
                                  WriteLessonState, LessonPresenter, WriteMenuPresenter, LoadThemesExtendedRequest<BilingualLesson>> {
    public LessonScopeComponent(
                                   final AppPart busPart,
                                   final BaseLessonResultsSender resultsSender,
                                   final UserSettingsLoader userSettingsLoader,
                                   final BaseLessonLoader phrasesLoader,
                                   final CourseLessonLoader phrasesLoaderExtras,
                                   final ResultsPresenter dataRepository,
                                   final SpeechTokenPresenter tokenRepository,
                                   final AppModel appModel,
                                   final LessonPresenter managerRepository,
                                   final HintPresenter hiddenRepository,
                                   final LessonTimerPresenter lessonTimerRepository,
                                   final ProgramMessageManager messageManager,
                                   final LessonSettingsManager updateResultsRepository,
                                   final ReportErrorViewModel failedMessageRepository,
                                   final LogoutUseCase deleteTokenRepository,
                                   final WriteMenuPresenter themeStatPresenter,
                                   final LessonSettingsPresenter selectCourseSettingsRepository,
                                   final CommandListProvider embeddedRecognitionRepository,
                                   final PhraseLoader correctPhraseStore,
                                   final TranslationLoader correctTranslationStore,
                                   final AdvancedTranslationViewModel advancedTranslationViewModel,
                                   final ExplanationPresenter explanationStore,
                                   final ResourceLoader resourceLoader,
                                   final CourseResourcesLoader courseResourcesStore,
                                   final ProfileDataLoader profileResults,
                                   final CourseSelectPresenter
                                       selectCourseRepository,
                                   final TextToSpeechPrerequisiteCheck ttsPrerequisiteCheckRepository,
                                   final InvitationCodePresenter coursePresenter,
                                   final AuthorizationTokenViewModel profileStateRepository,
                                   final RetainedPresenter
                                       retainedStateRepository,
                                   final EventRepository eventRepository,
                                   final AnalyticsStore analyticsStore,
                                   final GlobalDictionaryLoader systemDictionaryStore,
                                   final UserDictionaryLoader userDictionaryStore,
                                   final DefaultDictionaryFileLocator dictLocationStore,
                                   final ApiDictionaryLoader onlineDictionaryStore,
                                   final LocalDictionaryStore localDictionaryStore,
                                   final RecognitionViewModel pronunciationAssessmentRepository,
                                   final SpeedTestViewModel speedTestRepository,
                                   final BaseTariffPresenter tariffRepository,
                                   final BasePurchaseViewModel purchaseRepository,
                                   final BaseGlobalSettingsController<LearningSettings> learningSettingsObservable,
                                   final BaseWatchGlobalSettings<LearningSettings>
                                       globalSettingsWatcher,
                                   final RetainedState retainedState,
                                   @Language Preference<String> language,
                                   @ActiveCourse Preference<String> activeCourseId,
                                   Preference<UserSettings> userSettings,
                                   @StandaloneActivity boolean standalone,
                                   @ForApplication Context context) {
        // The two Preference of String values, language and activeCourseId, share a type, so
        // swapping them here would still compile; keep their order matched to the superclass
        // signature.
        super(busPart, resultsSender, userSettingsLoader,
                phrasesLoader, phrasesLoaderExtras,
                dataRepository, tokenRepository, appModel,
                managerRepository,
                hiddenRepository, lessonTimerRepository, messageManager,
                updateResultsRepository,
                failedMessageRepository, deleteTokenRepository,
                themeStatPresenter,
                selectCourseSettingsRepository, embeddedRecognitionRepository,
                correctPhraseStore, correctTranslationStore,
                advancedTranslationViewModel,
                explanationStore, resourceLoader,
                courseResourcesStore,
                profileResults, selectCourseRepository,
                ttsPrerequisiteCheckRepository,
                coursePresenter,
                profileStateRepository,
                retainedStateRepository, eventRepository, analyticsStore,
                systemDictionaryStore,
                userDictionaryStore, dictLocationStore, onlineDictionaryStore,
                localDictionaryStore,
                pronunciationAssessmentRepository,
                speedTestRepository, tariffRepository, purchaseRepository,
                learningSettingsObservable, globalSettingsWatcher, retainedState,
                language, activeCourseId, userSettings, standalone,
                context);
        // Runs as the last constructor step, after the superclass constructor has returned, so the
        // handler is registered only once the inherited state is set up.
        bindActions();
    }

    private void bindActions() {
        // Each call adds a new ResultHandler; bindActions is called only from the constructor, so
        // each component registers exactly one.
        getDispatcher().register(new ResultHandler());
    }

    /**
     * Uses the course's themeNumber directly, with no adjustment.
     */
    @Override
    protected int themeCountFor(final Course course) {
        return course.themeNumber;
    }

    /**
     * Builds a fresh state for the given course and settings, with the extras of the manager that
     * the inherited lessonModel holds at the moment of the call.
     */
    @Override
    protected WriteLessonState createManager(
                                                Course course,
                                                LessonSettings lessonSettings) {
        return new WriteLessonState(course, lessonSettings,
                lessonModel.getManager().getExtras());
    }

    // true while any of the learning mode settings is still undefined
    @Override
    protected boolean isLearningProgramAvailable() {
        // Re-reads courseSubject.get() on each call; nothing is cached here.
        UserLearningSettings settings =
            courseSubject.get().learningModeSettings;
        // Example: difficulty and volume set but memoryStrength null gives true, and all three set
        // gives false, so the result flips only when the last missing setting is filled in.
        return settings.learningDifficulty == null ||
                   settings.memoryStrength == null ||
                   settings.learningVolume == null;
    }

    // registered in bindActions() to handle next-lesson requests
    class ResultHandler {
        /**
         * Passes the request unchanged to the outer loadNextLesson and returns its result
         * converted with toMaybe(), the return type this action method declares.
         */
        @ActionMethod
        public Maybe<Optional<WriteLessonState>> handle(
                                                  final NextLessonRequest<WriteLessonState>
                                                      request) {
            return loadNextLesson(request).toMaybe();
        }
    }
}
