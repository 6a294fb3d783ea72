/*
 * Implements a Dagger Factory for GlobalSettingsRepository. It stores the API registry, Moshi,
 * KeyedCrypto and context providers. Each get() call pulls one value from every provider and
 * builds a new repository, so nothing is shared between calls here.
 */
package city.drill.app.settings.books.retained;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class GlobalSettingsRepositoryFactory implements Factory<GlobalSettingsRepository> {
  private final Provider<ApiRegistry> apiRegistryProvider;

  private final Provider<Moshi> preferencesProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  public GlobalSettingsRepositoryFactory(
      Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    this.apiRegistryProvider = apiRegistryProvider;
    this.preferencesProvider = preferencesProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalSettingsRepository get() {
    // Argument order must match the repository constructor: registry, Moshi, KeyedCrypto, context.
    return new GlobalSettingsRepository(
        apiRegistryProvider.get(), preferencesProvider.get(), keyedCryptoProvider.get(),
        contextProvider.get());
  }

  public static GlobalSettingsRepositoryFactory create(
      Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    return new GlobalSettingsRepositoryFactory(apiRegistryProvider, preferencesProvider, keyedCryptoProvider, contextProvider);
  }
}
