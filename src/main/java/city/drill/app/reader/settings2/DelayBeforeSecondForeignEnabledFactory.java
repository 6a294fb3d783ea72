/*
 * Supplies the switch for the delay before the second foreign language. ReaderSettingsModule
 * builds the key as "Reader" + "." + "DelayBeforeSecondForeign" + ".Enabled" and returns a Boolean
 * preference that defaults to true.
 */
package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import javax.inject.Provider;

public final class DelayBeforeSecondForeignEnabledFactory implements Factory<Preference<Boolean>> {
  private final ReaderSettingsModule module;

  /**
   * Resolved only when get() runs, which defers obtaining the preferences store until it is
   * needed.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public DelayBeforeSecondForeignEnabledFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Preference<Boolean> get() {
    return proxyDelayBeforeSecondForeignEnabled(module, providerProvider.get());
  }

  /**
   * Static factory that is equivalent to the public constructor.
   */
  public static DelayBeforeSecondForeignEnabledFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider) {
    return new DelayBeforeSecondForeignEnabledFactory(module, providerProvider);
  }

  public static Preference<Boolean> proxyDelayBeforeSecondForeignEnabled(
      ReaderSettingsModule instance, RxSharedPreferences preferences) {
    // If the module returns null, this throws NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideDelayBeforeSecondForeignEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
