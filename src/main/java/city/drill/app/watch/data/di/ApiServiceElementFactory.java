/*
 * Exposes the watch API service as a plain Object by delegating to the module's static identity
 * method. The service is pulled from its provider on every get.
 */
package city.drill.app.watch.data.di;

import city.drill.app.watch.main.data.api.WatchApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServiceElementFactory implements Factory<Object> {
    private final Provider<WatchApiService> apiServiceProvider;

    public ApiServiceElementFactory(Provider<WatchApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ApiServiceElementFactory create(Provider<WatchApiService> apiServiceProvider) {
        return new ApiServiceElementFactory(apiServiceProvider);
    }

    /**
     * The result is the same service instance, only widened to Object. A null service from the
     * provider leads to NullPointerException here.
     */
    public static Object provideApiServiceElement(WatchApiService apiService) {
        return Preconditions.checkNotNull(WatchDataModule.provideApiServiceElement(apiService),
                           "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideApiServiceElement(apiServiceProvider.get());
    }
}
