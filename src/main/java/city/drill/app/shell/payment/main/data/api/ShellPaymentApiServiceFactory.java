/*
 * Injection factory for the payment API service. Each get call fetches Retrofit from its provider,
 * passes it to the module's provide method and rejects a null result.
 */
package city.drill.app.shell.payment.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShellPaymentApiServiceFactory implements Factory<ShellPaymentApiService> {
    private final ShellPaymentApiModule module;

    private final Provider<Retrofit> retrofitProvider;

    public ShellPaymentApiServiceFactory(ShellPaymentApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ShellPaymentApiServiceFactory create(ShellPaymentApiModule module, Provider<Retrofit> retrofitProvider) {
        return new ShellPaymentApiServiceFactory(module, retrofitProvider);
    }

    public static ShellPaymentApiService proxyProvideShellPaymentApiService(ShellPaymentApiModule instance, Retrofit retrofit) {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // so a null service never reaches an injection site.
        return Preconditions.checkNotNull(instance.provideShellPaymentApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ShellPaymentApiService get() {
        // The Retrofit provider is queried on every call and nothing is cached here, so any reuse
        // of the service depends on how this factory is wrapped.
        return proxyProvideShellPaymentApiService(this.module, this.retrofitProvider.get());
    }
}
