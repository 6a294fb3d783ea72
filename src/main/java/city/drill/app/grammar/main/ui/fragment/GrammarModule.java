/*
 * Supplies the grammar screen's bindings for the retained state graph. Most methods expose a
 * concrete grammar class under a shared interface so that generic lesson code can use it. Four
 * methods choose between two implementations using the standalone flag read from GrammarActivity's
 * meta-data. They take Lazy inputs, so only the chosen implementation is ever created. Bindings
 * marked @RetainedFragmentScope produce one instance per state component. The unannotated ones run
 * again on each request.
 */
package city.drill.app.grammar.main.ui.fragment;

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
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.grammar.retained.RetainedLessonViewModel;
import city.drill.app.course.unit.info.ActiveCourseUnitInfoLoader;
import city.drill.app.unit.info.LearningUnitInfoLoader;
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;
import city.drill.app.grammar.presenter.GrammarLessonPresenter;
import city.drill.app.grammar.presenter.LessonPresenter;
import city.drill.app.lesson.next.loader.BaseLessonLoader;
import city.drill.app.lesson.next.loader.NextLessonLoader;
import city.drill.app.lesson.results.LessonResultsSender;
import city.drill.app.settings.grammar.update.GrammarLearningModeUploader;
import city.drill.app.settings.grammar.update.GrammarSettingsLoader;
import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.shared.lesson.presenter.base.results.StandaloneLessonResultsSender;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveControllerImpl;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.learning.mode.settings.LearningModeStore;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.exercise.presenter.ExercisePresenter;
import city.drill.app.lesson.presenter4.GrammarLessonDataSource;
import city.drill.app.shell.lesson.source.grammar.impl.loader.LessonPresenterLoader;
import city.drill.app.shell.lesson.factory.ShellLessonProvider;
import city.drill.app.util.ActivityMetadata;

import dagger.Lazy;

import rx.functions.Func1;

public class GrammarModule {

    @RetainedFragmentScope
    AppPart provideLessonType() {
        return AppPart.GRAMMAR;
    }

    @RetainedFragmentScope
    Func1<Long, ProgramTimings> provideLongMapper(GrammarLessonPresenter presenter) {
        // The lambda captures the scoped presenter. Mapping a Long such as 5 calls
        // presenter.buildLessonConfig(5) on that same instance every time.
        return l -> presenter.buildLessonConfig(l);
    }

    // Reads the standalone flag from the activity's meta-data
    @RetainedFragmentScope
    @StandaloneActivity
    boolean provideStandalone(@ForApplication Context context) {
        // The meta-data key is itself a string resource. The checked NameNotFoundException is
        // wrapped in an unchecked exception, so a failed lookup aborts providing the flag instead
        // of defaulting it.
        try {
            return ActivityMetadata.getActivityMetadata2(context, GrammarActivity.class)
                .getBoolean(context.getString(Strings.settings_standalone_activity));
        } catch (PackageManager.NameNotFoundException exception) {
            throw new RuntimeException(exception);
        }
    }

    @RetainedFragmentScope
    LessonManagerLoader<Course, TimedCourse> provideLessonLoader(
            @StandaloneActivity boolean standalone, Lazy<RetainedLessonManager> manager,
            Lazy<LessonPresenterLoader> loader) {
        // If standalone is true, RetainedLessonManager is used; if false, LessonPresenterLoader is
        // used. The other Lazy is never resolved, so its dependencies are not built.
        return (standalone) ? manager.get() : loader.get();
    }


    @RetainedFragmentScope
    BaseLessonLoader provideBaseLessonLoader(
            @StandaloneActivity boolean standalone, Lazy<NextLessonLoader> loaderProvider,
            Lazy<GrammarLessonDataSource> loader) {
        // If standalone is true, NextLessonLoader is chosen; if false, GrammarLessonDataSource is
        // chosen. Only the selected Lazy is resolved.
        return (standalone) ? loaderProvider.get() : loader.get();
    }

    @RetainedFragmentScope
    @ParentId
    String provideParentId() {
        // The parent id is GRAMMAR's name, the same part returned by provideLessonType.
        return AppPart.GRAMMAR.getName();
    }

    @RetainedFragmentScope
    LessonSaver<TimedCourse> provideLessonSaver(@StandaloneActivity boolean standalone,
            Lazy<LessonSaveControllerImpl> saver, Lazy<ExercisePresenter> presenter) {
        // If standalone is true, LessonSaveControllerImpl saves the lesson; otherwise
        // ExercisePresenter does.
        return (standalone) ? saver.get() : presenter.get();
    }

    @RetainedFragmentScope
    ResultsSender<GlobalLessonResults> provideResultsSender(
            @StandaloneActivity boolean standalone, Lazy<StandaloneLessonResultsSender> sender,
            Lazy<ShellLessonProvider> provider) {
        // If standalone is true, StandaloneLessonResultsSender sends results; otherwise
        // ShellLessonProvider does.
        return (standalone) ? sender.get() : provider.get();
    }

    @RetainedFragmentScope
    HintPresenter provideHintPresenter(RetainedLessonViewModel viewModel) {
        // The retained view model itself serves as the hint presenter, so hint callers and lesson
        // code hold the same object.
        return viewModel;
    }

    @RetainedFragmentScope
    ActiveCourseDetailsRepository provideActiveCourseDetailsRepository(ActiveCourseUnitInfoLoader loader) {
        return loader;
    }

    @RetainedFragmentScope
    LessonPresenter2<GrammarLessonState, ?, ?, ?> provideLessonPresenter(
        LessonPresenter presenter) {
        // Exposes the grammar LessonPresenter as the generic presenter typed on
        // GrammarLessonState. This is the same presenter type GrammarFragment resolves through its
        // Lazy field.
        return presenter;
    }

    /**
     * This binding is unscoped, so it runs on each request. Whether the returned loader is shared
     * depends on the loader's own binding.
     */
    CourseDetailsRepository provideCourseDetailsRepository(
        LearningUnitInfoLoader loader) {
        return loader;
    }

    /**
     * Also unscoped. It passes LessonResultsSender through unchanged under the base sender type.
     */
    BaseLessonResultsSender provideBaseLessonResultsSender(LessonResultsSender sender) {
        return sender;
    }

    @RetainedFragmentScope
    BaseWatchGlobalSettings<LearningSettings> provideWatchGlobalSettings(
            GrammarSettingsLoader loader) {
        // GrammarSettingsLoader acts as the watcher for LearningSettings, with one instance per
        // state component.
        return loader;
    }

    @RetainedFragmentScope
    BaseGlobalSettingsController<LearningSettings> provideLessonItem(
            LearningModeStore store) {
        // LearningModeStore serves as the controller for LearningSettings in this graph.
        return store;
    }

    /**
     * Unscoped. Learning-mode saves go through GrammarLearningModeUploader.
     */
    BaseLearningModeSaver provideLearningModeSaver(GrammarLearningModeUploader uploader) {
        return uploader;
    }

    @RetainedFragmentScope
    LearningProgramMenu provideLearningProgramMenu(GrammarLessonMenu menu) {
        // GrammarLessonMenu fills the learning-program menu role for the grammar screen.
        return menu;
    }
}
