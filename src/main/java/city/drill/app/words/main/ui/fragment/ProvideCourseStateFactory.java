/*
 * Dagger factory that yields the LessonSaver<TimedCourse> by calling
 * WordsFragmentModule.provideSettingsRepository. The constructor and create only store the module
 * and providers, and nothing is resolved until get() runs. get() reads the Boolean flag, wraps the
 * other two providers in lazies and hands everything to the static provideCourseState, which
 * rejects a null result.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.words.parent.ParentLessonLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveControllerImpl;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCourseStateFactory implements Factory<LessonSaver<TimedCourse>> {
    private final WordsFragmentModule module;

    private final Provider<LessonSaveControllerImpl> apiProvider;

    private final Provider<ParentLessonLoader> configProvider;

    public ProvideCourseStateFactory(WordsFragmentModule module, Provider<Boolean> flagProvider, Provider<LessonSaveControllerImpl> apiProvider, Provider<ParentLessonLoader> configProvider) {
        this.module = module;
        this.flagProvider = flagProvider;
        this.apiProvider = apiProvider;
        this.configProvider = configProvider;
    }

    public static ProvideCourseStateFactory create(WordsFragmentModule module, Provider<Boolean> flagProvider, Provider<LessonSaveControllerImpl> apiProvider, Provider<ParentLessonLoader> configProvider) {
        return new ProvideCourseStateFactory(module, flagProvider, apiProvider, configProvider);
    }

    /**
     * Static, so a component can call it with values it already holds and skip the factory. If the
     * module returns null, checkNotNull throws NullPointerException with the message shown.
     */
    public static LessonSaver<TimedCourse> provideCourseState(WordsFragmentModule module, boolean flag, Lazy<LessonSaveControllerImpl> api, Lazy<ParentLessonLoader> config) {
        LessonSaver<TimedCourse> item = module.provideSettingsRepository(flag, api, config);
        Preconditions.checkNotNull(item, "Cannot return null from a non-@Nullable @Provides method");
        return item;
    }

    @Override
    public LessonSaver<TimedCourse> get() {
        // Each call builds new DoubleCheck lazies. A LessonSaveControllerImpl or
        // ParentLessonLoader is fetched from its provider only if the module calls get() on its
        // lazy, and at most once per lazy. Unboxing throws NullPointerException if the flag
        // provider yields null.
        return provideCourseState(this.module, this.flagProvider.get().booleanValue(), DoubleCheck.lazy(this.apiProvider), DoubleCheck.lazy(this.configProvider));
    }

    private final Provider<Boolean> flagProvider;
}
