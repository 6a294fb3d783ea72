/*
 * Builds a UserDictionaryLoader from five held sources, one per constructor argument. Each get()
 * call pulls a current value from every source through its get() method and constructs a new
 * loader, so each call yields a separate instance that wires its own request pipeline. create is a
 * static shorthand for the constructor.
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class UserDictionaryLoaderFactory implements c<UserDictionaryLoader> {
    private final a<DefaultDictionaryFileLocator> dictionaryRepositoryProvider;
    private final a<ApiRegistry> configProvider;
    private final a<Moshi> retrofitProvider;
    private final a<KeyedCrypto> schedulerProvider;
    private final a<Context> contextProvider;

    public UserDictionaryLoaderFactory(a<DefaultDictionaryFileLocator> dictionaryRepositoryProvider, a<ApiRegistry> configProvider, a<Moshi> retrofitProvider, a<KeyedCrypto> schedulerProvider, a<Context> contextProvider) {
        this.dictionaryRepositoryProvider = dictionaryRepositoryProvider;
        this.configProvider = configProvider;
        this.retrofitProvider = retrofitProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
    }

    public static UserDictionaryLoaderFactory create(a<DefaultDictionaryFileLocator> dictionaryRepositoryProvider, a<ApiRegistry> configProvider, a<Moshi> retrofitProvider, a<KeyedCrypto> schedulerProvider, a<Context> contextProvider) {
        return new UserDictionaryLoaderFactory(dictionaryRepositoryProvider, configProvider, retrofitProvider, schedulerProvider, contextProvider);
    }

    @Override
    public UserDictionaryLoader get() {
        // The argument order must match the UserDictionaryLoader constructor: locator, registry,
        // Moshi, KeyedCrypto, then context.
        return new UserDictionaryLoader(dictionaryRepositoryProvider.get(), this.configProvider.get(), this.retrofitProvider.get(), this.schedulerProvider.get(), this.contextProvider.get());
    }
}
