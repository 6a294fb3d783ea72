package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the success-percentage handle; each get call asks the module again and reads
 * the preferences provider afresh.
 */
public final class SuccessPercentageFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public SuccessPercentageFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideSuccessPercentage(module, providerProvider.get());
  }

  public static SuccessPercentageFactory create(SettingsModule module, Provider<g_2> provider) {
    return new SuccessPercentageFactory(module, provider);
  }

  /**
   * A null from the module method throws here rather than passing null on to injected consumers.
   */
  public static f_2<Integer> proxyProvideSuccessPercentage(
      SettingsModule instance, g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.successPercentage(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
