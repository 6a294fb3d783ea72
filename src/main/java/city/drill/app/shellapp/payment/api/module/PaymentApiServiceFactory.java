/*
 * Supplies the payment API service as an Object for injection. get takes a service from the
 * provider and runs it through PaymentApiModule's provide method, which adds a null check, then
 * returns it.
 */
package city.drill.app.shellapp.payment.api.module;

import city.drill.app.shell.payment.main.data.api.ShellPaymentApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentApiServiceFactory implements Factory<Object> {
    private final Provider<ShellPaymentApiService> serviceProvider;

    public PaymentApiServiceFactory(Provider<ShellPaymentApiService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static PaymentApiServiceFactory create(Provider<ShellPaymentApiService> serviceProvider) {
        return new PaymentApiServiceFactory(serviceProvider);
    }

    public static Object proxyProvidePaymentApiService(ShellPaymentApiService shellPaymentApiService) {
        Object providePaymentApiService = PaymentApiModule.providePaymentApiService(shellPaymentApiService);
        Preconditions.checkNotNull(providePaymentApiService, "Cannot return null from a non-@Nullable @Provides method");
        return providePaymentApiService;
    }

    @Override
    public Object get() {
        ShellPaymentApiService shellPaymentApiService = this.serviceProvider.get();
        // This call is kept only for its null check, and its result is dropped. The module returns
        // its argument unchanged, so the value returned next is the same object that passed the
        // check.
        proxyProvidePaymentApiService(shellPaymentApiService);
        return shellPaymentApiService;
    }
}
