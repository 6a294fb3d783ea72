/*
 * Supplies the payment API service to dependency injection. Each get pulls a Retrofit from its
 * provider and passes it to the module's method, whose result must not be null.
 */
package city.drill.app.books.payment.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BooksPaymentApiServiceFactory implements Factory<BooksPaymentApiService> {
  private final BooksPaymentApiModule module;
  private final Provider<Retrofit> retrofitProvider;

  public BooksPaymentApiServiceFactory(BooksPaymentApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * This factory keeps no instance, so each call asks the provider for Retrofit and creates a new
   * service.
   */
  @Override
  public BooksPaymentApiService get() {
    return provideBooksPaymentApiService(module, retrofitProvider.get());
  }

  public static BooksPaymentApiServiceFactory create(BooksPaymentApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new BooksPaymentApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Static, so the module method can be called without a factory object; a null from the module
   * throws with the message below instead of being returned.
   */
  public static BooksPaymentApiService provideBooksPaymentApiService(
      BooksPaymentApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideBooksPaymentApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
