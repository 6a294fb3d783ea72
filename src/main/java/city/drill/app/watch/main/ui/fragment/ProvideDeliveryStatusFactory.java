/*
 * Supplies the local lesson data loader keyed by IdentifiedLessonSettings and producing
 * NextLessonData. get() reads the standalone flag, wraps the NextLessonLoader and WatchLessonApi
 * providers in lazies and forwards all three to the module's provideDeliveryStatus, which returns
 * one of the two, and the static proxy insists the result is non-null.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.watch.lesson.loader.WatchLessonApi;
import city.drill.app.lesson.fetch.NextLessonLoader;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDeliveryStatusFactory implements Factory<LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData>> {
  private final WatchStateModule module;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<NextLessonLoader> activityProvider;

  private final Provider<WatchLessonApi> fallbackProvider;

  public ProvideDeliveryStatusFactory(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<NextLessonLoader> activityProvider,
      Provider<WatchLessonApi> fallbackProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.activityProvider = activityProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> get() {
    // standaloneProvider.get() runs before either lazy is created, so the flag is fixed for this
    // result; with false only the WatchLessonApi provider is invoked, and at most once because
    // DoubleCheck.lazy caches what it got.
    return proxyProvideDeliveryStatus(module, standaloneProvider.get(),
        DoubleCheck.lazy(activityProvider), DoubleCheck.lazy(fallbackProvider));
  }

  public static ProvideDeliveryStatusFactory create(WatchStateModule module,
      Provider<Boolean> standaloneProvider, Provider<NextLessonLoader> activityProvider,
      Provider<WatchLessonApi> fallbackProvider) {
    return new ProvideDeliveryStatusFactory(module, standaloneProvider, activityProvider,
        fallbackProvider);
  }

  /**
   * Takes an already resolved flag and ready lazies, bypassing the provider fields; returns what
   * the module picked or throws NullPointerException if that is null.
   */
  public static LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> proxyProvideDeliveryStatus(
      WatchStateModule instance, boolean standalone, Lazy<NextLessonLoader> activity,
      Lazy<WatchLessonApi> fallback) {
    return Preconditions.checkNotNull(instance.provideDeliveryStatus(standalone, activity, fallback),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
