/*
 * Supplies the integer value for learning-program replay: the module reads
 * "Reader.ReplayLearningProgram.Value" and returns 2 when nothing is stored. It pairs with the
 * ".Enabled" key of the same qualifier, which defaults to false.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class ReplayLearningProgramValueFactory
    implements Factory<Preference<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public ReplayLearningProgramValueFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    // Each call resolves the provider and the module again; no instance is held.
    return proxyReplayLearningProgramValue(module, providerProvider.get());
  }

  public static ReplayLearningProgramValueFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new ReplayLearningProgramValueFactory(module, providerProvider);
  }

  /**
   * Static method; a null return from the module throws NullPointerException with the message
   * below.
   */
  public static Preference<Integer> proxyReplayLearningProgramValue(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideReplayLearningProgramValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
