/*
 * Module that creates the Retrofit implementation of WriteApiService.
 */
package city.drill.app.write.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class WriteApiModule {
    /**
     * Marked ApplicationScope, so one service instance can be shared app-wide. It uses whatever
     * base URL and converters the injected Retrofit carries.
     */
    @ApplicationScope
    WriteApiService provideWriteApiService(final Retrofit retrofit) {
        return retrofit.create(WriteApiService.class);
    }
}
