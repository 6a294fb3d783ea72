/*
 * Provides the integer preference from SettingsModule.maxBasketFailureRepeatCount, with key
 * "max_basket_failure_repeat_count" and default 3. get() resolves RxSharedPreferences through the
 * provider on every call; the static proxy then calls the module and null-checks what it returns.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxBasketFailureRepeatCountFactory implements Factory<Preference<Integer>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxBasketFailureRepeatCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxBasketFailureRepeatCount(module, providerProvider.get());
  }

  public static MaxBasketFailureRepeatCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxBasketFailureRepeatCountFactory(module, provider);
  }

  /**
   * Public and static, so the module call and its null check can be made with an already resolved
   * RxSharedPreferences and no factory instance.
   */
  public static Preference<Integer> proxyProvideMaxBasketFailureRepeatCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxBasketFailureRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
