/*
 * Supplies the @ActiveMedia preference that holds the current learning unit's settings. It passes
 * the injected preferences storage and Moshi to WatchMediaModule.provideActiveMedia. get()
 * resolves both providers on each call, and the static proxy rejects a null result, so callers
 * never receive null from this factory.
 */
package city.drill.app.features.watch.media.di;

import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ActiveMediaFactory implements Factory<Preference<IdentifiedLessonSettings>> {
  private final WatchMediaModule module;

  private final Provider<RxSharedPreferences> store;

  private final Provider<Moshi> converter;

  public ActiveMediaFactory(
      WatchMediaModule module,
      Provider<RxSharedPreferences> store,
      Provider<Moshi> converter) {
    this.module = module;
    this.store = store;
    this.converter = converter;
  }

  @Override
  public Preference<IdentifiedLessonSettings> get() {
    // Both providers are resolved on every call and passed straight through, so the result is
    // whatever the module builds from them.
    return proxyActiveMedia(module, store.get(), converter.get());
  }

  public static ActiveMediaFactory create(WatchMediaModule module,
      Provider<RxSharedPreferences> store, Provider<Moshi> converter) {
    return new ActiveMediaFactory(module, store, converter);
  }

  public static Preference<IdentifiedLessonSettings> proxyActiveMedia(WatchMediaModule instance,
      RxSharedPreferences store, Moshi converter) {
    return Preconditions.checkNotNull(instance.provideActiveMedia(store, converter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
