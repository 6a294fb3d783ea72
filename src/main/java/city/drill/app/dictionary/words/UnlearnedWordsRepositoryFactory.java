/*
 * Produces UnlearnedWordsRepository instances from four held objects of type a, matching the
 * repository's four constructor arguments. The static create simply calls the constructor, and get
 * returns a new repository on each call instead of reusing one.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class UnlearnedWordsRepositoryFactory implements c<UnlearnedWordsRepository> {
    private final a<ApiRegistry> helperProvider;
    private final a<Moshi> gsonProvider;
    private final a<KeyedCrypto> utilsProvider;
    private final a<Context> contextProvider;

    public UnlearnedWordsRepositoryFactory(a<ApiRegistry> helperProvider, a<Moshi> gsonProvider, a<KeyedCrypto> utilsProvider, a<Context> contextProvider) {
        this.helperProvider = helperProvider;
        this.gsonProvider = gsonProvider;
        this.utilsProvider = utilsProvider;
        this.contextProvider = contextProvider;
    }

    public static UnlearnedWordsRepositoryFactory create(a<ApiRegistry> helperProvider, a<Moshi> gsonProvider, a<KeyedCrypto> utilsProvider, a<Context> contextProvider) {
        return new UnlearnedWordsRepositoryFactory(helperProvider, gsonProvider, utilsProvider, contextProvider);
    }

    @Override
    public UnlearnedWordsRepository get() {
        return new UnlearnedWordsRepository(this.helperProvider.get(), this.gsonProvider.get(), this.utilsProvider.get(), this.contextProvider.get());
    }
}
