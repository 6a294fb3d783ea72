/*
 * Builds the ResultsSender<WatchLessonResults> binding through WatchStateModule.provideReporter.
 * Each get() reads the Boolean flag eagerly. The LessonResultSender and WatchPresenter providers
 * are wrapped as DoubleCheck lazies, so neither is created unless the module uses it. The factory
 * itself holds only providers and keeps no result between calls.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.lesson.results2.LessonResultSender;
import city.drill.app.watch.presenter.WatchPresenter;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WatchListFactory implements Factory<ResultsSender<WatchLessonResults>> {
    private final WatchStateModule module;
    private final Provider<Boolean> enabledProvider;
    private final Provider<LessonResultSender> tariffsProvider;
    private final Provider<WatchPresenter> configProvider;

    public WatchListFactory(WatchStateModule module, Provider<Boolean> enabledProvider, Provider<LessonResultSender> tariffsProvider, Provider<WatchPresenter> configProvider) {
        this.module = module;
        this.enabledProvider = enabledProvider;
        this.tariffsProvider = tariffsProvider;
        this.configProvider = configProvider;
    }

    public static WatchListFactory create(WatchStateModule module, Provider<Boolean> enabledProvider, Provider<LessonResultSender> tariffsProvider, Provider<WatchPresenter> configProvider) {
        return new WatchListFactory(module, enabledProvider, tariffsProvider, configProvider);
    }

    /**
     * Static entry point that lets a component call the module without a factory instance. A null
     * result ends in a NullPointerException carrying the message below.
     */
    public static ResultsSender<WatchLessonResults> provideWatchList(WatchStateModule module, boolean enabled, Lazy<LessonResultSender> tariffs, Lazy<WatchPresenter> config) {
        return Preconditions.checkNotNull(module.provideReporter(enabled, tariffs, config), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ResultsSender<WatchLessonResults> get() {
        // The lazies memoize within one get() call, but each call creates new wrappers. A null
        // from the Boolean provider throws on unboxing before the module is reached.
        return provideWatchList(this.module, this.enabledProvider.get(), DoubleCheck.lazy(this.tariffsProvider), DoubleCheck.lazy(this.configProvider));
    }
}
