/*
 * Rx mapping function that ignores its input and always returns the registration request it was
 * built with, so a failed step can still pass the original request downstream.
 */
package city.drill.app.registration;

import city.drill.app.registration.model.RegistrationRequest;

import io.reactivex.functions.Function;

public final class KeepRequestFunction implements Function<Object, RegistrationRequest> {
    public final RegistrationRequest request;

    public KeepRequestFunction(RegistrationRequest registrationRequest) {
        this.request = registrationRequest;
    }

    @Override
    public final RegistrationRequest apply(Object obj) throws Exception {
        return this.request;
    }
}
