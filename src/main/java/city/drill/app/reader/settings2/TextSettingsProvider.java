/*
 * Implements a Dagger Factory for a LearningMode rx-preference. Each get() call asks the provider
 * for the RxSharedPreferences and passes it to ReaderSettingsModule.provideAutoTranslation,
 * without caching the result.
 */
package city.drill.app.reader.settings2;

import city.drill.app.reader.learning.LearningMode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TextSettingsProvider implements Factory<com.f2prateek.rx.preferences2.Preference<LearningMode>> {
  private final ReaderSettingsModule module;

  private final Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> providerProvider;

  public TextSettingsProvider(ReaderSettingsModule module, Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public com.f2prateek.rx.preferences2.Preference<LearningMode> get() {
    return provideTextSettings(module, providerProvider.get());
  }

  public static TextSettingsProvider create(ReaderSettingsModule module, Provider<com.f2prateek.rx.preferences2.RxSharedPreferences> provider) {
    return new TextSettingsProvider(module, provider);
  }

  /**
   * Static so the module method can be invoked without a factory instance; a null result from
   * provideAutoTranslation is turned into a NullPointerException carrying this message instead of
   * being returned.
   */
  public static com.f2prateek.rx.preferences2.Preference<LearningMode> provideTextSettings(ReaderSettingsModule instance, com.f2prateek.rx.preferences2.RxSharedPreferences provider) {
    return Preconditions.checkNotNull(instance.provideAutoTranslation(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
