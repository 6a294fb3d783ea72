/*
 * Provides the integer preference from SettingsModule.maxPhraseSuccessRepeatCount, with key
 * "max_phrase_success_repeat_count" and default 1. get() resolves RxSharedPreferences through the
 * provider and delegates to the static proxy, which calls the module method and throws
 * NullPointerException on a null result.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxPhraseSuccessRepeatCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxPhraseSuccessRepeatCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    // No caching here: two get() calls make two provider calls and two module calls.
    return proxyProvideMaxPhraseSuccessRepeatCount(module, providerProvider.get());
  }

  public static MaxPhraseSuccessRepeatCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxPhraseSuccessRepeatCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxPhraseSuccessRepeatCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxPhraseSuccessRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
