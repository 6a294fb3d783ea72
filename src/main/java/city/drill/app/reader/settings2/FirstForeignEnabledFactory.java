/*
 * Supplies whether the first foreign language is shown: the module returns a Boolean preference
 * keyed "Reader" + "." + "FirstForeignEnabled" with no ".Enabled" suffix, defaulting to true.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class FirstForeignEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Asked for a preferences store each time get() runs.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public FirstForeignEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyFirstForeignEnabled(module, providerProvider.get());
  }

  /**
   * Static factory that is equivalent to the constructor.
   */
  public static FirstForeignEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new FirstForeignEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyFirstForeignEnabled(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    // If the module returns null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideFirstForeignEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
