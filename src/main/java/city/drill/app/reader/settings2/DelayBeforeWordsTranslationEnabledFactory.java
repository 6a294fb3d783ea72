/*
 * Supplies the switch for the delay before word translations. get() takes RxSharedPreferences from
 * its provider, and ReaderSettingsModule returns a Boolean preference under
 * "Reader.DelayBeforeWordsTranslation.Enabled" that defaults to true.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeWordsTranslationEnabledFactory implements
    Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Read again on each get(); the preferences instance is not stored in this object.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeWordsTranslationEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyDelayBeforeWordsTranslationEnabled(module, providerProvider.get());
  }

  /**
   * Static factory that gives the same result as the constructor.
   */
  public static DelayBeforeWordsTranslationEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeWordsTranslationEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyDelayBeforeWordsTranslationEnabled(
      ReaderSettingsModule instance, RxSharedPreferences preferences) {
    // Converts a null return from the module into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeWordsTranslationEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
