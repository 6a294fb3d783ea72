/*
 * Supplies the integer delay before the second foreign language: the module reads
 * "Reader.DelayBeforeSecondForeign.Value" and returns 1 when the key is absent. This is the lowest
 * default among the delay values, which are 2 for the first foreign language and 3 for native.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeSecondForeignValueFactory implements Factory<Preference<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeSecondForeignValueFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    // No caching happens here, so every call asks the module for a preference again.
    return proxyDelayBeforeSecondForeignValue(module, providerProvider.get());
  }

  public static DelayBeforeSecondForeignValueFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeSecondForeignValueFactory(module, providerProvider);
  }

  public static Preference<Integer> proxyDelayBeforeSecondForeignValue(
      ReaderSettingsModule instance, RxSharedPreferences preferences) {
    // A null module result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeSecondForeignValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
