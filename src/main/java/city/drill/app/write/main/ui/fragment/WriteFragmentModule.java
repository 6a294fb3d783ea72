/*
 * Declares the write lesson's bindings. Some methods return a received object under a narrower
 * interface type. Others pick between a local and a remote implementation using the
 * @StandaloneActivity flag read from WriteActivity's manifest metadata. Those choices receive both
 * candidates as dagger Lazy, so only the chosen one is ever created. Most bindings carry
 * @RetainedFragmentScope, so within one component they are built once.
 */
package city.drill.app.write.main.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;

import city.drill.app.R;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.lesson.results.send.LessonResultsSender;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveControllerImpl;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.component.retained.lesson.RetainedLessonPresenter;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.write.activecourse.ActiveCoursePresenter;
import city.drill.app.write.learningunit.LearningUnitPresenter;
import city.drill.app.component.lesson.LessonPresenter;
import city.drill.app.component.lesson.LessonScopeComponent;
import city.drill.app.lesson.loader.fetch.BaseLessonLoader;
import city.drill.app.lesson.loader.fetch.WriteNextLessonLoader;
import city.drill.app.write.send.SendResultsPresenter;
import city.drill.app.write.menu.WriteMenuPresenter;
import city.drill.app.settings.retained.GlobalSettingsLoader;
import city.drill.app.settings.retained.LearningModeSettingsSaver;
import city.drill.app.settings.retained.LessonSettingsLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.presentation.writelesson.NextWriteLessonPresenter;
import city.drill.app.presentation.writelesson.WriteLessonPresenter;
import city.drill.app.presentation.parentid.ParentIdPresenter;
import city.drill.app.presentation.lessonlist.LessonListPresenter;
import city.drill.app.util.ActivityMetadata;
import city.drill.app.write.main.ui.activity.WriteActivity;

import dagger.Lazy;

import rx.functions.Func1;

public class WriteFragmentModule {

    @RetainedFragmentScope
    AppPart provideLessonType() {
        return AppPart.WRITE;
    }

    @RetainedFragmentScope
    Func1<Long, ProgramTimings> provideLessonLookup(LessonPresenter instance) {
        // The returned function calls buildLessonConfig on the captured presenter each time it is
        // applied, so each lesson id is looked up on demand rather than computed up front.
        return v -> instance.buildLessonConfig(v);
    }

    @RetainedFragmentScope
    BaseGlobalSettingsController<LearningSettings> provideLessonBinding(LessonSettingsLoader instance) {
        return instance;
    }

    @RetainedFragmentScope
    HintPresenter provideStateStore(RetainedLessonPresenter instance) {
        return instance;
    }

    @ParentId
    @RetainedFragmentScope
    String provideParentId() {
        // Identifies this screen by the name of AppPart.WRITE, matching the value
        // provideLessonType returns.
        return AppPart.WRITE.getName();
    }

    @StandaloneActivity
    @RetainedFragmentScope
    boolean provideStandaloneActivity(@ForApplication Context context) {
        try {
            // Reads a boolean from WriteActivity's activity metadata, using the key held in the
            // settings_standalone_activity string resource.
            return ActivityMetadata.getActivityMetadata2(context, WriteActivity.class).getBoolean(context.getString(R.string.settings_standalone_activity));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing activity entry surfaces as an unchecked RuntimeException, so the graph
            // fails as soon as the flag is first requested.
            throw new RuntimeException(e);
        }
    }

    @RetainedFragmentScope
    ActiveCourseDetailsRepository provideDataSource(ActiveCoursePresenter instance) {
        return instance;
    }

    @RetainedFragmentScope
    LessonPresenter2<WriteLessonState, ?, ?, ?> provideLessonController(LessonScopeComponent instance) {
        return instance;
    }

    /**
     * Has no scope annotation, so the presenter is handed out as received each time the binding is
     * requested.
     */
    CourseDetailsRepository provideRemoteSource(LearningUnitPresenter instance) {
        return instance;
    }

    @RetainedFragmentScope
    LessonManagerLoader<Course, TimedCourse> provideLessonRepository(@StandaloneActivity boolean standaloneTraining, Lazy<RetainedLessonManager> local, Lazy<WriteLessonPresenter> remote) {
        // Standalone training reads from the retained local manager and otherwise goes through the
        // WriteLessonPresenter. Because the flag is scoped, the choice is fixed for the
        // component's lifetime.
        return standaloneTraining ? local.get() : remote.get();
    }

    @RetainedFragmentScope
    BaseWatchGlobalSettings<LearningSettings> provideLessonWriter(GlobalSettingsLoader instance) {
        return instance;
    }

    @RetainedFragmentScope
    BaseLessonLoader provideSelectionSource(@StandaloneActivity boolean standaloneTraining, Lazy<WriteNextLessonLoader> local, Lazy<NextWriteLessonPresenter> remote) {
        // The same local-or-remote choice as provideLessonRepository, here for the next-lesson
        // source: WriteNextLessonLoader when standalone, NextWriteLessonPresenter otherwise.
        return standaloneTraining ? local.get() : remote.get();
    }

    @RetainedFragmentScope
    LearningProgramMenu provideStatusSource(WriteMenuPresenter instance) {
        return instance;
    }

    @RetainedFragmentScope
    LessonSaver<TimedCourse> provideProgressRepository(@StandaloneActivity boolean standaloneTraining, Lazy<LessonSaveControllerImpl> local, Lazy<ParentIdPresenter> remote) {
        return standaloneTraining ? local.get() : remote.get();
    }

    @RetainedFragmentScope
    ResultsSender<GlobalLessonResults> provideAnswerRepository(@StandaloneActivity boolean standaloneTraining, Lazy<LessonResultsSender> local, Lazy<LessonListPresenter> remote) {
        return standaloneTraining ? local.get() : remote.get();
    }

    /**
     * Unscoped, like provideRemoteSource and provideOutputSource. It returns its argument under
     * the BaseLessonResultsSender type.
     */
    BaseLessonResultsSender provideSessionSource(SendResultsPresenter instance) {
        return instance;
    }

    BaseLearningModeSaver provideOutputSource(LearningModeSettingsSaver instance) {
        return instance;
    }
}
