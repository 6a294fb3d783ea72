/*
 * Dagger-style Factory that builds a DeviceRegistrationRepository on each get() from four
 * providers. It keeps no instance, so every call yields a new repository. create is a static
 * shorthand for the constructor.
 */
package city.drill.app.books.register.di;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * ParentPresenterFactory can receive its repository provider from this factory.
 */
public final class DeviceRegistrationRepositoryFactory implements Factory<DeviceRegistrationRepository> {
  private final Provider<ApiRegistry> fragmentProvider;

  private final Provider<Moshi> yProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without reading them, so no dependency is resolved until get().
   */
  public DeviceRegistrationRepositoryFactory(Provider<ApiRegistry> fragmentProvider,
      Provider<Moshi> yProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    this.fragmentProvider = fragmentProvider;
    this.yProvider = yProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceRegistrationRepository get() {
    // Argument order matches the constructor: registry, Moshi, crypto, context.
    return new DeviceRegistrationRepository(fragmentProvider.get(), yProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point used by generated wiring; it behaves exactly like the constructor.
   */
  public static DeviceRegistrationRepositoryFactory create(
      Provider<ApiRegistry> fragmentProvider, Provider<Moshi> yProvider,
      Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
    return new DeviceRegistrationRepositoryFactory(fragmentProvider, yProvider, keyedCryptoProvider, contextProvider);
  }
}
