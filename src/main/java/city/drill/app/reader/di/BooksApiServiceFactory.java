/*
 * Dagger factory that exposes BooksApiService as a plain Object. get() takes the service from its
 * provider and passes it through ReaderModule.provideCombinedApiService, which returns it
 * unchanged.
 */
package city.drill.app.reader.di;

import city.drill.app.books.main.data.api.BooksApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksApiServiceFactory implements Factory<Object> {
    private final Provider<BooksApiService> serviceProvider;

    public BooksApiServiceFactory(Provider<BooksApiService> service) {
        this.serviceProvider = service;
    }

    @Override
    public Object get() {
        return provideBooksApiService(serviceProvider.get());
    }

    public static BooksApiServiceFactory create(Provider<BooksApiService> service) {
        return new BooksApiServiceFactory(service);
    }

    public static Object provideBooksApiService(BooksApiService service) {
        // This is a static module method, so no ReaderModule instance is held. The first such call
        // also initializes ReaderModule and runs its static registrations.
        Object s = ReaderModule.provideCombinedApiService(service);
        Preconditions.checkNotNull(s, "Cannot return null from a non-@Nullable @Provides method");
        return s;
    }
}
