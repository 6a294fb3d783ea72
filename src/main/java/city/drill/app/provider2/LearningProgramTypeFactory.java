package city.drill.app.provider2;

import city.drill.app.recognition.result.ExerciseType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the learning-program-type enum handle; each get reads through the module with
 * fresh preferences.
 */
public final class LearningProgramTypeFactory implements Factory<f_2<ExerciseType>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public LearningProgramTypeFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<ExerciseType> get() {
    return proxyProvideLearningProgramType(module, providerProvider.get());
  }

  public static LearningProgramTypeFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new LearningProgramTypeFactory(module, provider);
  }

  /**
   * A null handle throws here, so consumers may assume non-null.
   */
  public static f_2<ExerciseType> proxyProvideLearningProgramType(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.learningProgramType(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
