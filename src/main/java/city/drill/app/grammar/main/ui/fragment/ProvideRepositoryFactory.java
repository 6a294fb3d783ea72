/*
 * Supplies LearningProgramMenu by taking a GrammarLessonMenu from its provider, passing it to the
 * module's provideLearningProgramMenu, and returning that same menu object cast to
 * LearningProgramMenu. No instance is cached, so every get asks the provider again.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRepositoryFactory
        implements Factory<LearningProgramMenu> {
    private final GrammarModule module;
    private final Provider<GrammarLessonMenu> repositoryProvider;

    public ProvideRepositoryFactory(GrammarModule grammarModule, Provider<GrammarLessonMenu> menuProvider) {
        module = grammarModule;
        repositoryProvider = menuProvider;
    }

    public static ProvideRepositoryFactory create(GrammarModule grammarModule, Provider<GrammarLessonMenu> menuProvider) {
        return new ProvideRepositoryFactory(grammarModule, menuProvider);
    }

    /**
     * The returned object is the menu argument itself. A null menu fails the check with a
     * NullPointerException, and a menu that is not a LearningProgramMenu fails the cast.
     */
    public static LearningProgramMenu provideRepository(GrammarModule grammarModule, GrammarLessonMenu grammarLessonMenu) {
        // provideLearningProgramMenu runs before the null check, so the module sees the value even when it is
        // null.
        grammarModule.provideLearningProgramMenu(grammarLessonMenu);
        Preconditions.checkNotNull(grammarLessonMenu, "Cannot return null from a non-@Nullable @Provides method");
        return (LearningProgramMenu) grammarLessonMenu;
    }

    @Override
    public LearningProgramMenu get() {
        return provideRepository(module, repositoryProvider.get());
    }
}
