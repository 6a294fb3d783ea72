/*
 * Provides the integer preference from SettingsModule.maxProgramDuration, with key
 * "max_program_duration" and default 300000. Each get() pulls RxSharedPreferences from the
 * provider and passes it to the static proxy, which invokes the module and null-checks the
 * returned preference.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxProgramDurationFactory implements Factory<Preference<Integer>> {
  /**
   * Instance whose maxProgramDuration method is called on every get(); it is stored as given.
   */
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxProgramDurationFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxProgramDuration(module, providerProvider.get());
  }

  public static MaxProgramDurationFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxProgramDurationFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxProgramDuration(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxProgramDuration(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
