package city.drill.app.registration;

import city.drill.app.registration.model.RegistrationRequest;

import j.c.n0.o_2;

/**
 * Mapping function that ignores its input and always returns the request it was built with.
 */
public final class KeepRequestFunction implements o_2<Object, RegistrationRequest> {
    public final RegistrationRequest request;

    public KeepRequestFunction(RegistrationRequest registrationRequest) {
        this.request = registrationRequest;
    }

    @Override
    public final RegistrationRequest b(Object obj) throws Exception {
        return this.request;
    }
}
