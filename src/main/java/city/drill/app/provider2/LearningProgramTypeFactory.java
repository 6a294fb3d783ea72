/*
 * Provides the ExerciseType enum preference from SettingsModule.learningProgramType, with key
 * "learning_program_type" and default PASSIVE_DICTIONARY. get() fetches RxSharedPreferences from
 * the provider and calls the static proxy, which invokes the module method and throws
 * NullPointerException if it returns null.
 */
package city.drill.app.provider2;

import city.drill.app.recognition.result.ExerciseType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class LearningProgramTypeFactory implements Factory<Preference<ExerciseType>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public LearningProgramTypeFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<ExerciseType> get() {
    return proxyProvideLearningProgramType(module, providerProvider.get());
  }

  /**
   * Static construction path equivalent to the constructor; it stores both arguments without
   * calling either of them.
   */
  public static LearningProgramTypeFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new LearningProgramTypeFactory(module, provider);
  }

  public static Preference<ExerciseType> proxyProvideLearningProgramType(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.learningProgramType(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
