/*
 * Builds GlobalLessonManager instances from four stored dependency sources, and reads nothing from
 * them until get() is called.
 */
package city.drill.app.shell.lesson.global;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class GlobalLessonManagerFactory implements c<GlobalLessonManager> {
    private final a<ApiRegistry> apiRegistryProvider;

    private final a<Moshi> alternativesProvider;

    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;
    
    public GlobalLessonManagerFactory(a<ApiRegistry> apiRegistryProvider, a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {
        this.apiRegistryProvider = apiRegistryProvider;
        this.alternativesProvider = alternativesProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Has the same effect as calling the constructor directly.
     */
    public static GlobalLessonManagerFactory create(a<ApiRegistry> apiRegistryProvider, a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {

        return new GlobalLessonManagerFactory(apiRegistryProvider, alternativesProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public GlobalLessonManager get() {
        // Each call makes a new GlobalLessonManager, reading the ApiRegistry, Moshi, KeyedCrypto
        // and Context sources in that order. The manager fixes AppPart.SHELL and ShellState
        // itself, so they are not supplied here.
        return new GlobalLessonManager(
                apiRegistryProvider.get(), alternativesProvider.get(), keyedCryptoProvider.get(), contextProvider.get()
        );
    }
}
