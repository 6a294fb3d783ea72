/*
 * Specializes ThemeMenuPresenter for WordsActivityData lessons. The constructor forwards every
 * dependency unchanged and in order to the base class, then registers a bus handler so that
 * NextLessonRequest messages are answered by the inherited loadNextLesson. The overrides supply
 * the per-course pieces the base class asks for: the theme count read from the Course, a
 * WordsActivityData built from a course, its settings and the extras of lessonModel's current
 * manager, and a check on the course held in courseSubject. getBus(), lessonModel and
 * courseSubject are inherited, so the base constructor must have set them up before bindActions
 * runs.
 */
package city.drill.app.lesson.main.di;

import android.content.Context;

import city.drill.app.model.AppModel;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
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
import city.drill.app.lesson.presenter3.ThemeMenuPresenter;
import city.drill.app.lesson.presenter3.TranslationLoader;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.sync.EventRepository;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.logging.events.logger.EventLogger;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.part.AppPart;
import city.drill.app.platform.audio.playback.player.AudioPlayer;
import city.drill.app.bus.ActionMethod;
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
import city.drill.app.util.Optional;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.loader.ContentLoader;
import city.drill.app.lesson.words.loader.BaseWordsLessonLoader;
import city.drill.app.lesson.words.loader.WordsLessonLoader;
import city.drill.app.lesson.words.request.NextLessonRequest;
import city.drill.app.lesson.words.retained.RetainedLessonLoader;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Maybe;

@RetainedFragmentScope
public class LessonController
        extends ThemeMenuPresenter<WordsActivityData, LessonPresenter, MyLessonsMenu, LoadThemesExtendedRequest<BilingualLesson>> {

    /**
     * Each parameter goes to the base constructor in the position it has here. language and
     * activeCourseId are both Preference<String>, so swapping them would still compile, and only
     * their qualifiers keep them apart at injection.
     */
    public LessonController(
            AppPart appPart, BaseLessonResultsSender lessonResultsSender,
            ContentLoader navigator, BaseWordsLessonLoader settings,
            WordsLessonLoader settingsEditor, RetainedLessonLoader progress,
            SpeechTokenPresenter timer, AppModel analytics,
            LessonPresenter lesson, HintPresenter hintPresenter,
            LessonTimerPresenter counter, ProgramMessageManager recorder,
            LessonSettingsManager reporter, ReportErrorViewModel scheduler,
            LogoutUseCase validator, MyLessonsMenu presenterFactory,
            LessonSettingsPresenter questionSource, CommandListProvider commandListProvider,
            PhraseLoader wordSource, TranslationLoader phraseSource,
            AudioPlayer audioPlayer, ExplanationPresenter wordCounter,
            ResourceLoader theory, CourseResourcesLoader dataMapper,
            LessonResultStore resultStore, CourseSelectPresenter cache,
            TextToSpeechPrerequisiteCheck courseCache, InvitationCodePresenter invitationCodePresenter,
            EventLogger eventLogger,
            RetainedPresenter lessonRetryPolicy, EventRepository lessonTimingPolicy,
            AnalyticsStore lessonCoursePolicy, GlobalDictionaryLoader hintSource,
            UserDictionaryLoader exerciseSource, DefaultDictionaryFileLocator planner,
            ApiDictionaryLoader stepSource, LocalDictionaryStore progressTracker,
            RecognitionViewModel metrics, SpeedTestViewModel routeBuilder,
            BaseTariffPresenter lessonType, BasePurchaseViewModel lessonCompletionStore,
            BaseGlobalSettingsController<LearningSettings> learningSettingsSource,
            BaseWatchGlobalSettings<LearningSettings> globalSettingsProvider,
            RetainedState retainedState, @Language Preference<String> language,
            @ActiveCourse Preference<String> activeCourseId,
            Preference<UserSettings> lessonSettingsProvider,
            @StandaloneActivity boolean standaloneActivity,
            @ForApplication Context context
    ) {
        super(
                appPart, lessonResultsSender, navigator, settings, settingsEditor,
                progress, timer, analytics, lesson, hintPresenter, counter, recorder, reporter, scheduler,
                validator, presenterFactory, questionSource, commandListProvider,
                wordSource, phraseSource, audioPlayer, wordCounter, theory, dataMapper,
                resultStore, cache, courseCache, invitationCodePresenter,
                eventLogger,
                lessonRetryPolicy, lessonTimingPolicy, lessonCoursePolicy, hintSource,
                exerciseSource, planner, stepSource, progressTracker, metrics, routeBuilder, lessonType,
                lessonCompletionStore, learningSettingsSource,
                globalSettingsProvider, retainedState, language, activeCourseId, lessonSettingsProvider, standaloneActivity,
                context
        );
        // Runs only after super has returned, because the handler relies on getBus() and
        // loadNextLesson from the base class; each controller that is constructed registers its
        // own handler.
        bindActions();
    }

    private void bindActions() {
        // The handler is an inner class, so it holds this controller, and its handle method
        // reaches this controller's loadNextLesson.
        getBus().registerHandler(new LessonRequestHandler());
    }

    @Override
    protected int themeCountFor(Course course) {
        // Returns the course's themeNumber as is, with no bounds or zero check, so a course with
        // themeNumber 0 reports zero themes.
        return course.themeNumber;
    }

    @Override
    protected WordsActivityData createManager(Course course, LessonSettings settings) {
        // Combines the chosen course and settings with the extras of the manager currently held by
        // lessonModel, so a manager made here carries over whatever extras the current one has,
        // including null if getExtras() returns null.
        return new WordsActivityData(course, settings, lessonModel.getManager().getExtras());
    }

    @Override
    protected boolean isLearningProgramAvailable() {
        // courseSubject.get() is read twice, here and below; the fields of learningModeSettings
        // are only read when workMode is non-null, because || stops at the first true operand.
        city.drill.app.lesson.main.data.api.learning.UserLearningSettings userLearningSettings = courseSubject.get().learningModeSettings;
        // Returns true when any of the four values is missing. For example, workMode null gives
        // true without looking at the settings, and workMode, learningDifficulty and
        // memoryStrength set with learningVolume null also gives true; only all four present gives
        // false.
        return courseSubject.get().workMode == null ||
                userLearningSettings.learningDifficulty == null ||
                userLearningSettings.memoryStrength == null || userLearningSettings.learningVolume == null;
    }

    // Answers next-lesson requests posted on the bus.
    class LessonRequestHandler {
        /**
         * Hands the request to the inherited loadNextLesson and converts its result with
         * toMaybe(), giving the bus caller a Maybe of the optional next WordsActivityData.
         */
        @ActionMethod
        public Maybe<Optional<WordsActivityData>> handle(
                NextLessonRequest<WordsActivityData> lessonRequest
        ) {
            return loadNextLesson(lessonRequest).toMaybe();
        }
    }
}
