/*
 * Provides the integer preference from SettingsModule.maxPhraseFailureRepeatCount, with key
 * "max_phrase_failure_repeat_count" and default 3. get() fetches RxSharedPreferences from the
 * provider and calls the static proxy, which asks the module for the preference and null-checks
 * it.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxPhraseFailureRepeatCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxPhraseFailureRepeatCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxPhraseFailureRepeatCount(module, providerProvider.get());
  }

  public static MaxPhraseFailureRepeatCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxPhraseFailureRepeatCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxPhraseFailureRepeatCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    // Guards the non-null contract: a null from the module becomes a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.maxPhraseFailureRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
