/*
 * Builds ResourceLoader instances from four held objects, one per constructor argument. The
 * constructor and create only store them. Each get call reads the value of every held object
 * through its get method and constructs a new ResourceLoader, so each call yields a separate
 * loader with its own subscriptions.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ResourceLoaderFactory implements c<ResourceLoader> {
    private final a<ApiRegistry> unitProvider;

    private final a<Moshi> settingsProvider;

    private final a<KeyedCrypto> resourcesProvider;

    private final a<Context> contextProvider;

    public ResourceLoaderFactory(a<ApiRegistry> unitProvider,
                                 a<Moshi> settingsProvider,
                                 a<KeyedCrypto> resourcesProvider,
                                 a<Context> contextProvider) {
        this.unitProvider = unitProvider;
        this.settingsProvider = settingsProvider;
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;
    }

    public static ResourceLoaderFactory create(a<ApiRegistry> unitProvider,
                                               a<Moshi> settingsProvider,
                                               a<KeyedCrypto> resourcesProvider,
                                               a<Context> contextProvider) {
        return new ResourceLoaderFactory(unitProvider, settingsProvider, resourcesProvider, contextProvider);
    }

    @Override
    public ResourceLoader get() {
        // Arguments follow the ResourceLoader constructor order: registry, Moshi, KeyedCrypto,
        // context.
        return new ResourceLoader(unitProvider.get(), settingsProvider.get(), resourcesProvider.get(), contextProvider.get());
    }
}
