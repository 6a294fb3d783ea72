/*
 * Supplies CourseDetailsRepository by fetching a LearningUnitInfoLoader from its provider on each
 * get. The factory hands the loader to the module's provideCourseDetailsRepository and returns the
 * loader object itself as the repository.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.unit.info.LearningUnitInfoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStorageFactory
        implements Factory<CourseDetailsRepository> {
    private final GrammarModule module;
    /**
     * Holds the LearningUnitInfoLoader provider, which is queried again on every get because this
     * factory caches nothing.
     */
    private final Provider<LearningUnitInfoLoader> sourceProvider;

    public ProvideStorageFactory(GrammarModule grammarModule, Provider<LearningUnitInfoLoader> loaderProvider) {
        module = grammarModule;
        sourceProvider = loaderProvider;
    }

    public static ProvideStorageFactory create(GrammarModule grammarModule, Provider<LearningUnitInfoLoader> loaderProvider) {
        return new ProvideStorageFactory(grammarModule, loaderProvider);
    }

    public static CourseDetailsRepository provideStorage(GrammarModule grammarModule, LearningUnitInfoLoader learningUnitInfoLoader) {
        // The loader is passed to the module before the null check, so provideCourseDetailsRepository can receive
        // null; the cast below assumes the loader also implements CourseDetailsRepository.
        grammarModule.provideCourseDetailsRepository(learningUnitInfoLoader);
        // A null loader ends here with a NullPointerException carrying the Dagger message, after
        // the module call has already run.
        Preconditions.checkNotNull(learningUnitInfoLoader, "Cannot return null from a non-@Nullable @Provides method");
        return (CourseDetailsRepository) learningUnitInfoLoader;
    }

    @Override
    public CourseDetailsRepository get() {
        return provideStorage(module, sourceProvider.get());
    }
}
