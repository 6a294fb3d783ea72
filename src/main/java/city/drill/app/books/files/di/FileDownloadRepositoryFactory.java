/*
 * Dagger-style Factory that builds a FileDownloadRepository from four providers. Each get() reads
 * one value from every provider and constructs a new repository, so the factory itself caches
 * nothing. Any one-per-scope behaviour must come from whatever wraps this factory. create is a
 * static shorthand for the constructor.
 */
package city.drill.app.books.files.di;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Holds providers only, so a provider's value is not read until get() runs.
 */
public final class FileDownloadRepositoryFactory implements Factory<FileDownloadRepository> {
  private final Provider<ApiRegistry> fragmentProvider;

  private final Provider<Moshi> yProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  public FileDownloadRepositoryFactory(Provider<ApiRegistry> fragmentProvider,
      Provider<Moshi> yProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    this.fragmentProvider = fragmentProvider;
    this.yProvider = yProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileDownloadRepository get() {
    // Argument order matches the constructor: registry, Moshi, crypto, context.
    return new FileDownloadRepository(fragmentProvider.get(), yProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }

  /**
   * Same as calling the constructor; it exists so generated wiring can build the factory through a
   * static call.
   */
  public static FileDownloadRepositoryFactory create(Provider<ApiRegistry> fragmentProvider,
      Provider<Moshi> yProvider, Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> contextProvider) {
    return new FileDownloadRepositoryFactory(fragmentProvider, yProvider, keyedCryptoProvider, contextProvider);
  }
}
