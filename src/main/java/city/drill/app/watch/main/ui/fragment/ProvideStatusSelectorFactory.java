/*
 * Supplies the global lesson data loader that maps a LessonSource to a GlobalLessonResponse. The
 * standalone flag decides which of two loaders the module's provideStatusSelector returns:
 * GlobalLessonLoader when true, WatchLessonLoader when false. get() resolves the flag first and
 * passes both candidates as lazies, and the static proxy null-checks the chosen one.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.watch.lesson.loader.WatchLessonLoader;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.lesson.fetch.GlobalLessonLoader;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStatusSelectorFactory implements Factory<GlobalLessonDataLoader<LessonSource, GlobalLessonResponse>> {
  private final WatchStateModule module;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<GlobalLessonLoader> activityProvider;

  private final Provider<WatchLessonLoader> fallbackProvider;

  public ProvideStatusSelectorFactory(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<GlobalLessonLoader> activityProvider,
      Provider<WatchLessonLoader> fallbackProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.activityProvider = activityProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public GlobalLessonDataLoader<LessonSource, GlobalLessonResponse> get() {
    // Wrapping the providers in DoubleCheck.lazy keeps the loader that is not chosen from being
    // constructed at all; the chosen provider is invoked once, when the module calls get() on its
    // lazy.
    return proxyProvideStatusSelector(module, standaloneProvider.get(),
        DoubleCheck.lazy(activityProvider), DoubleCheck.lazy(fallbackProvider));
  }

  /**
   * Takes the providers unresolved; nothing is fetched from them until get().
   */
  public static ProvideStatusSelectorFactory create(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<GlobalLessonLoader> activityProvider,
      Provider<WatchLessonLoader> fallbackProvider) {
    return new ProvideStatusSelectorFactory(module, standaloneProvider, activityProvider,
        fallbackProvider);
  }

  public static GlobalLessonDataLoader<LessonSource, GlobalLessonResponse> proxyProvideStatusSelector(
      WatchStateModule instance, boolean standalone, Lazy<GlobalLessonLoader> activity,
      Lazy<WatchLessonLoader> fallback) {
    return Preconditions.checkNotNull(instance.provideStatusSelector(standalone, activity, fallback),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
