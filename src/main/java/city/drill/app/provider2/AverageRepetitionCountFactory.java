package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the float repetition-count handle; it pulls a fresh preferences instance from
 * the provider on every get.
 */
public final class AverageRepetitionCountFactory implements Factory<f_2<Float>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public AverageRepetitionCountFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Float> get() {
    return proxyProvideAverageRepetitionCount(module, providerProvider.get());
  }

  public static AverageRepetitionCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new AverageRepetitionCountFactory(module, provider);
  }

  public static f_2<Float> proxyProvideAverageRepetitionCount(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.averageRepetitionCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
