/*
 * Builds LearningUnitInfoLoader instances for Dagger from four providers. The providers are stored
 * at construction, and get() resolves each one again and returns a new loader on every call. The
 * loader class carries no scope annotation, so each injection gets a separate instance unless the
 * component binds it otherwise.
 */
package city.drill.app.unit.info;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LearningUnitInfoLoaderFactory implements Factory<LearningUnitInfoLoader> {
    private final Provider<ApiRegistry> sessionProvider;

    private final Provider<Moshi> retrofitProvider;

    private final Provider<KeyedCrypto> errorHandlerProvider;

    private final Provider<Context> contextProvider;

    public LearningUnitInfoLoaderFactory(Provider<ApiRegistry> sessionProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        this.sessionProvider = sessionProvider;
        this.retrofitProvider = retrofitProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.contextProvider = contextProvider;
    }

    public static LearningUnitInfoLoaderFactory create(Provider<ApiRegistry> sessionProvider, Provider<Moshi> retrofitProvider, Provider<KeyedCrypto> errorHandlerProvider, Provider<Context> contextProvider) {
        return new LearningUnitInfoLoaderFactory(sessionProvider, retrofitProvider, errorHandlerProvider, contextProvider);
    }

    @Override
    public LearningUnitInfoLoader get() {
        // Passes registry, Moshi, KeyedCrypto and Context in the loader's constructor order. All
        // four types differ, so a reordering is caught at compile time.
        return new LearningUnitInfoLoader(sessionProvider.get(), retrofitProvider.get(), errorHandlerProvider.get(), contextProvider.get());
    }
}
