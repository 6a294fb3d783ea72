/*
 * Returns the injected RegistrationApiService unchanged, typed as Object and tagged with the
 * CombinedApiServiceElement qualifier.
 */
package city.drill.app.registration.setup.di;

import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.general.registration.setup.main.data.api.RegistrationApiService;

public class RegistrationApiModule {

    @CombinedApiServiceElement
    static Object provideRegistrationApiService(RegistrationApiService service) {
        return service;
    }
}
