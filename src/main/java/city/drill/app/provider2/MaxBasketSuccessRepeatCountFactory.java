/*
 * Provides the integer preference from SettingsModule.maxBasketSuccessRepeatCount, with key
 * "max_basket_success_repeat_count" and default 1. get() obtains RxSharedPreferences from the
 * provider each time and calls the static proxy, which invokes the module and null-checks the
 * result.
 */
package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class MaxBasketSuccessRepeatCountFactory implements Factory<Preference<Integer>> {
  /**
   * Not checked at construction; a null module fails only later, when get() calls through it.
   */
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public MaxBasketSuccessRepeatCountFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<Integer> get() {
    return proxyProvideMaxBasketSuccessRepeatCount(module, providerProvider.get());
  }

  public static MaxBasketSuccessRepeatCountFactory create(SettingsModule module,
      Provider<RxSharedPreferences> provider) {
    return new MaxBasketSuccessRepeatCountFactory(module, provider);
  }

  public static Preference<Integer> proxyProvideMaxBasketSuccessRepeatCount(SettingsModule instance,
      RxSharedPreferences preferences) {
    return Preconditions.checkNotNull(
        instance.maxBasketSuccessRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
