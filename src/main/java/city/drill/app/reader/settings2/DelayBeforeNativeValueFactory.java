/*
 * Supplies the integer delay before the native language. get() hands the provided
 * RxSharedPreferences to ReaderSettingsModule, which reads "Reader.DelayBeforeNative.Value" with a
 * default of 3 and pairs it with the separate ".Enabled" key.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeNativeValueFactory implements Factory<Preference<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeNativeValueFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    // The provider and the module are consulted again on every call.
    return proxyDelayBeforeNativeValue(module, providerProvider.get());
  }

  public static DelayBeforeNativeValueFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeNativeValueFactory(module, providerProvider);
  }

  /**
   * Turns a null module result into a NullPointerException with the message below.
   */
  public static Preference<Integer> proxyDelayBeforeNativeValue(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeNativeValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
