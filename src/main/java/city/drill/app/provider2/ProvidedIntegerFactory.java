package city.drill.app.provider2;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

/**
 * Factory that asks the settings module for its override result gap duration, built from the
 * preference store the injected provider supplies.
 */
public final class ProvidedIntegerFactory implements g.c.c<f_2<Integer>> {
  private final SettingsModule module;

  private final k.a.a<g_2> provider;

  public ProvidedIntegerFactory(SettingsModule module,
      k.a.a<g_2> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public f_2<Integer> get() {
    // The provider is asked for a store on every get, not once at construction.
    return provideInteger(module, provider.get());
  }

  public static ProvidedIntegerFactory create(SettingsModule module,
      k.a.a<g_2> provider) {
    return new ProvidedIntegerFactory(module, provider);
  }

  public static f_2<Integer> provideInteger(SettingsModule instance,
      g_2 provider) {
    f_2<Integer> value = instance.overrideResultGapDuration(provider);
    // A null from the module fails here with this message rather than reaching the code that
    // injected it.
    g.c.e_2.c(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
