/*
 * Supplies the pause-for-reading switch: ReaderSettingsModule returns a Boolean preference keyed
 * "Reader.PauseForReadingEnabled" that defaults to false, unlike the language switches, which
 * default to true.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class PauseForReadingEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Queried on each get(), so nothing from the preferences store is kept here.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public PauseForReadingEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyPauseForReadingEnabled(module, providerProvider.get());
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static PauseForReadingEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new PauseForReadingEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyPauseForReadingEnabled(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    // A null return from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providePauseForReadingEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
