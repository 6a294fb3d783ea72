/*
 * Creates the payment API service for injection by having the given Retrofit instance generate the
 * interface's implementation.
 */
package city.drill.app.shell.payment.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class ShellPaymentApiModule {
    @ApplicationScope
    ShellPaymentApiService provideShellPaymentApiService(Retrofit retrofit) {
        return retrofit.create(ShellPaymentApiService.class);
    }
}
