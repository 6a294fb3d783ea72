package city.drill.app.connectioncheck.provider;

import f.c.a.b.g_2;
import f.c.a.b.i_2;

import g.c.e_2;

/**
 * Provides the last-connection result preference. It is built the same way as the date factory,
 * but with a Boolean value.
 */
public final class LastConnectionCheckResultFactory implements g.c.c<g_2<Boolean>> {
  private final LastConnectionCheckModule module;

  private final k.a.a<i_2> preferencesProvider;

  public LastConnectionCheckResultFactory(LastConnectionCheckModule module,
      k.a.a<i_2> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return provideLastConnectionResult(module, preferencesProvider.get());
  }

  public static LastConnectionCheckResultFactory create(LastConnectionCheckModule module,
      k.a.a<i_2> preferencesProvider) {
    return new LastConnectionCheckResultFactory(module, preferencesProvider);
  }

  /**
   * The module result is checked with e_2.c against null before it is returned.
   */
  public static g_2<Boolean> provideLastConnectionResult(LastConnectionCheckModule instance,
      i_2 preferences) {
    g_2<Boolean> preference = instance.lastConnectionResult(preferences);
    e_2.c(preference, "Cannot return null from a non-@Nullable @Provides method");
    return preference;
  }
}
