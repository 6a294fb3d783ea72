/*
 * Exposes an integer preference from AppModule.provideSilenceStartDuration. get() resolves the
 * RxSharedPreferences from the stored provider and passes it to the static provideCounterB.
 * provideCounterB calls the module and hands the value, with a fixed message, to e_2.c. Like the
 * other counter factories, it is built on the rx.preferences types, not the preferences2 ones used
 * by the string and enum setting factories.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<Integer> from AppModule.provideSilenceStartDuration; each get() asks the RxSharedPreferences
 * provider again.
 */
public final class ProvidesCounterBFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesCounterBFactory(AppModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideCounterB(module, providerProvider.get());
  }

  public static ProvidesCounterBFactory create(AppModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesCounterBFactory(module, providerProvider);
  }

  public static Preference<Integer> provideCounterB(AppModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideSilenceStartDuration(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
