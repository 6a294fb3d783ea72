/*
 * Exposes the words payment service as a plain Object tagged CombinedApiServiceElement, returning
 * the same instance it receives.
 */
package city.drill.app.payment.provider;

import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.lesson.payment.main.data.api.WordsPaymentApiService;

public class PaymentServiceModule {
    @CombinedApiServiceElement
    static Object providePaymentService(WordsPaymentApiService service) {
        return service;
    }
}
