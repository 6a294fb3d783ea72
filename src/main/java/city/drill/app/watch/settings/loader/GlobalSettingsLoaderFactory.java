/*
 * Builds GlobalSettingsLoader instances from four held objects, one for each loader constructor
 * argument.
 */
package city.drill.app.watch.settings.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class GlobalSettingsLoaderFactory implements c<GlobalSettingsLoader> {
    private final a<ApiRegistry> apiRegistryProvider;
    private final a<Moshi> schedulerProvider;
    private final a<KeyedCrypto> cryptoProvider;
    private final a<Context> contextProvider;

    public GlobalSettingsLoaderFactory(a<ApiRegistry> apiRegistryProvider, a<Moshi> schedulerProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
        this.apiRegistryProvider = apiRegistryProvider;
        this.schedulerProvider = schedulerProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public GlobalSettingsLoader get() {
        // Calls get() on each held field at the moment a loader is requested and passes the
        // results in constructor order: registry, Moshi, crypto, context.
        return new GlobalSettingsLoader(this.apiRegistryProvider.get(), this.schedulerProvider.get(), this.cryptoProvider.get(), this.contextProvider.get());
    }

    /**
     * Static shortcut that only wraps the constructor; it stores the four objects and calls get()
     * on none of them.
     */
    public static GlobalSettingsLoaderFactory create(a<ApiRegistry> apiRegistryProvider, a<Moshi> schedulerProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
        return new GlobalSettingsLoaderFactory(apiRegistryProvider, schedulerProvider, cryptoProvider, contextProvider);
    }
}
