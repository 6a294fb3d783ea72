/*
 * Yields the string preference produced by SettingsModule.provideInstallReferrer. get() resolves
 * the RxSharedPreferences from its provider and hands it to the static provideName. provideName
 * calls the module and returns the value after passing it, with a fixed message, through e_2.c.
 * The types are the preferences2 ones, matching the wrapper from the preferences2-based settings
 * factories, and no value is kept between calls.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<String> built by SettingsModule.provideInstallReferrer from an RxSharedPreferences fetched
 * per call.
 */
public final class ProvidesNameStringFactory implements c<Preference<String>> {
  private final SettingsModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesNameStringFactory(SettingsModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<String> get() {
    return provideName(module, providerProvider.get());
  }

  public static ProvidesNameStringFactory create(SettingsModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesNameStringFactory(module, providerProvider);
  }

  public static Preference<String> provideName(SettingsModule instance, RxSharedPreferences provider) {
    return e_2.c(instance.provideInstallReferrer(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
