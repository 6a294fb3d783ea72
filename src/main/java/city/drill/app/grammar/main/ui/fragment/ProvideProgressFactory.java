/*
 * Builds the LessonManagerLoader<Course, TimedCourse> binding. get reads the boolean flag and
 * wraps the retained lesson manager and lesson presenter loader providers in Dagger lazies.
 * provideProgress passes them to the module's provideLessonLoader and rejects a null result.
 * Because the collaborators arrive as Lazy, get itself constructs neither of them.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.shell.lesson.source.grammar.impl.loader.LessonPresenterLoader;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideProgressFactory
        implements Factory<LessonManagerLoader<Course, TimedCourse>> {
    private final GrammarModule module;
    private final Provider<Boolean> enabledProvider;
    /**
     * stateProvider holds the RetainedLessonManager provider and configProvider the
     * LessonPresenterLoader provider, in the constructor's argument order.
     */
    private final Provider<RetainedLessonManager> stateProvider;
    private final Provider<LessonPresenterLoader> configProvider;

    public ProvideProgressFactory(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<RetainedLessonManager> lessonManager, Provider<LessonPresenterLoader> lessonPresenter) {
        module = grammarModule;
        enabledProvider = enabled;
        stateProvider = lessonManager;
        configProvider = lessonPresenter;
    }

    public static ProvideProgressFactory create(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<RetainedLessonManager> lessonManager, Provider<LessonPresenterLoader> lessonPresenter) {
        return new ProvideProgressFactory(grammarModule, enabled, lessonManager, lessonPresenter);
    }

    public static LessonManagerLoader<Course, TimedCourse> provideProgress(GrammarModule grammarModule, boolean enabled, Lazy<RetainedLessonManager> lessonManager, Lazy<LessonPresenterLoader> lessonPresenter) {
        // The module returns a raw LessonManagerLoader. Returning it as the generic type is an
        // unchecked conversion, so its type arguments are not verified here.
        LessonManagerLoader lessonManagerLoader = grammarModule.provideLessonLoader(enabled, lessonManager, lessonPresenter);
        Preconditions.checkNotNull(lessonManagerLoader, "Cannot return null from a non-@Nullable @Provides method");
        return lessonManagerLoader;
    }

    @Override
    public LessonManagerLoader<Course, TimedCourse> get() {
        // A null from enabledProvider throws on unboxing before the module is called.
        return provideProgress(module, enabledProvider.get().booleanValue(), DoubleCheck.lazy(stateProvider), DoubleCheck.lazy(configProvider));
    }
}
