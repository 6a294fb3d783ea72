/*
 * Turns the shared Retrofit instance into an implementation of WatchPaymentApiService, marked with
 * ApplicationScope.
 */
package city.drill.app.watch.payment.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class WatchPaymentApiModule {
    @ApplicationScope
    WatchPaymentApiService provideWatchPaymentApi(Retrofit retrofit) {
        return retrofit.create(WatchPaymentApiService.class);
    }
}
