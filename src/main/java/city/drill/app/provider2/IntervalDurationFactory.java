package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the interval duration handle, default 20000; it pulls preferences from the
 * provider on every get.
 */
public final class IntervalDurationFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public IntervalDurationFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideIntervalDuration(module, providerProvider.get());
  }

  public static IntervalDurationFactory create(SettingsModule module, Provider<g_2> provider) {
    return new IntervalDurationFactory(module, provider);
  }

  public static f_2<Integer> proxyProvideIntervalDuration(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.intervalDuration(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
