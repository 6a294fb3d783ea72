package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the phrase success repeat limit, default 1; get reads through the module each
 * call.
 */
public final class MaxPhraseSuccessRepeatCountFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public MaxPhraseSuccessRepeatCountFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideMaxPhraseSuccessRepeatCount(module, providerProvider.get());
  }

  public static MaxPhraseSuccessRepeatCountFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new MaxPhraseSuccessRepeatCountFactory(module, provider);
  }

  /**
   * Rejects null so injected consumers never receive a missing handle.
   */
  public static f_2<Integer> proxyProvideMaxPhraseSuccessRepeatCount(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.maxPhraseSuccessRepeatCount(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
