package city.drill.app.reader.settings2;

import city.drill.app.reader.learning.LearningMode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the LearningMode setting, which comes from the module's
 * provideAutoTranslation method despite the class name.
 */
public final class TextSettingsProvider implements Factory<f.c.a.b.g_2<LearningMode>> {
  private final ReaderSettingsModule module;

  private final Provider<f.c.a.b.i_2> providerProvider;

  public TextSettingsProvider(ReaderSettingsModule module, Provider<f.c.a.b.i_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f.c.a.b.g_2<LearningMode> get() {
    return provideTextSettings(module, providerProvider.get());
  }

  public static TextSettingsProvider create(ReaderSettingsModule module, Provider<f.c.a.b.i_2> provider) {
    return new TextSettingsProvider(module, provider);
  }

  public static f.c.a.b.g_2<LearningMode> provideTextSettings(ReaderSettingsModule instance, f.c.a.b.i_2 provider) {
    // A null result from the module fails here with a NullPointerException, because the @Provides
    // method is not declared @Nullable.
    return Preconditions.checkNotNull(instance.provideAutoTranslation(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
