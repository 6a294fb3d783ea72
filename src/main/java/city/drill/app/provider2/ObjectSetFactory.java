/*
 * Supplies the set returned by SettingsModule.moshiAdapters; unlike the preference factories it
 * takes no provider, so get calls the module directly each time.
 */
package city.drill.app.provider2;

import java.util.Set;

public final class ObjectSetFactory implements g.c.c<Set<Object>> {
  private final SettingsModule module;

  public ObjectSetFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public Set<Object> get() {
    return provideObjectSet(module);
  }

  public static ObjectSetFactory create(SettingsModule module) {
    return new ObjectSetFactory(module);
  }

  public static Set<Object> provideObjectSet(SettingsModule instance) {
    Set<Object> value = instance.moshiAdapters();
    g.c.e_2.c(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
