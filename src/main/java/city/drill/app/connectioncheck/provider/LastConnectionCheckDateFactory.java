/*
 * Builds the last-connection-date preference for injection. get() asks the stored provider for an
 * RxSharedPreferences on every call. It passes that object and the stored module to the static
 * provideLastConnectionDate. That method delegates to the module and checks the result before
 * returning it.
 */
package city.drill.app.connectioncheck.provider;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import g.c.e_2;

public final class LastConnectionCheckDateFactory implements g.c.c<Preference<Long>> {
  private final LastConnectionCheckModule module;

  private final k.a.a<RxSharedPreferences> preferencesProvider;

  public LastConnectionCheckDateFactory(LastConnectionCheckModule module,
      k.a.a<RxSharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Preference<Long> get() {
    // preferencesProvider.get() runs on every get(), so any caching depends on that provider.
    return provideLastConnectionDate(module, preferencesProvider.get());
  }

  /**
   * This static shortcut and the constructor both store their arguments unchecked. A null module
   * therefore fails only later, when get() calls into it.
   */
  public static LastConnectionCheckDateFactory create(LastConnectionCheckModule module,
      k.a.a<RxSharedPreferences> preferencesProvider) {
    return new LastConnectionCheckDateFactory(module, preferencesProvider);
  }

  public static Preference<Long> provideLastConnectionDate(LastConnectionCheckModule instance,
      RxSharedPreferences preferences) {
    Preference<Long> preference = instance.lastConnectionDate(preferences);
    e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
