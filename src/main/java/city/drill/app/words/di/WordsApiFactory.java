/*
 * Dagger factory that exposes the words API service as a plain Object. It delegates to
 * WordsModule.provideWordsApi and rejects a null result.
 */
package city.drill.app.words.di;

import city.drill.app.words.main.data.api.WordsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsApiFactory implements Factory<Object> {
    private final Provider<WordsApiService> wordsApiServiceProvider;

    public WordsApiFactory(Provider<WordsApiService> wordsApiServiceProvider) {
        this.wordsApiServiceProvider = wordsApiServiceProvider;
    }

    public static WordsApiFactory create(Provider<WordsApiService> wordsApiServiceProvider) {
        return new WordsApiFactory(wordsApiServiceProvider);
    }

    public static Object provideWordsApi(WordsApiService apiService) {
        return Preconditions.checkNotNull(
                WordsModule.provideWordsApi(apiService),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves the service provider again on every call.
     */
    @Override
    public Object get() {
        return provideWordsApi(wordsApiServiceProvider.get());
    }
}
