/*
 * Builds a LocalDictionaryStore from three held objects, calling get() on each. A new store is
 * created on every get() call, so sharing one instance depends on how the factory is used.
 */
package city.drill.app.dictionary2;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LocalDictionaryStoreFactory implements c<LocalDictionaryStore> {
  private final a<Moshi> gsonProvider;

  private final a<KeyedCrypto> schedulersProvider;

  private final a<Context> contextProvider;

  public LocalDictionaryStoreFactory(a<Moshi> gsonProvider, a<KeyedCrypto> schedulersProvider, a<Context> contextProvider) {
      this.gsonProvider = gsonProvider;
      this.schedulersProvider = schedulersProvider;
      this.contextProvider = contextProvider;
  }

  @Override
  public LocalDictionaryStore get() {

    return new LocalDictionaryStore(gsonProvider.get(), schedulersProvider.get(), contextProvider.get());
  }

  public static LocalDictionaryStoreFactory create(a<Moshi> gsonProvider, a<KeyedCrypto> schedulersProvider, a<Context> contextProvider) {
    return new LocalDictionaryStoreFactory(gsonProvider, schedulersProvider, contextProvider);
  }
}
