/*
 * Implements a Dagger Factory for BooksSettingsRepository. The four providers are stored
 * unchanged, and every get() call queries each one once and builds a new repository from the
 * results. Any scoping to a single instance therefore has to happen outside this class.
 */
package city.drill.app.settings.books.retained;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class BooksSettingsRepositoryFactory implements Factory<BooksSettingsRepository> {
  private final Provider<BooksLocalSettingsRepository> localSettingsProvider;

  private final Provider<Moshi> preferencesProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  public BooksSettingsRepositoryFactory(
      Provider<BooksLocalSettingsRepository> localSettingsProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> contextProvider) {
    this.localSettingsProvider = localSettingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BooksSettingsRepository get() {
    // Argument order must match the repository constructor: local settings store, Moshi,
    // KeyedCrypto, application context.
    return new BooksSettingsRepository(
        localSettingsProvider.get(),
        preferencesProvider.get(),
        keyedCryptoProvider.get(),
        contextProvider.get());
  }

  /**
   * Static entry point that just stores the providers in a new factory; none of them is queried
   * until get() is called.
   */
  public static BooksSettingsRepositoryFactory create(
      Provider<BooksLocalSettingsRepository> localSettingsProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> contextProvider) {
    return new BooksSettingsRepositoryFactory(localSettingsProvider, preferencesProvider, keyedCryptoProvider, contextProvider);
  }
}
