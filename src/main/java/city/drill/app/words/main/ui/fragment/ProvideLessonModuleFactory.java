package city.drill.app.words.main.ui.fragment;

import city.drill.app.domain.lesson.gateway.words.api.LessonGateway;
import city.drill.app.source.lesson.gateway.words.remote.LessonGatewayImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory exposing a LessonGatewayImpl as a LessonGateway.
 */
public final class ProvideLessonModuleFactory implements Factory<LessonGateway> {
    private final WordsFragmentModule module;

    private final Provider<LessonGatewayImpl> dependencyProvider;

    public ProvideLessonModuleFactory(WordsFragmentModule module, Provider<LessonGatewayImpl> dependencyProvider) {
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    public static ProvideLessonModuleFactory create(WordsFragmentModule module, Provider<LessonGatewayImpl> dependencyProvider) {
        return new ProvideLessonModuleFactory(module, dependencyProvider);
    }

    /**
     * The module method is called, but its return value is not used. The instance handed in is
     * what gets checked and returned.
     */
    public static LessonGateway provideLessonModule(WordsFragmentModule module, LessonGatewayImpl menu) {
        module.provideLessonGateway(menu);
        Preconditions.checkNotNull(menu, "Cannot return null from a non-@Nullable @Provides method");
        return (LessonGateway) menu;
    }

    @Override
    public LessonGateway get() {
        // A new gateway is requested from the provider each time, with no caching here.
        return provideLessonModule(this.module, this.dependencyProvider.get());
    }
}
