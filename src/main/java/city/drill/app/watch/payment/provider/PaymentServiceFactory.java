/*
 * Dagger factory that exposes the watch payment API service as a plain Object, passing each
 * instance from the provider through WatchPaymentModule and a null check.
 */
package city.drill.app.watch.payment.provider;

import city.drill.app.watch.payment.main.data.api.WatchPaymentApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentServiceFactory implements Factory<Object> {
    private final Provider<WatchPaymentApiService> serviceProvider;

    public PaymentServiceFactory(Provider<WatchPaymentApiService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static PaymentServiceFactory create(Provider<WatchPaymentApiService> serviceProvider) {
        return new PaymentServiceFactory(serviceProvider);
    }

    public static Object provideNonNullService(WatchPaymentApiService service) {
        // Dagger's checkNotNull throws a NullPointerException with this message if the module
        // returns null.
        return Preconditions.checkNotNull(WatchPaymentModule.providePaymentService(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provideNonNullService(serviceProvider.get());
    }
}
