/*
 * Supplies the float preference for the average repetition count. Each get() pulls an
 * RxSharedPreferences from the injected provider and hands it to
 * SettingsModule.averageRepetitionCount, which reads key "average_repetition_count" with default
 * 3.0. The static proxy holds that call and its null check, so the factory path and direct callers
 * behave the same.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class AverageRepetitionCountFactory implements Factory<Preference<Float>> {
  private final SettingsModule module;

  /**
   * Queried again on every get(); this factory keeps no result of its own.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public AverageRepetitionCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Float> get() {
    return proxyProvideAverageRepetitionCount(module, providerProvider.get());
  }

  public static AverageRepetitionCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new AverageRepetitionCountFactory(module, provider);
  }

  public static Preference<Float> proxyProvideAverageRepetitionCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    // Throws NullPointerException with this message if the module method returns null, so no
    // caller ever receives a null Preference.
    return Preconditions.checkNotNull(
        instance.averageRepetitionCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
