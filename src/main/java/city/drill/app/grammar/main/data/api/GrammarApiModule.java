/*
 * Builds the grammar API service with retrofit.create, which returns a new proxy on every call.
 */
package city.drill.app.grammar.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class GrammarApiModule {

    @ApplicationScope
    GrammarApiService provideGrammarApiService(Retrofit retrofit) {
        return retrofit.create(GrammarApiService.class);
    }
}
