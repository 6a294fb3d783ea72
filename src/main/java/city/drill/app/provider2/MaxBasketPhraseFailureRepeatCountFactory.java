package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the per-phrase basket failure repeat limit, default 3; each get reads via the
 * module and a freshly provided preferences instance.
 */
public final class MaxBasketPhraseFailureRepeatCountFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxBasketPhraseFailureRepeatCountFactory(SettingsModule module,
      Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxBasketPhraseFailureRepeatCount(module, providerProvider.get());
  }

  public static MaxBasketPhraseFailureRepeatCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxBasketPhraseFailureRepeatCountFactory(module, provider);
  }

  /**
   * Converts a null module result into an immediate exception.
   */
  public static f_2<Integer> proxyProvideMaxBasketPhraseFailureRepeatCount(
      SettingsModule instance, g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxBasketPhraseFailureRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
