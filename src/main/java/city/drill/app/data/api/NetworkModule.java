/*
 * Assembles the Retrofit instance from a base URL, an OkHttp client and a Moshi instance, helps
 * derive clients with extra interceptors, and gathers objects tagged @CombinedApiServiceElement
 * into an ApiRegistry.
 */
package city.drill.app.data.api;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;

import java.util.Set;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class NetworkModule {

    /**
     * HttpUrl.get throws on a malformed string, so a bad value here fails when this class is first
     * initialized.
     */
    public static final okhttp3.HttpUrl baseUrl = okhttp3.HttpUrl.get("https://api.learning-service.example/");

    @CombinedApiServiceElement
    static Object asCombinedElement(ApiService apiService) {
        return apiService;
    }

    @ApplicationScope
    ApiRegistry provideServiceElementSet(@CombinedApiServiceElement Set<Object> items) {
        ApiRegistry registry = new ApiRegistry();
        // Items are registered in the set's iteration order; an empty set yields an empty
        // registry.
        for (Object item : items) {
            registry.register(item);
        }
        return registry;
    }

    static okhttp3.OkHttpClient.Builder addInterceptors(okhttp3.OkHttpClient client, okhttp3.Interceptor... interceptors) {
        // newBuilder keeps the source client's settings, connection pool and dispatcher, and
        // leaves the source client unchanged; the builder is returned unbuilt so callers can add
        // more first.
        okhttp3.OkHttpClient.Builder builder = client.newBuilder();
        if (interceptors != null) {
            for (okhttp3.Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder;
    }

    @ApplicationScope
    Retrofit provideRetrofit(okhttp3.HttpUrl baseUrl, okhttp3.OkHttpClient okHttpClient, com.squareup.moshi.Moshi moshi) {
        // Retrofit rejects a base URL whose path does not end in a slash; it picks the first call
        // adapter factory that accepts a method's return type, RxJava 1 for Observable and RxJava
        // 2 for Single.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

}
