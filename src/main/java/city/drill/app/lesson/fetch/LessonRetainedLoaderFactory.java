/*
 * Creates LessonRetainedLoader instances from six held dependency sources. Each get call reads
 * every source once, in the constructor's parameter order, and builds a new loader. The factory
 * keeps no loader between calls, and the static create method only wraps the constructor.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.theme.media.di.ThemeMediaLoader;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonRetainedLoaderFactory implements c<LessonRetainedLoader> {
  private final a<AppPart> partProvider;

  private final a<ThemeMediaLoader> themeLoaderProvider;

  private final a<ApiRegistry> apiRegistryProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> cryptoProvider;

  private final a<Context> contextProvider;

  /**
   * Only stores the sources; none is asked for a value until get runs.
   */
  public LessonRetainedLoaderFactory(a<AppPart> partProvider,
      a<ThemeMediaLoader> themeLoaderProvider, a<ApiRegistry> apiRegistryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    this.partProvider = partProvider;
    this.themeLoaderProvider = themeLoaderProvider;
    this.apiRegistryProvider = apiRegistryProvider;
    this.converterProvider = converterProvider;
    this.cryptoProvider = cryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LessonRetainedLoader get() {
    // Argument order must match the LessonRetainedLoader constructor: part, theme loader, API
    // registry, Moshi, crypto, context.
    return new LessonRetainedLoader(partProvider.get(), themeLoaderProvider.get(), apiRegistryProvider.get(), converterProvider.get(), cryptoProvider.get(), contextProvider.get());
  }

  public static LessonRetainedLoaderFactory create(a<AppPart> partProvider,
      a<ThemeMediaLoader> themeLoaderProvider, a<ApiRegistry> apiRegistryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    return new LessonRetainedLoaderFactory(partProvider, themeLoaderProvider, apiRegistryProvider, converterProvider, cryptoProvider, contextProvider);
  }
}
