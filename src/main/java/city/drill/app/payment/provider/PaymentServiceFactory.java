/*
 * Supplies the words payment API service as an Object through PaymentServiceModule, reading the
 * stored serviceProvider on each get() call.
 */
package city.drill.app.payment.provider;

import city.drill.app.lesson.payment.main.data.api.WordsPaymentApiService;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class PaymentServiceFactory implements c<Object> {
  private final a<WordsPaymentApiService> serviceProvider;

  public PaymentServiceFactory(a<WordsPaymentApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static PaymentServiceFactory create(a<WordsPaymentApiService> serviceProvider) {
    return new PaymentServiceFactory(serviceProvider);
  }

  /**
   * The module returns the service it is given, and that result is passed to e_2.c together with a
   * message about null returns.
   */
  public static Object providePaymentService(WordsPaymentApiService service) {
    return e_2.c(PaymentServiceModule.providePaymentService(service), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public Object get() {
    return providePaymentService(serviceProvider.get());
  }
}
