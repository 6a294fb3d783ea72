/*
 * Factory that exposes the BooksPaymentApiService as a plain Object by passing it through
 * PaymentApiServiceModule.providePaymentApiService. A null from that method is rejected.
 */
package city.drill.app.payment.api.di;

import city.drill.app.books.payment.main.data.api.BooksPaymentApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Typed as Factory<Object> because the module method widens the service to Object.
 */
public final class PaymentApiServiceFactory implements Factory<Object> {
  private final Provider<BooksPaymentApiService> apiServiceProvider;

  public PaymentApiServiceFactory(Provider<BooksPaymentApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public Object get() {
    // The service is read from the provider on every call; whether it is shared depends on that
    // provider.
    return proxyProvidePaymentApiService(apiServiceProvider.get());
  }

  public static PaymentApiServiceFactory create(
      Provider<BooksPaymentApiService> apiServiceProvider) {
    return new PaymentApiServiceFactory(apiServiceProvider);
  }

  /**
   * checkNotNull throws a NullPointerException with this message if the module returns null.
   */
  public static Object proxyProvidePaymentApiService(BooksPaymentApiService apiService) {
    return Preconditions.checkNotNull(
        PaymentApiServiceModule.providePaymentApiService(apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
