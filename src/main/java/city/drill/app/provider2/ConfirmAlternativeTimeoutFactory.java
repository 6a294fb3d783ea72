package city.drill.app.provider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the confirm-alternative timeout handle, default 10000; each get delegates to
 * the module with the current preferences.
 */
public final class ConfirmAlternativeTimeoutFactory implements Factory<f_2<Integer>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public ConfirmAlternativeTimeoutFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<Integer> get() {
    return proxyProvideConfirmAlternativeTimeout(module, providerProvider.get());
  }

  public static ConfirmAlternativeTimeoutFactory create(SettingsModule module,
      Provider<g_2> provider) {
    return new ConfirmAlternativeTimeoutFactory(module, provider);
  }

  /**
   * A null handle is rejected with an exception instead of being injected.
   */
  public static f_2<Integer> proxyProvideConfirmAlternativeTimeout(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.confirmAlternativeTimeout(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
