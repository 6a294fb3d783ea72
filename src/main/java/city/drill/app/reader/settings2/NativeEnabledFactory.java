/*
 * Supplies whether the native language is shown. get() passes the provided RxSharedPreferences to
 * ReaderSettingsModule, which returns a Boolean preference under "Reader.NativeEnabled" that
 * defaults to true.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class NativeEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Resolved lazily inside get() rather than at construction.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public NativeEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyNativeEnabled(module, providerProvider.get());
  }

  public static NativeEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new NativeEnabledFactory(module, providerProvider);
  }

  /**
   * Static method; a null result from the module throws NullPointerException instead of being
   * returned.
   */
  public static Preference<Boolean> proxyNativeEnabled(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideNativeEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
