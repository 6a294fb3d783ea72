/*
 * Supplies the @WatchedMedia string-set preference by passing the injected preferences storage to
 * WatchMediaModule.provideWatchedMedia. get() resolves the storage on every call, and the static
 * proxy lets other code call the module method with the same non-null check.
 */
package city.drill.app.features.watch.media.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import javax.inject.Provider;

import java.util.Set;

public final class WatchedMediaFactory implements Factory<Preference<Set<String>>> {
  private final WatchMediaModule module;

  private final Provider<RxSharedPreferences> store;

  public WatchedMediaFactory(WatchMediaModule module, Provider<RxSharedPreferences> store) {
    this.module = module;
    this.store = store;
  }

  @Override
  public Preference<Set<String>> get() {
    return proxyWatchedMedia(module, store.get());
  }

  public static WatchedMediaFactory create(WatchMediaModule module,
      Provider<RxSharedPreferences> store) {
    return new WatchedMediaFactory(module, store);
  }

  public static Preference<Set<String>> proxyWatchedMedia(WatchMediaModule instance,
      RxSharedPreferences store) {
    // A null from the module fails here with NullPointerException rather than reaching a caller.
    return Preconditions.checkNotNull(instance.provideWatchedMedia(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
