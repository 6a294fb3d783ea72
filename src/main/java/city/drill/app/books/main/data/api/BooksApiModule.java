/*
 * Creates the Retrofit-backed BooksApiService from the shared Retrofit instance.
 */
package city.drill.app.books.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class BooksApiModule {

    @ApplicationScope
    BooksApiService provideBooksApiService(Retrofit retrofit) {
        // Retrofit builds a dynamic implementation of the interface from its annotations.
        return retrofit.create(BooksApiService.class);
    }
}
