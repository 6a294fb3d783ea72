package city.drill.app.features.watch.media.di;

import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import f.c.a.b.g_2;
import f.c.a.b.i_2;
import f.g.a.y;

import javax.inject.Provider;

/**
 * Builds the active media preference from the module, resolving the store and converter on each
 * get.
 */
public final class ActiveMediaFactory implements Factory<g_2<IdentifiedLessonSettings>> {
  private final WatchMediaModule module;

  private final Provider<i_2> store;

  private final Provider<y> converter;

  public ActiveMediaFactory(
      WatchMediaModule module,
      Provider<i_2> store,
      Provider<y> converter) {
    this.module = module;
    this.store = store;
    this.converter = converter;
  }

  @Override
  public g_2<IdentifiedLessonSettings> get() {
    return proxyActiveMedia(module, store.get(), converter.get());
  }

  public static ActiveMediaFactory create(WatchMediaModule module,
      Provider<i_2> store, Provider<y> converter) {
    return new ActiveMediaFactory(module, store, converter);
  }

  public static g_2<IdentifiedLessonSettings> proxyActiveMedia(WatchMediaModule instance,
      i_2 store, y converter) {
    // A null return from the module fails here at injection time instead of later at first use.
    return Preconditions.checkNotNull(instance.provideActiveMedia(store, converter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
