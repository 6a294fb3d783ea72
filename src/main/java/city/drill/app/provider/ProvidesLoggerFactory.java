/*
 * Hands out the ErrorPolicy from LogLevelModule.provideLogger, which silences only VERBOSE. With
 * no dependencies, get() just calls the static provideLoggerInstance. That method routes the
 * module's result through e_2.c.
 */
package city.drill.app.provider;

import city.drill.app.util.errors.ErrorPolicy;

import g.c.c;
import g.c.e_2;

public final class ProvidesLoggerFactory implements c<ErrorPolicy> {
  private final LogLevelModule module;

  public ProvidesLoggerFactory(LogLevelModule module) {
    this.module = module;
  }

  @Override
  public ErrorPolicy get() {
    // provideLogger builds a new anonymous policy per call, so each get() returns a distinct
    // object.
    return provideLoggerInstance(module);
  }

  public static ProvidesLoggerFactory create(LogLevelModule module) {
    return new ProvidesLoggerFactory(module);
  }

  public static ErrorPolicy provideLoggerInstance(LogLevelModule instance) {
    return e_2.c(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
