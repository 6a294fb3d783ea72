/*
 * Supplies the switch for the delay before the first foreign language. get() passes the provided
 * RxSharedPreferences to ReaderSettingsModule, which returns a Boolean preference keyed "Reader" +
 * "." + "DelayBeforeFirstForeign" + ".Enabled" that defaults to true.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeFirstForeignEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * This is read only inside get() and never kept, so each call uses whatever instance the
   * provider returns at that moment.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeFirstForeignEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyDelayBeforeFirstForeignEnabled(module, providerProvider.get());
  }

  public static DelayBeforeFirstForeignEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeFirstForeignEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyDelayBeforeFirstForeignEnabled(
      ReaderSettingsModule instance, RxSharedPreferences preferences) {
    // If the module returns null, this throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeFirstForeignEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
