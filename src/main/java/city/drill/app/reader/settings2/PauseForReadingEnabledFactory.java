package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the pause-for-reading preference. Each get() fetches the store from
 * the provider and delegates to the module.
 */
public final class PauseForReadingEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public PauseForReadingEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyPauseForReadingEnabled(module, providerProvider.get());
  }

  public static PauseForReadingEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new PauseForReadingEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyPauseForReadingEnabled(ReaderSettingsModule instance,
      i_2 preferences) {
    // A null from the module fails here at once, so consumers never receive a null preference.
    return Preconditions.checkNotNull(
        instance.providePauseForReadingEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
