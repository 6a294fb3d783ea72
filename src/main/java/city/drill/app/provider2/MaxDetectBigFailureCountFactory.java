/*
 * Provides the integer preference from SettingsModule.maxDetectBigFailureCount, with key
 * "max_detect_big_failure_count" and default 2. Each get() resolves RxSharedPreferences through
 * the provider; the static proxy then calls the module method and throws NullPointerException if
 * it returned null.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxDetectBigFailureCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxDetectBigFailureCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    // The provider is resolved before the module is called, so a failure inside the provider
    // surfaces before the module method runs.
    return proxyProvideMaxDetectBigFailureCount(module, providerProvider.get());
  }

  public static MaxDetectBigFailureCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxDetectBigFailureCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxDetectBigFailureCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxDetectBigFailureCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
