/*
 * Dagger factory for LanguageDataLoader. Its constructor only stores the four providers, and each
 * get call reads them and builds a new loader. Because the loader wires its request handling in
 * its constructor, every get call starts a separate subscription.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LanguageDataLoaderFactory implements Factory<LanguageDataLoader> {
  private final Provider<ApiRegistry> languageStoreProvider;

  private final Provider<Moshi> settingsProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public LanguageDataLoaderFactory(Provider<ApiRegistry> languageStoreProvider, Provider<Moshi> settingsProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    this.languageStoreProvider = languageStoreProvider;
    this.settingsProvider = settingsProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguageDataLoader get() {
    // Provider values are fetched at call time, in the order registry, Moshi, crypto helper,
    // context.
    return new LanguageDataLoader(languageStoreProvider.get(), settingsProvider.get(), utilProvider.get(), contextProvider.get());
  }

  /**
   * Static form of the constructor; it keeps the providers without calling any of them.
   */
  public static LanguageDataLoaderFactory create(Provider<ApiRegistry> languageStoreProvider, Provider<Moshi> settingsProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    return new LanguageDataLoaderFactory(languageStoreProvider, settingsProvider, utilProvider, contextProvider);
  }
}
