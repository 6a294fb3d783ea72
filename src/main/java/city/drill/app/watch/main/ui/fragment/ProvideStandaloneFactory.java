/*
 * Supplies the standalone flag by handing the context from contextProvider to the module's
 * provideStandalone.
 */
package city.drill.app.watch.main.ui.fragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideStandaloneFactory implements Factory<Boolean> {
  private final WatchStateModule module;

  private final Provider<Context> contextProvider;

  public ProvideStandaloneFactory(WatchStateModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return proxyProvideStandalone(module, contextProvider.get());
  }

  public static ProvideStandaloneFactory create(WatchStateModule module,
      Provider<Context> contextProvider) {
    return new ProvideStandaloneFactory(module, contextProvider);
  }

  /**
   * No null check is needed because a primitive boolean cannot be null; get() autoboxes it, and a
   * failure to read the activity meta-data surfaces as the RuntimeException thrown by the module.
   */
  public static boolean proxyProvideStandalone(WatchStateModule instance, Context context) {
    return instance.provideStandalone(context);
  }
}
