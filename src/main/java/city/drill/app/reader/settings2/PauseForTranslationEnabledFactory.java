/*
 * Supplies the pause-for-translation switch. get() takes RxSharedPreferences from its provider,
 * and the module returns a Boolean preference under "Reader.PauseForTranslationEnabled" that
 * defaults to false.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class PauseForTranslationEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Resolved only when get() is called; the result is never cached in this class.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public PauseForTranslationEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyPauseForTranslationEnabled(module, providerProvider.get());
  }

  /**
   * Static factory equivalent to the public constructor.
   */
  public static PauseForTranslationEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new PauseForTranslationEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyPauseForTranslationEnabled(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    // If the module returns null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providePauseForTranslationEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
