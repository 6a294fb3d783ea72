/*
 * Supplies the shell's app part descriptor to dependency injection by calling the static module
 * method, which needs no module instance.
 */
package city.drill.app.shell.di.providers;

import city.drill.app.core.app.part.registry.AppPartDescriptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShellProvideFactory implements Factory<AppPartDescriptor> {
  /**
   * A new descriptor is built on every call, since nothing is cached.
   */
  public static AppPartDescriptor proxyProvideShell() {
    return Preconditions.checkNotNull(ShellModule.provideShell(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppPartDescriptor get() {
    return proxyProvideShell();
  }
}
