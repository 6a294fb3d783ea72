/*
 * Implements Dagger's Factory for ShellResultsSaver by holding one Provider per constructor
 * argument and resolving all four on each get(). create is a static shortcut for the constructor.
 * The factory keeps no instance, so every get() builds a new saver, and each new saver registers
 * its own EmptyListHandler.
 */
package city.drill.app.shell.results.save;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ShellResultsSaverFactory implements Factory<ShellResultsSaver> {
    private final Provider<ApiRegistry> apiRegistryProvider;

    private final Provider<Moshi> alternativesContainerProvider;

    private final Provider<KeyedCrypto> keyedCryptoProvider;

    private final Provider<Context> contextProvider;

    public ShellResultsSaverFactory(Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        this.apiRegistryProvider = apiRegistryProvider;
        this.alternativesContainerProvider = alternativesContainerProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static ShellResultsSaverFactory create(Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        return new ShellResultsSaverFactory(apiRegistryProvider, alternativesContainerProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public ShellResultsSaver get() {
        // Providers are read in constructor order: API registry, Moshi, KeyedCrypto, then the
        // application Context.
        ShellResultsSaver instance = new ShellResultsSaver(apiRegistryProvider.get(), alternativesContainerProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
        return instance;
    }
}
