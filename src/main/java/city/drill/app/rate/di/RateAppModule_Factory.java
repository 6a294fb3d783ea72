/*
 * Factory that produces the rate-app preference: each get() takes a fresh RxSharedPreferences from
 * the provider and passes it to the module's provide method. create only wraps the constructor.
 */
package city.drill.app.rate.di;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

public final class RateAppModule_Factory implements c<Preference<Boolean>> {
  private final RateAppModule module;

  private final k.a.a<RxSharedPreferences> preferencesProvider;

  public RateAppModule_Factory(RateAppModule module, k.a.a<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static RateAppModule_Factory create(
      RateAppModule module, k.a.a<RxSharedPreferences> preferencesProvider) {
    return new RateAppModule_Factory(module, preferencesProvider);
  }

  public static Preference<Boolean> proxyProvideRateAppRequested(
      RateAppModule instance, RxSharedPreferences preferences) {
    Preference<Boolean> provided = instance.provideRateAppRequested(preferences);
    e_2.c(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyProvideRateAppRequested(module, preferencesProvider.get());
  }
}
