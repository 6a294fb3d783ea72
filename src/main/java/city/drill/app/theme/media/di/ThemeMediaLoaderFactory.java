/*
 * Builds ThemeMediaLoader instances from four providers, one for each constructor argument, so the
 * dependency graph can request a loader through get().
 */
package city.drill.app.theme.media.di;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ThemeMediaLoaderFactory implements Factory<ThemeMediaLoader> {
    /**
     * The providers are stored unresolved. None is called until get() runs.
     */
    private final Provider<ApiRegistry> dataSourceProvider;

    private final Provider<Moshi> apiServiceProvider;

    private final Provider<KeyedCrypto> statusProvider;

    private final Provider<Context> contextProvider;

    public ThemeMediaLoaderFactory(Provider<ApiRegistry> dataSourceProvider,
                                   Provider<Moshi> apiServiceProvider,
                                   Provider<KeyedCrypto> statusProvider,
                                   Provider<Context> contextProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.statusProvider = statusProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static creator that is equivalent to the constructor. It keeps the providers without calling
     * them.
     */
    public static ThemeMediaLoaderFactory create(Provider<ApiRegistry> dataSourceProvider,
                                                 Provider<Moshi> apiServiceProvider,
                                                 Provider<KeyedCrypto> statusProvider,
                                                 Provider<Context> contextProvider) {
        return new ThemeMediaLoaderFactory(dataSourceProvider, apiServiceProvider, statusProvider, contextProvider);
    }

    /**
     * Asks every provider again and creates a new loader on each call, and this factory caches
     * nothing. Whether the registry, Moshi, crypto helper and context are shared between loaders
     * therefore depends on how each provider is scoped.
     */
    @Override
    public ThemeMediaLoader get() {
        return new ThemeMediaLoader(dataSourceProvider.get(), apiServiceProvider.get(), statusProvider.get(), contextProvider.get());
    }
}
