package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the pause-for-translation preference. It keeps the module and the
 * store provider, and resolves the store on each get().
 */
public final class PauseForTranslationEnabledFactory implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public PauseForTranslationEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyPauseForTranslationEnabled(module, providerProvider.get());
  }

  public static PauseForTranslationEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new PauseForTranslationEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyPauseForTranslationEnabled(ReaderSettingsModule instance,
      i_2 preferences) {
    // This throws if the module returns null, since the @Provides method is not @Nullable.
    return Preconditions.checkNotNull(
        instance.providePauseForTranslationEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
