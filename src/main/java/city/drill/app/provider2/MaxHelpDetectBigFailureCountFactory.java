/*
 * Provides the integer preference from SettingsModule.maxHelpDetectBigFailureCount, with key
 * "max_help_detect_big_failure_count" and default 1. get() pulls RxSharedPreferences from the
 * provider and delegates to the static proxy, which calls the module and refuses a null result.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxHelpDetectBigFailureCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxHelpDetectBigFailureCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxHelpDetectBigFailureCount(module, providerProvider.get());
  }

  public static MaxHelpDetectBigFailureCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    // Builds a new factory on each call; both arguments are only stored, so nothing is read from
    // preferences until get().
    return new MaxHelpDetectBigFailureCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxHelpDetectBigFailureCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxHelpDetectBigFailureCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
