/*
 * Supplies the parent id string from the module's provideParentId, which returns the name of
 * AppPart.WATCH; the module is the only input, and the static proxy throws NullPointerException if
 * that name is null.
 */
package city.drill.app.watch.main.ui.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideParentIdFactory implements Factory<String> {
  private final WatchStateModule module;

  public ProvideParentIdFactory(WatchStateModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideParentId(module);
  }

  public static ProvideParentIdFactory create(WatchStateModule module) {
    return new ProvideParentIdFactory(module);
  }

  public static String proxyProvideParentId(WatchStateModule instance) {
    return Preconditions.checkNotNull(instance.provideParentId(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
