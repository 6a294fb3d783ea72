/*
 * Provides the integer preference from SettingsModule.successPercentage, with key
 * "success_percentage" and default 100. get() resolves RxSharedPreferences through the provider on
 * each call and delegates to the static proxy, which invokes the module method and throws
 * NullPointerException if it returns null.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class SuccessPercentageFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public SuccessPercentageFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideSuccessPercentage(module, providerProvider.get());
  }

  public static SuccessPercentageFactory create(SettingsModule module, Provider<RxSharedPreferences> provider) {
    return new SuccessPercentageFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideSuccessPercentage(
      SettingsModule instance, RxSharedPreferences preferences) {
    // Nothing here limits the value to a range; the Preference yields whatever integer is stored,
    // or 100 when nothing is.
    return Preconditions.checkNotNull(
        instance.successPercentage(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
