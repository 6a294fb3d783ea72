/*
 * Builds ProgressRetainedLoader objects from five injected providers, one per constructor
 * argument; create is a static equivalent of the constructor.
 */
package city.drill.app.reader.lesson.saver;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

final public class ProgressRetainedLoaderFactory implements Factory<ProgressRetainedLoader> {
    private final Provider<AppPart> userIdProvider;
    private final Provider<String> parentIdProvider;
    /**
     * Supplies the Moshi instance passed to the loader as its request argument.
     */
    private final Provider<Moshi> requestManagerProvider;
    /**
     * Supplies the KeyedCrypto passed to the loader as its crypto argument.
     */
    private final Provider<KeyedCrypto> dataStoreProvider;
    private final Provider<Context> contextProvider;

    public ProgressRetainedLoaderFactory(Provider<AppPart> userIdProvider, Provider<String> parentIdProvider, Provider<Moshi> requestManagerProvider, Provider<KeyedCrypto> dataStoreProvider, Provider<Context> contextProvider) {
        this.userIdProvider = userIdProvider;
        this.parentIdProvider = parentIdProvider;
        this.requestManagerProvider = requestManagerProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.contextProvider = contextProvider;
    }

    public static ProgressRetainedLoaderFactory create(Provider<AppPart> userIdProvider, Provider<String> parentIdProvider, Provider<Moshi> requestManagerProvider, Provider<KeyedCrypto> dataStoreProvider, Provider<Context> contextProvider) {
        return new ProgressRetainedLoaderFactory(userIdProvider, parentIdProvider, requestManagerProvider, dataStoreProvider, contextProvider);
    }

    @Override
    public ProgressRetainedLoader get() {
        // Every get queries each provider once, in constructor argument order, and returns a new
        // loader; the factory holds no instance between calls.
        return new ProgressRetainedLoader(userIdProvider.get(), parentIdProvider.get(), requestManagerProvider.get(), dataStoreProvider.get(), contextProvider.get());
    }
}
