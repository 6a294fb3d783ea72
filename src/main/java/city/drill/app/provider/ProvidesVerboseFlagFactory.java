/*
 * Provides a Boolean for injection, plus a static helper that reads isInternalRelease() from
 * ExternalModule.
 */
package city.drill.app.provider;

import g.c.c;

public final class ProvidesVerboseFlagFactory implements c<Boolean> {
  private final ExternalModule module;

  public ProvidesVerboseFlagFactory(ExternalModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The module is still consulted, but the provided flag is always false.
    provideVerboseFlag(module);
    return Boolean.FALSE;
  }

  public static ProvidesVerboseFlagFactory create(ExternalModule module) {
    return new ProvidesVerboseFlagFactory(module);
  }

  /**
   * This returns a primitive boolean, whereas get() returns the boxed Boolean.FALSE constant.
   */
  public static boolean provideVerboseFlag(ExternalModule instance) {
    return instance.isInternalRelease();
  }
}
