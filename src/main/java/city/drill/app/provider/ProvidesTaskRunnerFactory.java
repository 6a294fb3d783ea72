/*
 * Supplies the EventBus returned by AppModule.provideTaskQueue. Because there are no dependencies,
 * get() just calls the static provideTaskRunner, which routes the module's result through e_2.c.
 */
package city.drill.app.provider;

import city.drill.app.util.events.EventBus;

import g.c.c;
import g.c.e_2;

public final class ProvidesTaskRunnerFactory implements c<EventBus> {
  private final AppModule module;

  public ProvidesTaskRunnerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideTaskRunner(module);
  }

  public static ProvidesTaskRunnerFactory create(AppModule module) {
    return new ProvidesTaskRunnerFactory(module);
  }

  public static EventBus provideTaskRunner(AppModule instance) {
    return e_2.c(instance.provideTaskQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
