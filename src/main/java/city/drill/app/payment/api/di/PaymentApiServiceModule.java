/*
 * Returns the given BooksPaymentApiService unchanged, widened to Object and tagged with
 * @CombinedApiServiceElement.
 */
package city.drill.app.payment.api.di;

import city.drill.app.books.payment.main.data.api.BooksPaymentApiService;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;

public class PaymentApiServiceModule {

    @CombinedApiServiceElement
    static Object providePaymentApiService(BooksPaymentApiService service){
        return service;
    }
}
