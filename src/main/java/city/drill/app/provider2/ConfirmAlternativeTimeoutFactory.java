/*
 * Provides the integer preference that SettingsModule.confirmAlternativeTimeout reads under key
 * "confirm_alternative_timeout", defaulting to 10000 when nothing is stored. get() resolves
 * RxSharedPreferences from the provider on each call and delegates to the static proxy, which
 * invokes the module and rejects a null result.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class ConfirmAlternativeTimeoutFactory implements Factory<Preference<Integer>> {
  /**
   * Module instance whose non-static method builds the preference; it must be non-null, because
   * the proxy calls through it.
   */
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public ConfirmAlternativeTimeoutFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideConfirmAlternativeTimeout(module, providerProvider.get());
  }

  public static ConfirmAlternativeTimeoutFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new ConfirmAlternativeTimeoutFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideConfirmAlternativeTimeout(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.confirmAlternativeTimeout(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
