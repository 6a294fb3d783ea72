/*
 * Dagger factory that builds a RegistrationManager from four providers, resolving each one and
 * constructing a new manager on every get().
 */
package city.drill.app.watch.registration;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RegistrationFactory implements Factory<RegistrationManager> {
    private final Provider<ApiRegistry> sessionProvider;
    private final Provider<Moshi> clientProvider;
    /**
     * Despite the name, this provider supplies KeyedCrypto, and clientProvider supplies Moshi.
     */
    private final Provider<KeyedCrypto> schedulerProvider;
    private final Provider<Context> contextProvider;

    public RegistrationFactory(Provider<ApiRegistry> sessionProvider, Provider<Moshi> clientProvider, Provider<KeyedCrypto> schedulerProvider, Provider<Context> contextProvider) {
        this.sessionProvider = sessionProvider;
        this.clientProvider = clientProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static twin of the constructor for generated component code; it takes the providers in the
     * same order.
     */
    public static RegistrationFactory create(Provider<ApiRegistry> sessionProvider, Provider<Moshi> clientProvider, Provider<KeyedCrypto> schedulerProvider, Provider<Context> contextProvider) {
        return new RegistrationFactory(sessionProvider, clientProvider, schedulerProvider, contextProvider);
    }

    @Override
    public RegistrationManager get() {
        // The argument order follows the RegistrationManager constructor: registry, Moshi, crypto,
        // context.
        return new RegistrationManager(sessionProvider.get(), clientProvider.get(),
                schedulerProvider.get(), contextProvider.get());
    }
}
