/*
 * Builds an ApiDictionaryLoader by calling get() on each of six held objects and passing the
 * values to its constructor. Every get() call creates a new loader, so the loaders share only what
 * the held objects return.
 */
package city.drill.app.dictionary2;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ApiDictionaryLoaderFactory implements c<ApiDictionaryLoader> {
  private final a<AppPart> dictionaryTypeProvider;

  private final a<LocalDictionaryStore> storeProvider;

  private final a<ApiRegistry> repositoryProvider;

  private final a<Moshi> gsonProvider;

  private final a<KeyedCrypto> schedulersProvider;

  private final a<Context> contextProvider;

  /**
   * Only stores the six objects; nothing is resolved until get() runs.
   */
  public ApiDictionaryLoaderFactory(a<AppPart> dictionaryTypeProvider, a<LocalDictionaryStore> storeProvider, a<ApiRegistry> repositoryProvider, a<Moshi> gsonProvider, a<KeyedCrypto> schedulersProvider, a<Context> contextProvider) {
      this.dictionaryTypeProvider = dictionaryTypeProvider;
      this.storeProvider = storeProvider;
      this.repositoryProvider = repositoryProvider;
      this.gsonProvider = gsonProvider;
      this.schedulersProvider = schedulersProvider;
      this.contextProvider = contextProvider;
  }

  @Override
  public ApiDictionaryLoader get() {

    // Argument order must match the ApiDictionaryLoader constructor; the two Moshi and KeyedCrypto
    // slots are easy to swap.
    return new ApiDictionaryLoader(dictionaryTypeProvider.get(), storeProvider.get(), repositoryProvider.get(), gsonProvider.get(), schedulersProvider.get(), contextProvider.get());
  }

  /**
   * Static shortcut that does exactly what the constructor does.
   */
  public static ApiDictionaryLoaderFactory create(a<AppPart> dictionaryTypeProvider, a<LocalDictionaryStore> storeProvider, a<ApiRegistry> repositoryProvider, a<Moshi> gsonProvider, a<KeyedCrypto> schedulersProvider, a<Context> contextProvider) {
    return new ApiDictionaryLoaderFactory(dictionaryTypeProvider, storeProvider, repositoryProvider, gsonProvider, schedulersProvider, contextProvider);
  }
}
