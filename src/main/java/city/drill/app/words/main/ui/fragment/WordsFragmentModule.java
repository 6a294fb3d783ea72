/*
 * Supplies the words-part bindings for the retained state component. Most methods expose a
 * concrete words implementation under a shared interface type. Four repositories (lesson data
 * source, lesson loader, lesson saver and results sender) are chosen by the standalone flag read
 * from WordsActivity's manifest metadata, and because they take Lazy parameters only the chosen
 * implementation has get called. Several methods have a matching factory class in this package
 * that calls them and rejects null results.
 */
package city.drill.app.words.main.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;

import city.drill.app.Strings;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.lesson.results.send.LessonResultsSender;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveControllerImpl;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.learning.mode.settings.LearningModeStore;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.parent.lesson.data.source.words.results.ParentLessonResultsSender;
import city.drill.app.words.retained.RetainedLessonLoader;
import city.drill.app.words.retained.WordsLessonFetcher;
import city.drill.app.words.parent.ParentLessonLoader;
import city.drill.app.lesson.main.di.LessonController;
import city.drill.app.lesson.main.di.LessonPresenter;
import city.drill.app.lesson.words.loader.BaseWordsLessonLoader;
import city.drill.app.lesson.words.loader.NextLessonLoader;
import city.drill.app.training.lesson.main.controller.results.WordsResultsSender;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;
import city.drill.app.wordsmode.impl.settings.global.data.sync.SettingsSyncer;
import city.drill.app.wordsmode.impl.settings.global.data.sync.UpdateSettingsSender;
import city.drill.app.wordsmode.impl.course.active.loader.ActiveUnitInfoLoader;
import city.drill.app.wordsmode.impl.course.details.loader.UnitInfoLoader;
import city.drill.app.words.activity.WordsActivityData;
import city.drill.app.lesson.timer.di.LessonElapsedTimePresenter;
import city.drill.app.util.ActivityMetadata;
import city.drill.app.words.main.ui.activity.WordsActivity;

import dagger.Lazy;

public class WordsFragmentModule {
    /**
     * Always AppPart.WORDS, the same value WordsFragment passes to its base class.
     */
    @RetainedFragmentScope
    AppPart provideLessonType() { return AppPart.WORDS; }
    /**
     * Returns a function rather than a value: each time it is applied to a page number it forwards
     * that number to buildLessonConfig on the captured presenter, so the work happens at
     * application time, not at provision time.
     */
    @RetainedFragmentScope
    rx.functions.Func1<Long, ProgramTimings> provideLessonPageProvider(LessonPresenter provider) { return page -> provider.buildLessonConfig(page); }
	
