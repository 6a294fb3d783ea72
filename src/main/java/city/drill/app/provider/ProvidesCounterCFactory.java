/*
 * Exposes an integer preference from AppModule.provideVoiceCommandsGapDuration. On get(), the
 * RxSharedPreferences provider is queried and its result goes to the static provideCounterC.
 * provideCounterC calls the module and returns its value routed, with a fixed message, through
 * e_2.c. The preference and wrapper types come from the rx.preferences package, so a preferences2
 * wrapper cannot be passed to the static method.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<Integer> from AppModule.provideVoiceCommandsGapDuration; the RxSharedPreferences is
 * requested anew on each get().
 */
public final class ProvidesCounterCFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesCounterCFactory(AppModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideCounterC(module, providerProvider.get());
  }

  public static ProvidesCounterCFactory create(AppModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesCounterCFactory(module, providerProvider);
  }

  public static Preference<Integer> provideCounterC(AppModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideVoiceCommandsGapDuration(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
