package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the maximum program duration, default 300000; get calls the module with the
 * current preferences.
 */
public final class MaxProgramDurationFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxProgramDurationFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxProgramDuration(module, providerProvider.get());
  }

  public static MaxProgramDurationFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxProgramDurationFactory(module, provider);
  }

  public static f_2<Integer> proxyProvideMaxProgramDuration(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxProgramDuration(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
