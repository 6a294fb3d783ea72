/*
 * Supplies the AppPart for this screen, which the module's provideWatchSource fixes as
 * AppPart.WATCH; the factory needs only the module, and the static proxy adds a
 * NullPointerException check with the given message.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideWatchSourceFactory implements Factory<AppPart> {
  private final WatchStateModule module;

  public ProvideWatchSourceFactory(WatchStateModule module) {
    this.module = module;
  }

  @Override
  public AppPart get() {
    return proxyProvideWatchSource(module);
  }

  public static ProvideWatchSourceFactory create(WatchStateModule module) {
    return new ProvideWatchSourceFactory(module);
  }

  public static AppPart proxyProvideWatchSource(WatchStateModule instance) {
    return Preconditions.checkNotNull(instance.provideWatchSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
