package city.drill.app.provider;

import g.c.c;

/**
 * Supplies a Boolean that is always false, whatever ExternalModule.isFeatureEnabled reports.
 */
public final class ProvidesDebugFlagFactory implements c<Boolean> {
  private final ExternalModule module;

  public ProvidesDebugFlagFactory(ExternalModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The module is still consulted, but the provided flag is always false.
    provideDebugFlag(module);
    return Boolean.FALSE;
  }

  public static ProvidesDebugFlagFactory create(ExternalModule module) {
    return new ProvidesDebugFlagFactory(module);
  }

  /**
   * Returns the module's real value; only get() discards it in favour of false.
   */
  public static boolean provideDebugFlag(ExternalModule instance) {
    return instance.isFeatureEnabled();
  }
}
