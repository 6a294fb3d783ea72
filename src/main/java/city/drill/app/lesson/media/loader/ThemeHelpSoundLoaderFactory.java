/*
 * Creates a new ThemeHelpSoundLoader from four stored dependency sources and reads each one again
 * on every get() call, so no loader is shared between calls.
 */
package city.drill.app.lesson.media.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ThemeHelpSoundLoaderFactory implements c<ThemeHelpSoundLoader> {
  private final a<ApiRegistry> dataSourceProvider;

  private final a<Moshi> requestHelperProvider;

  private final a<KeyedCrypto> utilProvider;

  private final a<Context> contextProvider;

  public ThemeHelpSoundLoaderFactory(a<ApiRegistry> dataSourceProvider,
      a<Moshi> requestHelperProvider, a<KeyedCrypto> utilProvider,
      a<Context> contextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.requestHelperProvider = requestHelperProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Gives the same result as the constructor called with these four arguments in this order.
   */
  public static ThemeHelpSoundLoaderFactory create(a<ApiRegistry> dataSourceProvider,
      a<Moshi> requestHelperProvider, a<KeyedCrypto> utilProvider,
      a<Context> contextProvider) {
    return new ThemeHelpSoundLoaderFactory(dataSourceProvider, requestHelperProvider, utilProvider, contextProvider);
  }

  /**
   * The arguments are read fresh each time and passed in constructor order: registry, Moshi,
   * KeyedCrypto, Context.
   */
  @Override
  public ThemeHelpSoundLoader get() {
    return new ThemeHelpSoundLoader(dataSourceProvider.get(), requestHelperProvider.get(), utilProvider.get(), contextProvider.get());
  }
}
