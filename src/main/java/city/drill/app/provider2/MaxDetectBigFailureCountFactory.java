package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the big-failure detection limit, default 2; get calls the module with freshly
 * provided preferences.
 */
public final class MaxDetectBigFailureCountFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxDetectBigFailureCountFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxDetectBigFailureCount(module, providerProvider.get());
  }

  public static MaxDetectBigFailureCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxDetectBigFailureCountFactory(module, provider);
  }

  public static f_2<Integer> proxyProvideMaxDetectBigFailureCount(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxDetectBigFailureCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
