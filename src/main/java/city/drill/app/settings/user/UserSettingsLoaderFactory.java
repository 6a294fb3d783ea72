/*
 * Dagger factory that builds UserSettingsLoader from seven providers: the three theme sound
 * loaders and the four shared dependencies used across these loaders. Each call to get asks every
 * provider once and constructs a new loader, so this class caches nothing itself; reuse depends
 * entirely on the providers supplied. create is a static form of the constructor that keeps the
 * same parameter order.
 */
package city.drill.app.settings.user;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSettingsLoaderFactory implements Factory<UserSettingsLoader> {
  /**
   * Provider names such as mode and updater follow the constructor parameter names, not the types
   * they supply.
   */
  private final Provider<ThemeSoundLoader> loaderProvider;

  private final Provider<ThemeHelpSoundLoader> modeProvider;

  private final Provider<ThemePresentationSoundLoader> updaterProvider;

  private final Provider<ApiRegistry> repositoryProvider;

  private final Provider<Moshi> schedulerProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public UserSettingsLoaderFactory(
      Provider<ThemeSoundLoader> loaderProvider,
      Provider<ThemeHelpSoundLoader> modeProvider,
      Provider<ThemePresentationSoundLoader> updaterProvider,
      Provider<ApiRegistry> repositoryProvider,
      Provider<Moshi> schedulerProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.loaderProvider = loaderProvider;
    this.modeProvider = modeProvider;
    this.updaterProvider = updaterProvider;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSettingsLoader get() {
    // Provider results are passed in the loader constructor order: sound, help sound, presentation
    // sound, registry, Moshi, crypto helper, context.
    return new UserSettingsLoader(loaderProvider.get(), modeProvider.get(), updaterProvider.get(), repositoryProvider.get(), schedulerProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static UserSettingsLoaderFactory create(
      Provider<ThemeSoundLoader> loaderProvider,
      Provider<ThemeHelpSoundLoader> modeProvider, Provider<ThemePresentationSoundLoader> updaterProvider, Provider<ApiRegistry> repositoryProvider,
      Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    // Equivalent to the constructor, with arguments forwarded unchanged in the same order.
    return new UserSettingsLoaderFactory(
        loaderProvider, modeProvider, updaterProvider,
            repositoryProvider, schedulerProvider,
        utilProvider, contextProvider);
  }
}
