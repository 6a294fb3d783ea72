/*
 * Supplies whether replay of the learning program is on. ReaderSettingsModule builds the key
 * "Reader" + "." + "ReplayLearningProgram" + ".Enabled" and returns a Boolean preference that
 * defaults to false.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class ReplayLearningProgramEnabledFactory
    implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Asked for the preferences store every time get() runs.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public ReplayLearningProgramEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyReplayLearningProgramEnabled(module, providerProvider.get());
  }

  /**
   * Static factory that gives the same result as the constructor.
   */
  public static ReplayLearningProgramEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new ReplayLearningProgramEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyReplayLearningProgramEnabled(
      ReaderSettingsModule instance, RxSharedPreferences preferences) {
    // A null module result throws NullPointerException here, so callers never receive null.
    return Preconditions.checkNotNull(
        instance.provideReplayLearningProgramEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
