/*
 * Exposes an integer preference from AppModule.provideAwaitVoiceCommandTimeout. get() obtains the
 * RxSharedPreferences from the stored provider and forwards it to the static provideCounterE.
 * provideCounterE returns the module's value after passing it, with a fixed message, through
 * e_2.c. It relies on the rx.preferences package like its sibling counter factories, so its types
 * are not interchangeable with the preferences2 ones.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<Integer> from AppModule.provideAwaitVoiceCommandTimeout; each get() asks the
 * RxSharedPreferences provider again.
 */
public final class ProvidesCounterEFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesCounterEFactory(AppModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideCounterE(module, providerProvider.get());
  }

  public static ProvidesCounterEFactory create(AppModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesCounterEFactory(module, providerProvider);
  }

  public static Preference<Integer> provideCounterE(AppModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideAwaitVoiceCommandTimeout(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
