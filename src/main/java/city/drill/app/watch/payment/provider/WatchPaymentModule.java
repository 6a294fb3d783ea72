/*
 * Returns the watch payment API service unchanged, typed as Object and marked with the
 * CombinedApiServiceElement qualifier.
 */
package city.drill.app.watch.payment.provider;

import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.watch.payment.main.data.api.WatchPaymentApiService;

public class WatchPaymentModule {
    @CombinedApiServiceElement
    static Object providePaymentService(WatchPaymentApiService apiService) {
        return apiService;
    }
}
