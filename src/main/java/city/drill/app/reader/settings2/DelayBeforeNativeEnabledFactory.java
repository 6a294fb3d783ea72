/*
 * Supplies the switch for the delay before the native language: the module returns a Boolean
 * preference under "Reader.DelayBeforeNative.Enabled" that defaults to true, built from the
 * RxSharedPreferences that get() takes from its provider.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeNativeEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Queried lazily inside get(), never at construction.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeNativeEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyDelayBeforeNativeEnabled(module, providerProvider.get());
  }

  public static DelayBeforeNativeEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeNativeEnabledFactory(module, providerProvider);
  }

  /**
   * Static, so it can be used without a factory instance. If the module returns null, this throws
   * NullPointerException with the fixed message.
   */
  public static Preference<Boolean> proxyDelayBeforeNativeEnabled(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeNativeEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
