package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the operational-suggestion failure limit, default 3; each get delegates to
 * the module with the preferences the provider yields.
 */
public final class MaxOperationalSuggestionFailureCountFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxOperationalSuggestionFailureCountFactory(SettingsModule module,
      Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxOperationalSuggestionFailureCount(module, providerProvider.get());
  }

  public static MaxOperationalSuggestionFailureCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxOperationalSuggestionFailureCountFactory(module, provider);
  }

  /**
   * A null result fails here with an exception rather than reaching the injected consumer.
   */
  public static f_2<Integer> proxyProvideMaxOperationalSuggestionFailureCount(
      SettingsModule instance, g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxOperationalSuggestionFailureCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
