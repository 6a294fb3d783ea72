/*
 * Creates a fresh GlobalLessonLoader on every get() call from four stored dependency objects. The
 * constructor and create only keep the four objects, and get() calls get() on each of them when a
 * loader is requested. Nothing is cached, so two calls produce two distinct loaders.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class GlobalLessonLoaderFactory implements c<GlobalLessonLoader> {
  private final a<ApiRegistry> apiRegistryProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> keyedCryptoProvider;

  private final a<Context> contextProvider;

  public GlobalLessonLoaderFactory(a<ApiRegistry> apiRegistryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> keyedCryptoProvider,
      a<Context> contextProvider) {
    this.apiRegistryProvider = apiRegistryProvider;
    this.converterProvider = converterProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static equivalent of the constructor; it only wraps the arguments in a new factory.
   */
  public static GlobalLessonLoaderFactory create(a<ApiRegistry> apiRegistryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> keyedCryptoProvider,
      a<Context> contextProvider) {
    return new GlobalLessonLoaderFactory(apiRegistryProvider, converterProvider, keyedCryptoProvider, contextProvider);
  }

  @Override
  public GlobalLessonLoader get() {
    // Each dependency is read at this moment, in the loader's parameter order: registry,
    // converter, crypto, context.
    return new GlobalLessonLoader(apiRegistryProvider.get(), converterProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }
}
