package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the basket success repeat limit, default 1; get delegates each time without
 * caching.
 */
public final class MaxBasketSuccessRepeatCountFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxBasketSuccessRepeatCountFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxBasketSuccessRepeatCount(module, providerProvider.get());
  }

  public static MaxBasketSuccessRepeatCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxBasketSuccessRepeatCountFactory(module, provider);
  }

  /**
   * Guards against a null handle from the module with an exception.
   */
  public static f_2<Integer> proxyProvideMaxBasketSuccessRepeatCount(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxBasketSuccessRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
