package city.drill.app.connectioncheck.provider;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.e_2;

/**
 * Provides the last-connection date preference. A new preferences instance is taken from the
 * provider on each get().
 */
public final class LastConnectionCheckDateFactory implements g.c.c<g_2<Long>> {
  private final LastConnectionCheckModule module;

  private final k.a.a<i_2> preferencesProvider;

  public LastConnectionCheckDateFactory(LastConnectionCheckModule module,
      k.a.a<i_2> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public g_2<Long> get() {
    return provideLastConnectionDate(module, preferencesProvider.get());
  }

  public static LastConnectionCheckDateFactory create(LastConnectionCheckModule module,
      k.a.a<i_2> preferencesProvider) {
    return new LastConnectionCheckDateFactory(module, preferencesProvider);
  }

  public static g_2<Long> provideLastConnectionDate(LastConnectionCheckModule instance,
      i_2 preferences) {
    g_2<Long> preference = instance.lastConnectionDate(preferences);
    e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
