/*
 * Supplies the application-scoped WordsApiService by letting Retrofit generate an implementation
 * of the interface.
 */
package city.drill.app.words.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class WordsApiModule {

    @ApplicationScope
    WordsApiService provideWordsApiService(Retrofit retrofit) {
        return retrofit.create(WordsApiService.class);
    }
}
