package city.drill.app.features.watch.media.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import javax.inject.Provider;

/**
 * Supplies the active media key preference from the module, resolving the store anew on each get.
 */
public final class ActiveMediaKeyFactory implements Factory<g_2<String>> {
  private final WatchMediaModule module;

  private final Provider<i_2> store;

  public ActiveMediaKeyFactory(WatchMediaModule module, Provider<i_2> store) {
    this.module = module;
    this.store = store;
  }

  @Override
  public g_2<String> get() {
    return proxyActiveMediaKey(module, store.get());
  }

  public static ActiveMediaKeyFactory create(WatchMediaModule module,
      Provider<i_2> store) {
    return new ActiveMediaKeyFactory(module, store);
  }

  public static g_2<String> proxyActiveMediaKey(WatchMediaModule instance,
      i_2 store) {
    // A null from the module fails here with a message naming the non-nullable provider.
    return Preconditions.checkNotNull(instance.provideActiveMediaKey(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
