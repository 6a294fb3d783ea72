/*
 * Produces the WatchPaymentApiService binding by passing the Retrofit instance from its provider
 * into WatchPaymentApiModule.provideWatchPaymentApi. Retrofit is only requested inside get(), so
 * building this factory does not create it. This factory keeps no instance, so every get() goes
 * back to the module.
 */
package city.drill.app.watch.payment.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WatchPaymentApiFactory implements Factory<WatchPaymentApiService> {
    private final WatchPaymentApiModule module;
    private final Provider<Retrofit> retrofitProvider;

    public WatchPaymentApiFactory(WatchPaymentApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static WatchPaymentApiFactory create(WatchPaymentApiModule module, Provider<Retrofit> retrofitProvider) {
        return new WatchPaymentApiFactory(module, retrofitProvider);
    }

    public static WatchPaymentApiService provideWatchPaymentApi(WatchPaymentApiModule module, Retrofit retrofit) {
        // A null service from the module makes checkNotNull throw a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideWatchPaymentApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WatchPaymentApiService get() {
        return provideWatchPaymentApi(this.module, this.retrofitProvider.get());
    }
}
