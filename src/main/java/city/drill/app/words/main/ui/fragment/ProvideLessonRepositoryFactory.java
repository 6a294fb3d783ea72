/*
 * Exposes the injected WordsResultsSender as a BaseLessonResultsSender. get() obtains it from the
 * provider and passes it to provideLessonRepository, which hands back the same instance after a
 * null check.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.training.lesson.main.controller.results.WordsResultsSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory exposing a WordsResultsSender as a BaseLessonResultsSender.
 */
public final class ProvideLessonRepositoryFactory implements Factory<BaseLessonResultsSender> {
    private final WordsFragmentModule module;

    private final Provider<WordsResultsSender> dependencyProvider;

    public ProvideLessonRepositoryFactory(WordsFragmentModule module, Provider<WordsResultsSender> dependencyProvider) {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static ProvideLessonRepositoryFactory create(WordsFragmentModule module, Provider<WordsResultsSender> dependencyProvider) {
        return new ProvideLessonRepositoryFactory(module, dependencyProvider);
    }

    /**
     * module.provideLessonFilter is called only for its effect; its return value is ignored. The
     * method returns the controller argument cast to BaseLessonResultsSender, and a null
     * controller throws NullPointerException at checkNotNull.
     */
    public static BaseLessonResultsSender provideLessonRepository(WordsFragmentModule module, WordsResultsSender controller) {
        module.provideLessonFilter(controller);
        Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return (BaseLessonResultsSender) controller;
    }

    @Override
    public BaseLessonResultsSender get() {
        return provideLessonRepository(this.module, this.dependencyProvider.get());
    }
}
