/*
 * Builds VocabRetainedLoader objects for dependency injection from five providers; create is a
 * static equivalent of the constructor.
 */
package city.drill.app.reader.lesson.saver;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class VocabRetainedLoaderFactory implements Factory<VocabRetainedLoader> {
    private final Provider<AppPart> userIdProvider;
    private final Provider<String> parentIdProvider;
    /**
     * This provider and dataStoreProvider supply the Moshi and KeyedCrypto arguments respectively.
     */
    private final Provider<Moshi> requestManagerProvider;
    private final Provider<KeyedCrypto> dataStoreProvider;
    private final Provider<Context> contextProvider;

    public VocabRetainedLoaderFactory(Provider<AppPart> userIdProvider, Provider<String> parentIdProvider, Provider<Moshi> requestManagerProvider, Provider<KeyedCrypto> dataStoreProvider, Provider<Context> contextProvider) {
        this.userIdProvider = userIdProvider;
        this.parentIdProvider = parentIdProvider;
        this.requestManagerProvider = requestManagerProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.contextProvider = contextProvider;
    }

    public static VocabRetainedLoaderFactory create(Provider<AppPart> userIdProvider, Provider<String> parentIdProvider, Provider<Moshi> requestManagerProvider, Provider<KeyedCrypto> dataStoreProvider, Provider<Context> contextProvider) {
        return new VocabRetainedLoaderFactory(userIdProvider, parentIdProvider, requestManagerProvider, dataStoreProvider, contextProvider);
    }

    @Override
    public VocabRetainedLoader get() {
        // Each get queries every provider once, in argument order, and returns a new loader;
        // nothing is cached between calls.
        return new VocabRetainedLoader(userIdProvider.get(), parentIdProvider.get(), requestManagerProvider.get(), dataStoreProvider.get(), contextProvider.get());
    }
}
