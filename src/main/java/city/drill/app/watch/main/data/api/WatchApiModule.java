/*
 * Supplies the app-scoped WatchApiService by letting the shared Retrofit instance generate its
 * implementation.
 */
package city.drill.app.watch.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class WatchApiModule {

    @ApplicationScope
    WatchApiService provideWatchApiService(Retrofit retrofit) {
        return retrofit.create(WatchApiService.class);
    }
}
