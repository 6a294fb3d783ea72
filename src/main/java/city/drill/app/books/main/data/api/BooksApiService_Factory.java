/*
 * Supplies BooksApiService to Dagger. get() fetches a Retrofit instance from the provider and
 * passes it to BooksApiModule. If the module returns null, the factory throws a
 * NullPointerException carrying the given message, so no caller ever receives a null service.
 */
package city.drill.app.books.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BooksApiService_Factory implements Factory<BooksApiService> {
    private final BooksApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public BooksApiService_Factory(BooksApiModule module,
                                   Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public BooksApiService get() {
        // Each get() calls the provider and the module again. This factory keeps no instance of
        // its own.
        return provideBooksApiService(module, retrofitProvider.get());
    }

    public static BooksApiService_Factory create(BooksApiModule module,
                                                 Provider<Retrofit> retrofitProvider) {
        return new BooksApiService_Factory(module, retrofitProvider);
    }

    /**
     * Static, so the module call and its null check can be used without creating a factory.
     */
    public static BooksApiService provideBooksApiService(BooksApiModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.provideBooksApiService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
