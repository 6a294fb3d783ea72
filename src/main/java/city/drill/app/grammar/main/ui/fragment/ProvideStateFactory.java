package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.results.send.LessonResultsSender;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.remote.api.learning.presenter.variant.results.LessonResultsPresenter;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ResultsSender<GlobalLessonResults>; the module picks the sender or the
 * presenter variant from enabled.
 */
public final class ProvideStateFactory
        implements Factory<ResultsSender<GlobalLessonResults>> {
    private final GrammarModule module;
    private final Provider<Boolean> enabledProvider;
    private final Provider<LessonResultsSender> stateProvider;
    private final Provider<LessonResultsPresenter> trackerProvider;

    public ProvideStateFactory(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<LessonResultsSender> resultsSender, Provider<LessonResultsPresenter> resultsPresenter) {
        module = grammarModule;
        enabledProvider = enabled;
        stateProvider = resultsSender;
        trackerProvider = resultsPresenter;
    }

    public static ProvideStateFactory create(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<LessonResultsSender> resultsSender, Provider<LessonResultsPresenter> resultsPresenter) {
        return new ProvideStateFactory(grammarModule, enabled, resultsSender, resultsPresenter);
    }

    /**
     * A null sender from the module fails the precondition, so the binding never yields null.
     */
    public static ResultsSender<GlobalLessonResults> provideState(GrammarModule grammarModule, boolean enabled, Lazy<LessonResultsSender> resultsSender, Lazy<LessonResultsPresenter> resultsPresenter) {
        ResultsSender sender = grammarModule.createResultsSender(enabled, resultsSender, resultsPresenter);
        Preconditions.checkNotNull(sender, "Cannot return null from a non-@Nullable @Provides method");
        return sender;
    }

    @Override
    public ResultsSender<GlobalLessonResults> get() {
        // The collaborators are wrapped lazily, so the variant the module doesn't choose is never
        // built.
        return provideState(module, enabledProvider.get().booleanValue(), DoubleCheck.lazy(stateProvider), DoubleCheck.lazy(trackerProvider));
    }
}
