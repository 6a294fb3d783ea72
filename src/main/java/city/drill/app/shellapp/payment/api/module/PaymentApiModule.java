/*
 * Exposes the shell payment API service to injection as a plain Object under the combined-API
 * qualifier, returning the given instance unchanged.
 */
package city.drill.app.shellapp.payment.api.module;

import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.shell.payment.main.data.api.ShellPaymentApiService;

public class PaymentApiModule {

    @CombinedApiServiceElement
    static Object providePaymentApiService(ShellPaymentApiService service) {
        return service;
    }
}
