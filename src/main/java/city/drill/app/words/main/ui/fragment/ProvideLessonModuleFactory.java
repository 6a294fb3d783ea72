/*
 * Adapts the injected MyLessonsMenu to the LearningProgramMenu type. get() pulls the menu from its
 * provider and passes it through provideLessonModule, which returns that same object.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.wordsmode.impl.program.menu.presenter.MyLessonsMenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory exposing a MyLessonsMenu as a LearningProgramMenu.
 */
public final class ProvideLessonModuleFactory implements Factory<LearningProgramMenu> {
    private final WordsFragmentModule module;

    private final Provider<MyLessonsMenu> dependencyProvider;

    public ProvideLessonModuleFactory(WordsFragmentModule module, Provider<MyLessonsMenu> dependencyProvider) {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static ProvideLessonModuleFactory create(WordsFragmentModule module, Provider<MyLessonsMenu> dependencyProvider) {
        return new ProvideLessonModuleFactory(module, dependencyProvider);
    }

    /**
     * The return value of module.provideLessonGateway is not used; the result is the menu argument
     * itself, cast to LearningProgramMenu. The null check therefore tests the provider's output,
     * so a null menu throws NullPointerException here.
     */
    public static LearningProgramMenu provideLessonModule(WordsFragmentModule module, MyLessonsMenu menu) {
        module.provideLessonGateway(menu);
        Preconditions.checkNotNull(menu, "Cannot return null from a non-@Nullable @Provides method");
        return (LearningProgramMenu) menu;
    }

    @Override
    public LearningProgramMenu get() {
        return provideLessonModule(this.module, this.dependencyProvider.get());
    }
}
