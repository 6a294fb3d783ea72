/*
 * Builds the LessonSaver<TimedCourse> binding by delegating to the grammar module. get reads the
 * boolean flag from its provider, wraps the save-controller and exercise-presenter providers in
 * Dagger lazies, and hands all three to provideAudio. provideAudio calls the module and rejects a
 * null result. The static create and provideAudio methods let generated component code build the
 * factory or call the provision directly.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveControllerImpl;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.exercise.presenter.ExercisePresenter;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for LessonSaver<TimedCourse>; provideLessonSaver selects on enabled between the
 * save controller and the exercise presenter.
 */
public final class ProvideAudioFactory
        implements Factory<LessonSaver<TimedCourse>> {
    private final GrammarModule module;
    private final Provider<Boolean> enabledProvider;
    /**
     * Holds the save-controller provider, not data of its own; settingsProvider likewise holds the
     * exercise-presenter provider, following the constructor's argument order.
     */
    private final Provider<LessonSaveControllerImpl> dataProvider;
    private final Provider<ExercisePresenter> settingsProvider;

    public ProvideAudioFactory(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<LessonSaveControllerImpl> saveController, Provider<ExercisePresenter> exercisePresenter) {
        module = grammarModule;
        enabledProvider = enabled;
        dataProvider = saveController;
        settingsProvider = exercisePresenter;
    }

    public static ProvideAudioFactory create(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<LessonSaveControllerImpl> saveController, Provider<ExercisePresenter> exercisePresenter) {
        return new ProvideAudioFactory(grammarModule, enabled, saveController, exercisePresenter);
    }

    public static LessonSaver<TimedCourse> provideAudio(GrammarModule grammarModule, boolean enabled, Lazy<LessonSaveControllerImpl> saveController, Lazy<ExercisePresenter> exercisePresenter) {
        LessonSaver lessonSaver = grammarModule.provideLessonSaver(enabled, saveController, exercisePresenter);
        Preconditions.checkNotNull(lessonSaver, "Cannot return null from a non-@Nullable @Provides method");
        return lessonSaver;
    }

    @Override
    public LessonSaver<TimedCourse> get() {
        // The flag is unboxed on every call, so a null Boolean throws here. Each call makes fresh
        // DoubleCheck wrappers, so a dependency is built at most once per returned saver, and only
        // when the module calls get on its Lazy.
        return provideAudio(module, enabledProvider.get().booleanValue(), DoubleCheck.lazy(dataProvider), DoubleCheck.lazy(settingsProvider));
    }
}
