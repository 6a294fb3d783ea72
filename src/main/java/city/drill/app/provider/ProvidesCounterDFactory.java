/*
 * Exposes an integer preference from AppModule.provideAwaitQuestionTimeout. get() fetches the
 * RxSharedPreferences from its provider and delegates to the static provideCounterD.
 * provideCounterD runs the module method and passes the value, with a fixed message, through
 * e_2.c. Its types are the rx.preferences ones rather than preferences2, and no result is cached,
 * so each get() triggers a new module call.
 */
package city.drill.app.provider;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Preference<Integer> from AppModule.provideAwaitQuestionTimeout; the RxSharedPreferences is pulled from
 * its provider on each get().
 */
public final class ProvidesCounterDFactory implements c<Preference<Integer>> {
  private final AppModule module;

  private final a<RxSharedPreferences> providerProvider;

  public ProvidesCounterDFactory(AppModule module, a<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    return provideCounterD(module, providerProvider.get());
  }

  public static ProvidesCounterDFactory create(AppModule module,
      a<RxSharedPreferences> providerProvider) {
    return new ProvidesCounterDFactory(module, providerProvider);
  }

  public static Preference<Integer> provideCounterD(AppModule instance,
      RxSharedPreferences provider) {
    return e_2.c(instance.provideAwaitQuestionTimeout(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
