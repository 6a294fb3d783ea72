/*
 * Supplies the integer delay before the first foreign language. The module reads
 * "Reader.DelayBeforeFirstForeign.Value" and falls back to 2 when nothing is stored. It pairs with
 * the Enabled flag, whose key is built from the same qualifier name.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeFirstForeignValueFactory implements Factory<Preference<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeFirstForeignValueFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Integer> get() {
    // Each call goes back to the module; this class holds no built instance.
    return proxyDelayBeforeFirstForeignValue(module, providerProvider.get());
  }

  public static DelayBeforeFirstForeignValueFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeFirstForeignValueFactory(module, providerProvider);
  }

  /**
   * Static, so it can be called without creating a factory. A null result throws
   * NullPointerException.
   */
  public static Preference<Integer> proxyDelayBeforeFirstForeignValue(ReaderSettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeFirstForeignValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
