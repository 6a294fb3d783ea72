/*
 * Builds the last-connection-result preference for injection. get() asks the stored provider for a
 * fresh RxSharedPreferences on every call. It hands that object and the stored module to the
 * static provideLastConnectionResult, which delegates to the module's lastConnectionResult and
 * checks the returned preference before giving it back.
 */
package city.drill.app.connectioncheck.provider;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.e_2;

public final class LastConnectionCheckResultFactory implements g.c.c<Preference<Boolean>> {
  private final LastConnectionCheckModule module;

  private final k.a.a<RxSharedPreferences> preferencesProvider;

  public LastConnectionCheckResultFactory(LastConnectionCheckModule module,
      k.a.a<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return provideLastConnectionResult(module, preferencesProvider.get());
  }

  public static LastConnectionCheckResultFactory create(LastConnectionCheckModule module,
      k.a.a<RxSharedPreferences> preferencesProvider) {
    return new LastConnectionCheckResultFactory(module, preferencesProvider);
  }

  public static Preference<Boolean> provideLastConnectionResult(LastConnectionCheckModule instance,
      RxSharedPreferences preferences) {
    // The module reads the ".Result" key with a default of true. A check that was never stored
    // therefore reads as a success.
    Preference<Boolean> preference = instance.lastConnectionResult(preferences);
    e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
