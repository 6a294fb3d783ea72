/*
 * Implements a Dagger Factory for BooksLocalSettingsRepository. It holds four providers, and each
 * get() call pulls one value from every provider and constructs a new repository, so no instance
 * is kept between calls.
 */
package city.drill.app.settings.books.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class BooksLocalSettingsRepositoryFactory implements Factory<BooksLocalSettingsRepository> {
  private final Provider<AppPart> partProvider;

  private final Provider<Moshi> preferencesProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  public BooksLocalSettingsRepositoryFactory(Provider<AppPart> partProvider,
      Provider<Moshi> preferencesProvider, Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> contextProvider) {
    this.partProvider = partProvider;
    this.preferencesProvider = preferencesProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BooksLocalSettingsRepository get() {
    // The order here must match the repository constructor: part, Moshi, KeyedCrypto, then
    // context.
    return new BooksLocalSettingsRepository(partProvider.get(), preferencesProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that only wraps the four providers; no provider is queried until get() is
   * called.
   */
  public static BooksLocalSettingsRepositoryFactory create(Provider<AppPart> partProvider,
      Provider<Moshi> preferencesProvider, Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> contextProvider) {
    return new BooksLocalSettingsRepositoryFactory(partProvider, preferencesProvider, keyedCryptoProvider, contextProvider);
  }
}
