/*
 * Builds GlobalLessonLoader instances from four stored dependency sources and reads each source
 * only when get() is called on the factory.
 */
package city.drill.app.shell.lesson.global;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class GlobalLessonLoaderFactory implements c<GlobalLessonLoader> {
    private final a<ApiRegistry> apiRegistryProvider;

    private final a<Moshi> alternativesProvider;

    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;
    
    public GlobalLessonLoaderFactory(a<ApiRegistry> apiRegistryProvider, a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {
        this.apiRegistryProvider = apiRegistryProvider;
        this.alternativesProvider = alternativesProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Has the same effect as calling the constructor with the same four sources.
     */
    public static GlobalLessonLoaderFactory create(a<ApiRegistry> apiRegistryProvider, a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {

        return new GlobalLessonLoaderFactory(apiRegistryProvider, alternativesProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public GlobalLessonLoader get() {
        // Makes a fresh GlobalLessonLoader on each call. The sources are read in the order
        // ApiRegistry, Moshi, KeyedCrypto, Context, which matches the loader's constructor.
        return new GlobalLessonLoader(
                apiRegistryProvider.get(), alternativesProvider.get(), keyedCryptoProvider.get(), contextProvider.get()
        );
    }
}
