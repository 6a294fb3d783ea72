/*
 * Dagger factory that builds WriteApiService through WriteApiModule. Each get() pulls a Retrofit
 * from its provider and passes it to the static provideWriteApiService.
 */
package city.drill.app.write.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WriteApiServiceFactory implements Factory<WriteApiService> {
    private final WriteApiModule module;

    private final Provider<Retrofit> retrofitProvider;

    public WriteApiServiceFactory(WriteApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static WriteApiServiceFactory create(WriteApiModule module, Provider<Retrofit> retrofitProvider) {
        return new WriteApiServiceFactory(module, retrofitProvider);
    }

    /**
     * Delegates to the module's retrofit.create call. A null service throws NullPointerException
     * with the message shown.
     */
    public static WriteApiService provideWriteApiService(WriteApiModule module, Retrofit retrofit) {
        WriteApiService service = module.provideWriteApiService(retrofit);
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }

    @Override
    public WriteApiService get() {
        // The factory itself does no caching, so any reuse of the service depends on how the
        // component scopes this binding.
        return provideWriteApiService(this.module, this.retrofitProvider.get());
    }
}
