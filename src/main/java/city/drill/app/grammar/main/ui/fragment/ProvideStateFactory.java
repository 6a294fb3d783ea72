/*
 * Builds the ResultsSender<GlobalLessonResults> binding. get reads the boolean flag and wraps the
 * StandaloneLessonResultsSender and ShellLessonProvider providers in Dagger lazies. provideState
 * passes them to the module's provideResultsSender and refuses a null result. A Lazy from
 * DoubleCheck.lazy creates its value on its first get and returns that same instance afterward.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.shared.lesson.presenter.base.results.StandaloneLessonResultsSender;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.shell.lesson.factory.ShellLessonProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStateFactory
        implements Factory<ResultsSender<GlobalLessonResults>> {
    private final GrammarModule module;
    private final Provider<Boolean> enabledProvider;
    /**
     * stateProvider holds the StandaloneLessonResultsSender provider and trackerProvider holds the
     * ShellLessonProvider provider, matching the constructor parameters resultsSender and
     * resultsPresenter.
     */
    private final Provider<StandaloneLessonResultsSender> stateProvider;
    private final Provider<ShellLessonProvider> trackerProvider;

    public ProvideStateFactory(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<StandaloneLessonResultsSender> resultsSender, Provider<ShellLessonProvider> resultsPresenter) {
        module = grammarModule;
        enabledProvider = enabled;
        stateProvider = resultsSender;
        trackerProvider = resultsPresenter;
    }

    public static ProvideStateFactory create(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<StandaloneLessonResultsSender> resultsSender, Provider<ShellLessonProvider> resultsPresenter) {
        return new ProvideStateFactory(grammarModule, enabled, resultsSender, resultsPresenter);
    }

    public static ResultsSender<GlobalLessonResults> provideState(GrammarModule grammarModule, boolean enabled, Lazy<StandaloneLessonResultsSender> resultsSender, Lazy<ShellLessonProvider> resultsPresenter) {
        // The module returns a raw ResultsSender, so the GlobalLessonResults type argument is not
        // checked at runtime.
        ResultsSender sender = grammarModule.provideResultsSender(enabled, resultsSender, resultsPresenter);
        Preconditions.checkNotNull(sender, "Cannot return null from a non-@Nullable @Provides method");
        return sender;
    }

    @Override
    public ResultsSender<GlobalLessonResults> get() {
        // Each call builds new lazies, so two get calls can yield senders backed by separate
        // collaborator instances unless the providers themselves return shared ones.
        return provideState(module, enabledProvider.get().booleanValue(), DoubleCheck.lazy(stateProvider), DoubleCheck.lazy(trackerProvider));
    }
}