    // Reads the standalone flag from the activity's manifest metadata.
    @RetainedFragmentScope
    @StandaloneActivity
    boolean provideStandaloneActivity(@ForApplication Context context) {
        // If the activity entry cannot be found, the failure becomes an unchecked
        // RuntimeException, so the flag and every binding that depends on it fail to provision
        // instead of falling back to false.
        try {
            return ActivityMetadata.getActivityMetadata2(context, WordsActivity.class).getBoolean(context.getString(Strings.settings_standalone_activity));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @RetainedFragmentScope
    LessonManagerLoader<Course, TimedCourse> provideLessonDataSource(
            @StandaloneActivity boolean standalone,
            Lazy<RetainedLessonManager> retainedLessonSourceProvider,
            Lazy<RetainedLessonLoader> lessonLoaderProvider)
    {
        // standalone true yields the RetainedLessonManager, false the RetainedLessonLoader; get is
        // called only on the selected Lazy.
        return standalone ? retainedLessonSourceProvider.get() : lessonLoaderProvider.get();
    }

    @RetainedFragmentScope
    BaseWordsLessonLoader provideLessonRepository(
            @StandaloneActivity boolean standalone,
            Lazy<NextLessonLoader> nextLessonLoaderProvider,
            Lazy<WordsLessonFetcher> wordsLessonFetcherProvider)
    {
        // Same switch: standalone uses NextLessonLoader, otherwise WordsLessonFetcher.
        return standalone ? nextLessonLoaderProvider.get() : wordsLessonFetcherProvider.get();
    }

    @ParentId
    @RetainedFragmentScope
    String provideParentId() {
        return AppPart.WORDS.getName();
    }

    @RetainedFragmentScope
    LessonSaver<TimedCourse> provideSettingsRepository(
            @StandaloneActivity boolean standalone,
            Lazy<LessonSaveControllerImpl> saveControllerImplProvider,
            Lazy<ParentLessonLoader> parentLessonLoaderProvider)
    {
        // Standalone saves through LessonSaveControllerImpl; otherwise saving goes through
        // ParentLessonLoader.
        return standalone ? saveControllerImplProvider.get() : parentLessonLoaderProvider.get();
    }

    @RetainedFragmentScope
    ResultsSender<GlobalLessonResults> provideProgressRepository(
            @StandaloneActivity boolean standalone,
            Lazy<LessonResultsSender> resultsSenderProvider,
            Lazy<city.drill.app.presentation.lesson.review.LessonPresenter> parentResultsSenderProvider)
    {
        // Standalone sends results through LessonResultsSender; otherwise the review-package
        // LessonPresenter fills the ResultsSender role.
        return standalone ? resultsSenderProvider.get() : parentResultsSenderProvider.get();
    }

    /**
     * Exposes LearningModeStore as the settings controller for LearningSettings.
     */
    @RetainedFragmentScope
    BaseGlobalSettingsController<LearningSettings> provideLessonSource(LearningModeStore lessonPreference) {
        return lessonPreference;
    }

    /**
     * The elapsed-time presenter also serves as the HintPresenter.
     */
    @RetainedFragmentScope
    HintPresenter provideLessonStore(LessonElapsedTimePresenter lessonDetailsStoreImpl) {
        return lessonDetailsStoreImpl;
    }

    /**
     * Active course details come from ActiveUnitInfoLoader.
     */
    @RetainedFragmentScope
    ActiveCourseDetailsRepository provideLessonCache(ActiveUnitInfoLoader activeUnitInfoLoader) {
        return activeUnitInfoLoader;
    }

    /**
     * LessonController is bound as the lesson presenter for WordsActivityData.
     */
    @RetainedFragmentScope
    LessonPresenter2<WordsActivityData, ?, ?, ?> provideLessonPresenter(LessonController controller) {
        return controller;
    }

    /**
     * Declared without a scope annotation, like provideLessonFilter and provideLessonMapper below;
     * course details come from UnitInfoLoader.
     */
    CourseDetailsRepository provideLessonHelper(UnitInfoLoader lessonInfoLoader) {
        return lessonInfoLoader;
    }

    /**
     * SettingsSyncer is exposed as the BaseWatchGlobalSettings for LearningSettings.
     */
    @RetainedFragmentScope
    BaseWatchGlobalSettings<LearningSettings> provideLessonSink(SettingsSyncer settingsSyncer) {
        return settingsSyncer;
    }

    /**
     * MyLessonsMenu fills the LearningProgramMenu role.
     */
    @RetainedFragmentScope
    LearningProgramMenu provideLessonGateway(MyLessonsMenu myLessonsMenu) {
        return myLessonsMenu;
    }

    /**
     * WordsResultsSender stands in for the base results-sender type.
     */
    BaseLessonResultsSender provideLessonFilter(WordsResultsSender lessonResultsSender) {
        return lessonResultsSender;
    }

    /**
     * UpdateSettingsSender stands in for BaseLearningModeSaver.
     */
    BaseLearningModeSaver provideLessonMapper(UpdateSettingsSender updateSettingsSender) {
        return updateSettingsSender;
    }
}
