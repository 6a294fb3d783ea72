package city.drill.app.rate.di;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

public final class RateAppModule_Factory implements c<f_2<Boolean>> {
  private final RateAppModule module;

  private final k.a.a<g_2> preferencesProvider;

  public RateAppModule_Factory(RateAppModule module, k.a.a<g_2> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static RateAppModule_Factory create(
      RateAppModule module, k.a.a<g_2> preferencesProvider) {
    return new RateAppModule_Factory(module, preferencesProvider);
  }

  /**
   * Calls the module method and rejects a null result with the given message, since the provider
   * is not marked nullable.
   */
  public static f_2<Boolean> proxyProvideRateAppRequested(
      RateAppModule instance, g_2 preferences) {
    f_2<Boolean> provided = instance.provideRateAppRequested(preferences);
    e_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  @Override
  public f_2<Boolean> get() {
    // Reads preferences from the provider on every get; the module's scope annotation decides
    // whether the result is shared.
    return proxyProvideRateAppRequested(module, preferencesProvider.get());
  }
}
