/*
 * Dagger factory that builds LessonMediaLoader from nine providers. They supply the video and
 * image loaders, three theme sound loaders, and the API registry, Moshi, KeyedCrypto and Context
 * that the constructor passes on to its superclass.
 */
package city.drill.app.lesson.media;

import android.content.Context;

import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LessonMediaLoaderFactory implements Factory<LessonMediaLoader> {
  /**
   * The video and image loader providers feed the two extra downloads; the three sound loader
   * providers go to the base class.
   */
  private final Provider<LessonVideoLoader> videoLoaderProvider;

  private final Provider<LessonImageLoader> imageLoaderProvider;

  private final Provider<ThemeSoundLoader> themeSoundLoaderProvider;

  private final Provider<ThemeHelpSoundLoader> themeHelpSoundLoaderProvider;

  private final Provider<ThemePresentationSoundLoader> themePresentationSoundLoaderProvider;

  private final Provider<ApiRegistry> appProvider;

  private final Provider<Moshi> settingsProvider;

  private final Provider<KeyedCrypto> resultProvider;

  private final Provider<Context> contextProvider;

  public LessonMediaLoaderFactory(Provider<LessonVideoLoader> videoLoaderProvider,
      Provider<LessonImageLoader> imageLoaderProvider, Provider<ThemeSoundLoader> themeSoundLoaderProvider,
      Provider<ThemeHelpSoundLoader> themeHelpSoundLoaderProvider, Provider<ThemePresentationSoundLoader> themePresentationSoundLoaderProvider,
      Provider<ApiRegistry> appProvider, Provider<Moshi> settingsProvider, Provider<KeyedCrypto> resultProvider,
      Provider<Context> contextProvider) {
    // Providers are only stored here; none is read until get() runs.
    this.videoLoaderProvider = videoLoaderProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.themeSoundLoaderProvider = themeSoundLoaderProvider;
    this.themeHelpSoundLoaderProvider = themeHelpSoundLoaderProvider;
    this.themePresentationSoundLoaderProvider = themePresentationSoundLoaderProvider;
    this.appProvider = appProvider;
    this.settingsProvider = settingsProvider;
    this.resultProvider = resultProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static helper that only forwards its arguments to the constructor.
   */
  public static LessonMediaLoaderFactory create(Provider<LessonVideoLoader> videoLoaderProvider,
      Provider<LessonImageLoader> imageLoaderProvider, Provider<ThemeSoundLoader> themeSoundLoaderProvider,
      Provider<ThemeHelpSoundLoader> themeHelpSoundLoaderProvider, Provider<ThemePresentationSoundLoader> themePresentationSoundLoaderProvider,
      Provider<ApiRegistry> appProvider, Provider<Moshi> settingsProvider, Provider<KeyedCrypto> resultProvider,
      Provider<Context> contextProvider) {
    return new LessonMediaLoaderFactory(videoLoaderProvider, imageLoaderProvider, themeSoundLoaderProvider, themeHelpSoundLoaderProvider, themePresentationSoundLoaderProvider, appProvider, settingsProvider, resultProvider, contextProvider);
  }

  @Override
  public LessonMediaLoader get() {
    // Each call reads every provider once and builds a new LessonMediaLoader. Arguments follow the
    // constructor's order, from the video loader first to the Context last.
    return new LessonMediaLoader(videoLoaderProvider.get(), imageLoaderProvider.get(), themeSoundLoaderProvider.get(), themeHelpSoundLoaderProvider.get(), themePresentationSoundLoaderProvider.get(), appProvider.get(), settingsProvider.get(), resultProvider.get(), contextProvider.get());
  }
}
