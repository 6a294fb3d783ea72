package city.drill.app.features.watch.media.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import javax.inject.Provider;

import java.util.Set;

/**
 * Supplies the watched media set preference; the store provider is read on every get.
 */
public final class WatchedMediaFactory implements Factory<g_2<Set<String>>> {
  private final WatchMediaModule module;

  private final Provider<i_2> store;

  public WatchedMediaFactory(WatchMediaModule module, Provider<i_2> store) {
    this.module = module;
    this.store = store;
  }

  @Override
  public g_2<Set<String>> get() {
    return proxyWatchedMedia(module, store.get());
  }

  public static WatchedMediaFactory create(WatchMediaModule module,
      Provider<i_2> store) {
    return new WatchedMediaFactory(module, store);
  }

  public static g_2<Set<String>> proxyWatchedMedia(WatchMediaModule instance,
      i_2 store) {
    // Null from the module is rejected at once, so callers always receive a preference.
    return Preconditions.checkNotNull(instance.provideWatchedMedia(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
