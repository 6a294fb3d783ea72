/*
 * Builds a new RegisterUseCase on each get, reading its four providers once per call. No instance
 * is cached, so each call gets a separate interactor.
 */
package city.drill.app.register;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RegisterUseCaseFactory implements Factory<RegisterUseCase> {
  /**
   * Feeds the ApiRegistry, the first constructor argument.
   */
  private final Provider<ApiRegistry> schedulerProvider;

  /**
   * Feeds the Moshi instance, the second constructor argument.
   */
  private final Provider<Moshi> retrofitProvider;

  private final Provider<KeyedCrypto> errorHandlerProvider;

  private final Provider<Context> contextProvider;

  /**
   * The provider field names do not match the constructor parameters they feed; the order passed
   * to RegisterUseCase (registry, Moshi, crypto, context) is what counts.
   */
  public RegisterUseCaseFactory(Provider<ApiRegistry> schedulerProvider,
      Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider,
      Provider<Context> contextProvider) {
    this.schedulerProvider = schedulerProvider;
    this.retrofitProvider = retrofitProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.contextProvider = contextProvider;
  }

  public static RegisterUseCaseFactory create(Provider<ApiRegistry> schedulerProvider,
      Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider,
      Provider<Context> contextProvider) {
    // Only forwards to the constructor with the same arguments in the same order.
    return new RegisterUseCaseFactory(schedulerProvider, retrofitProvider, errorHandlerProvider,
        contextProvider);
  }

  @Override
  public RegisterUseCase get() {
    return new RegisterUseCase(schedulerProvider.get(), retrofitProvider.get(), errorHandlerProvider.get(), contextProvider.get());
  }
}
