/*
 * Builds the payment API client by letting the supplied Retrofit instance generate an
 * implementation of the service interface.
 */
package city.drill.app.books.payment.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class BooksPaymentApiModule {

  @ApplicationScope
  BooksPaymentApiService provideBooksPaymentApiService(Retrofit retrofit) {
    return retrofit.create(BooksPaymentApiService.class);
  }
}
