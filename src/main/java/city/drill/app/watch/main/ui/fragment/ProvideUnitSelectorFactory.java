/*
 * Supplies the lesson manager loader from IdentifiedLessonSettings to LessonSource. get() reads
 * the standalone flag and forwards it, with lazy wrappers around the MediaRetainedLoader and
 * RetainedWatchLessonLoader providers, to the module's provideUnitSelector, which returns the
 * first when standalone is true and the second otherwise; the static proxy rejects a null choice.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.watch.lesson.loader.RetainedWatchLessonLoader;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.lesson.fetch.MediaRetainedLoader;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUnitSelectorFactory implements Factory<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> {
  private final WatchStateModule module;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<MediaRetainedLoader> activityProvider;

  private final Provider<RetainedWatchLessonLoader> fallbackProvider;

  /**
   * Only stores the providers; no dependency is resolved at construction.
   */
  public ProvideUnitSelectorFactory(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<MediaRetainedLoader> activityProvider,
      Provider<RetainedWatchLessonLoader> fallbackProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.activityProvider = activityProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public LessonManagerLoader<IdentifiedLessonSettings, LessonSource> get() {
    // The flag is read on every get(), before either lazy exists, and the lazies are new per call,
    // so a second get() can invoke the chosen provider again unless that provider caches.
    return proxyProvideUnitSelector(module, standaloneProvider.get(),
        DoubleCheck.lazy(activityProvider), DoubleCheck.lazy(fallbackProvider));
  }

  public static ProvideUnitSelectorFactory create(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<MediaRetainedLoader> activityProvider,
      Provider<RetainedWatchLessonLoader> fallbackProvider) {
    return new ProvideUnitSelectorFactory(module, standaloneProvider, activityProvider,
        fallbackProvider);
  }

  public static LessonManagerLoader<IdentifiedLessonSettings, LessonSource> proxyProvideUnitSelector(
      WatchStateModule instance, boolean standalone, Lazy<MediaRetainedLoader> activity,
      Lazy<RetainedWatchLessonLoader> fallback) {
    return Preconditions.checkNotNull(instance.provideUnitSelector(standalone, activity, fallback),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
