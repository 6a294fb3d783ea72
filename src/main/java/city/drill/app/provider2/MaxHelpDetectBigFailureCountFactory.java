package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the help-path big-failure limit, default 1; get calls the module with freshly
 * provided preferences.
 */
public final class MaxHelpDetectBigFailureCountFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxHelpDetectBigFailureCountFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxHelpDetectBigFailureCount(module, providerProvider.get());
  }

  public static MaxHelpDetectBigFailureCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxHelpDetectBigFailureCountFactory(module, provider);
  }

  public static f_2<Integer> proxyProvideMaxHelpDetectBigFailureCount(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxHelpDetectBigFailureCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
