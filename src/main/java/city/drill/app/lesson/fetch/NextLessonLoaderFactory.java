/*
 * Creates a new NextLessonLoader on each get() call from five stored dependency objects, one for
 * each loader constructor parameter. The constructor and create only store them. get() calls get()
 * on each one when the loader is built, so no loader is cached and each call returns a distinct
 * loader.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class NextLessonLoaderFactory implements c<NextLessonLoader> {
  /**
   * AppPart comes first here, matching the loader's constructor, which passes it first to the
   * local data loader base.
   */
  private final a<AppPart> appPartProvider;

  private final a<ApiRegistry> apiRegistryProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> keyedCryptoProvider;

  private final a<Context> contextProvider;

  public NextLessonLoaderFactory(a<AppPart> appPartProvider,
      a<ApiRegistry> apiRegistryProvider, a<Moshi> converterProvider,
      a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {
    this.appPartProvider = appPartProvider;
    this.apiRegistryProvider = apiRegistryProvider;
    this.converterProvider = converterProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  public static NextLessonLoaderFactory create(a<AppPart> appPartProvider,
      a<ApiRegistry> apiRegistryProvider, a<Moshi> converterProvider,
      a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {
    // Static equivalent of the constructor; the argument order is the same.
    return new NextLessonLoaderFactory(appPartProvider, apiRegistryProvider, converterProvider, keyedCryptoProvider, contextProvider);
  }

  @Override
  public NextLessonLoader get() {
    // All five values are read at call time, in the order the loader constructor takes them.
    return new NextLessonLoader(appPartProvider.get(), apiRegistryProvider.get(), converterProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }
}
