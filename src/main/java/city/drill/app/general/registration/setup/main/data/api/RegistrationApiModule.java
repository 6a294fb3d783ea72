/*
 * Provides one application-scoped RegistrationApiService by having the supplied Retrofit instance
 * generate an implementation of the interface.
 */
package city.drill.app.general.registration.setup.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public class RegistrationApiModule {
    @ApplicationScope
    RegistrationApiService provideRegistrationApiService(Retrofit retrofit) {
        return retrofit.create(RegistrationApiService.class);
    }
}
