/*
 * Supplies the plain string preference stored under "active_media" by passing the injected
 * preferences storage to WatchMediaModule.provideActiveMediaKey. get() resolves the storage
 * provider on each call, and the static proxy throws if the module returns null.
 */
package city.drill.app.features.watch.media.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import javax.inject.Provider;

public final class ActiveMediaKeyFactory implements Factory<Preference<String>> {
  private final WatchMediaModule module;

  private final Provider<RxSharedPreferences> store;

  public ActiveMediaKeyFactory(WatchMediaModule module, Provider<RxSharedPreferences> store) {
    this.module = module;
    this.store = store;
  }

  @Override
  public Preference<String> get() {
    return proxyActiveMediaKey(module, store.get());
  }

  public static ActiveMediaKeyFactory create(WatchMediaModule module,
      Provider<RxSharedPreferences> store) {
    return new ActiveMediaKeyFactory(module, store);
  }

  public static Preference<String> proxyActiveMediaKey(WatchMediaModule instance,
      RxSharedPreferences store) {
    // checkNotNull throws NullPointerException with this message instead of letting null reach a
    // caller.
    return Preconditions.checkNotNull(instance.provideActiveMediaKey(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
