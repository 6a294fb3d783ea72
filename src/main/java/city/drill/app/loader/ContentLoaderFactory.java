/*
 * Builds ContentLoader instances from seven stored dependency sources. The static create method is
 * only a shortcut for the constructor. Each get() call reads one value from every source, in the
 * order the ContentLoader constructor takes them. It then returns a new ContentLoader, so the
 * factory itself keeps no instance between calls.
 */
package city.drill.app.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class ContentLoaderFactory implements c<ContentLoader> {

  /**
   * Supplies the ThemeSoundLoader argument. Each field here is matched to its constructor slot by
   * its type, not by its name.
   */
  private final k.a.a<ThemeSoundLoader> sessionProvider;

  private final k.a.a<ThemeHelpSoundLoader> cacheProvider;

  private final k.a.a<ThemePresentationSoundLoader> networkProvider;

  /**
   * Supplies the ApiRegistry argument, the fourth constructor slot.
   */
  private final k.a.a<ApiRegistry> preferencesProvider;

  /**
   * Supplies the Moshi instance that ContentLoader receives under the parameter name eventBus.
   */
  private final k.a.a<Moshi> eventBusProvider;

  /**
   * Supplies the KeyedCrypto argument, the sixth constructor slot.
   */
  private final k.a.a<KeyedCrypto> schedulerProvider;

  private final k.a.a<Context> contextProvider;

  public ContentLoaderFactory(
      k.a.a<ThemeSoundLoader> sessionProvider,
      k.a.a<ThemeHelpSoundLoader> cacheProvider,
      k.a.a<ThemePresentationSoundLoader> networkProvider,
      k.a.a<ApiRegistry> preferencesProvider,
      k.a.a<Moshi> eventBusProvider,
      k.a.a<KeyedCrypto> schedulerProvider,
      k.a.a<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
    this.networkProvider = networkProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventBusProvider = eventBusProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  public static ContentLoaderFactory create(
      k.a.a<ThemeSoundLoader> sessionProvider,
      k.a.a<ThemeHelpSoundLoader> cacheProvider,
      k.a.a<ThemePresentationSoundLoader> networkProvider,
      k.a.a<ApiRegistry> preferencesProvider,
      k.a.a<Moshi> eventBusProvider,
      k.a.a<KeyedCrypto> schedulerProvider,
      k.a.a<Context> contextProvider) {
    return new ContentLoaderFactory(
        sessionProvider,
        cacheProvider,
        networkProvider,
        preferencesProvider,
        eventBusProvider,
        schedulerProvider,
        contextProvider);
  }

  @Override
  public ContentLoader get() {
    // Sources are read when get() runs, not when the factory is built. Swapping two same-typed
    // arguments here would compile, so the order must stay in step with the ContentLoader
    // constructor.
    return new ContentLoader(
        sessionProvider.get(),
        cacheProvider.get(),
        networkProvider.get(),
        preferencesProvider.get(),
        eventBusProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }
}
