/*
 * Supplies the integer delay before word translations. The module reads
 * "Reader.DelayBeforeWordsTranslation.Value" with a default of 3, the same default as the
 * native-language delay.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeWordsTranslationValueFactory implements Factory<Preference<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeWordsTranslationValueFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    // Runs the module method on each call and keeps no copy of the result.
    return proxyDelayBeforeWordsTranslationValue(module, providerProvider.get());
  }

  public static DelayBeforeWordsTranslationValueFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeWordsTranslationValueFactory(module, providerProvider);
  }

  /**
   * Static, so it is callable without a factory instance. A null result throws
   * NullPointerException.
   */
  public static Preference<Integer> proxyDelayBeforeWordsTranslationValue(
      ReaderSettingsModule instance, RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeWordsTranslationValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
