/*
 * Dagger-style factory that supplies the registration service as an Object. get() pulls a
 * RegistrationApiService from the held provider, passes it through
 * RegistrationApiModule.provideRegistrationApiService and returns the result. The module method
 * returns its argument unchanged, so a null from the provider reaches checkNotNull, which throws a
 * NullPointerException with the @Provides message instead of returning null.
 */
package city.drill.app.registration.setup.di;

import city.drill.app.general.registration.setup.main.data.api.RegistrationApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegistrationApiServiceFactory implements Factory<Object> {

    private final Provider<RegistrationApiService> serviceProvider;

    public RegistrationApiServiceFactory(Provider<RegistrationApiService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static RegistrationApiServiceFactory create(Provider<RegistrationApiService> serviceProvider) {
        return new RegistrationApiServiceFactory(serviceProvider);
    }

    public static Object proxyProvideRegistrationApiService(RegistrationApiService service) {
        return Preconditions.checkNotNull(RegistrationApiModule.provideRegistrationApiService(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return proxyProvideRegistrationApiService(serviceProvider.get());
    }
}
