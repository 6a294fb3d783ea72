/*
 * Provides the integer preference from SettingsModule.maxBasketPhraseFailureRepeatCount, read
 * under key "max_basket_phrase_failure_repeat_count" with default 3. get() pulls
 * RxSharedPreferences from the provider and delegates to the static proxy, which turns a null
 * module result into a NullPointerException.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxBasketPhraseFailureRepeatCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  /**
   * Asked for a value again on each get(); this factory caches nothing.
   */
  private final Provider<RxSharedPreferences> providerProvider;

  public MaxBasketPhraseFailureRepeatCountFactory(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxBasketPhraseFailureRepeatCount(module, providerProvider.get());
  }

  public static MaxBasketPhraseFailureRepeatCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxBasketPhraseFailureRepeatCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxBasketPhraseFailureRepeatCount(
      SettingsModule instance, RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxBasketPhraseFailureRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
