/*
 * Supplies WordsPaymentApiService by passing an injected Retrofit to
 * ApiServiceModule.provideWordsPaymentApiService. get() resolves Retrofit and calls the static
 * provideInstance, which throws a NullPointerException if the module returns null.
 */
package city.drill.app.lesson.payment.main.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<WordsPaymentApiService> {
    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiServiceFactory create(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    /**
     * The module builds the service with retrofit.create, so its relative endpoint paths resolve
     * against that Retrofit's base URL.
     */
    public static WordsPaymentApiService provideInstance(ApiServiceModule module, Retrofit retrofit) {
        WordsPaymentApiService instance = module.provideWordsPaymentApiService(retrofit);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public WordsPaymentApiService get() {
        return provideInstance(this.module, this.retrofitProvider.get());
    }
}
