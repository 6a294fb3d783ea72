/*
 * Has no provider fields: get() only calls AppModule.provideMoshiAdapterObjects, so each call
 * yields a new set holding new adapter instances.
 */
package city.drill.app.provider;

import g.c.c;
import g.c.e_2;

import java.util.Set;

public final class ProvideMoshiAdapterObjectsFactory implements c<Set<Object>> {
  private final AppModule module;

  public ProvideMoshiAdapterObjectsFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideMoshiAdapterObjectsFactory create(AppModule module) {
    return new ProvideMoshiAdapterObjectsFactory(module);
  }

  public static Set<Object> provideMoshiAdapterObjects(AppModule instance) {
    Set<Object> result = instance.provideMoshiAdapterObjects();
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Set<Object> get() {
    return provideMoshiAdapterObjects(module);
  }
}
