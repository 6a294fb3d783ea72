/*
 * Dagger factory for the ResultsSender<GlobalLessonResults> built by
 * WordsFragmentModule.provideProgressRepository. get() reads the Boolean flag and wraps the
 * LessonResultsSender and LessonPresenter providers in DoubleCheck lazies. It routes them through
 * the static provideLessonQueue, where a null result from the module is rejected.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.presentation.lesson.review.LessonPresenter;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.results.send.LessonResultsSender;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonQueueFactory implements Factory<ResultsSender<GlobalLessonResults>> {
    private final WordsFragmentModule module;

    private final Provider<LessonResultsSender> settingsProvider;

    private final Provider<LessonPresenter> configProvider;

    public ProvideLessonQueueFactory(WordsFragmentModule module, Provider<Boolean> flagProvider, Provider<LessonResultsSender> settingsProvider, Provider<LessonPresenter> configProvider) {
        this.module = module;
        this.flagProvider = flagProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
    }

    public static ProvideLessonQueueFactory create(WordsFragmentModule module, Provider<Boolean> flagProvider, Provider<LessonResultsSender> settingsProvider, Provider<LessonPresenter> configProvider) {
        return new ProvideLessonQueueFactory(module, flagProvider, settingsProvider, configProvider);
    }

    /**
     * The module receives lazies, so either dependency is built only if the module calls get() on
     * it. A null from the module makes checkNotNull throw NullPointerException with the message
     * shown.
     */
    public static ResultsSender<GlobalLessonResults> provideLessonQueue(WordsFragmentModule module, boolean flag, Lazy<LessonResultsSender> settings, Lazy<LessonPresenter> config) {
        ResultsSender<GlobalLessonResults> item = module.provideProgressRepository(flag, settings, config);
        Preconditions.checkNotNull(item, "Cannot return null from a non-@Nullable @Provides method");
        return item;
    }

    @Override
    public ResultsSender<GlobalLessonResults> get() {
        // New lazies are made per call, so repeated get() calls can each fetch their own instances
        // from the underlying providers. Unboxing the flag throws NullPointerException if its
        // provider returns null.
        return provideLessonQueue(this.module, this.flagProvider.get().booleanValue(), DoubleCheck.lazy(this.settingsProvider), DoubleCheck.lazy(this.configProvider));
    }

    private final Provider<Boolean> flagProvider;
}
