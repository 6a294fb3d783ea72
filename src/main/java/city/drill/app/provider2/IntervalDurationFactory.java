/*
 * Provides the integer preference built by SettingsModule.intervalDuration, with key
 * "interval_duration" and default 20000. get() asks the provider for RxSharedPreferences each time
 * and routes it through the static proxy, which calls the module and null-checks the result.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class IntervalDurationFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  /**
   * Resolved lazily: nothing is fetched at construction, only when get() runs.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public IntervalDurationFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideIntervalDuration(module, providerProvider.get());
  }

  public static IntervalDurationFactory create(SettingsModule module, Provider<RxSharedPreferences> provider) {
    return new IntervalDurationFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideIntervalDuration(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.intervalDuration(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
