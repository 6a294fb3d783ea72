/*
 * Builds a new ShellRegistrationRepository on every get from four providers: the API registry,
 * Moshi, crypto and the application context.
 */
package city.drill.app.shellapp.registration.data.api.repository;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ShellRegistrationRepositoryFactory implements Factory<ShellRegistrationRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<KeyedCrypto> cryptoProvider;
    private final Provider<Moshi> schedulerProvider;
    private final Provider<ApiRegistry> serviceProvider;

    /**
     * Arguments arrive in the repository's constructor order, which differs from the alphabetical
     * order of the fields. Keep create and this constructor aligned when adding a dependency.
     */
    public ShellRegistrationRepositoryFactory(Provider<ApiRegistry> serviceProvider, Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> cryptoProvider, Provider<Context> contextProvider) {
        this.serviceProvider = serviceProvider;
        this.schedulerProvider = schedulerProvider;
        this.cryptoProvider = cryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static ShellRegistrationRepositoryFactory create(Provider<ApiRegistry> serviceProvider, Provider<Moshi> schedulerProvider, Provider<KeyedCrypto> cryptoProvider, Provider<Context> contextProvider) {
        return new ShellRegistrationRepositoryFactory(serviceProvider, schedulerProvider, cryptoProvider, contextProvider);
    }

    @Override
    public ShellRegistrationRepository get() {
        // Each provider is asked for one value per call, so repositories share state only if the
        // providers hand back shared objects.
        return new ShellRegistrationRepository(this.serviceProvider.get(), this.schedulerProvider.get(), this.cryptoProvider.get(), this.contextProvider.get());
    }
}
