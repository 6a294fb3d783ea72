/*
 * Exposes an integer preference from AppModule.provideSilenceEndDuration. get() obtains the
 * RxSharedPreferences from the stored provider and delegates to the static provideCounterA. That
 * method returns the module's value after passing it, with a fixed message, through e_2.c. The
 * imports come from the rx.preferences package rather than preferences2, so these Preference and
 * RxSharedPreferences types differ from those used by the preferences2-based factories in this
 * package.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<Integer> taken from AppModule.provideSilenceEndDuration; the RxSharedPreferences dependency
 * is pulled from its provider on every get().
 */
public final class ProvidesCounterAFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesCounterAFactory(AppModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideCounterA(module, providerProvider.get());
  }

  public static ProvidesCounterAFactory create(AppModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesCounterAFactory(module, providerProvider);
  }

  public static Preference<Integer> provideCounterA(AppModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideSilenceEndDuration(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
