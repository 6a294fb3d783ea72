/*
 * Supplies the networking pieces of the API layer: the base URL read from ApiConfig, an HTTP
 * client derived from an injected one, and the ApiService proxy that Retrofit creates.
 */
package city.drill.app.data.api;

import city.drill.app.data.api.auth.AuthInterceptor;
import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public class ApiModule {

    @ApplicationScope
    okhttp3.HttpUrl provideBaseUrl() {
        return city.drill.app.data.api.client.config.ApiConfig.baseUrl();
    }

    @ApplicationScope
    okhttp3.OkHttpClient provideOkHttpClient(
            okhttp3.OkHttpClient okHttpClient, AuthInterceptor authInterceptor, ApiVersionInterceptor versionInterceptor) {
        // OkHttp runs application interceptors in the order added, so auth runs before version and
        // ipLookup; ApiConfig::ipLookup must fit the Interceptor signature.
        return NetworkModule.addInterceptors(okHttpClient, authInterceptor, versionInterceptor,
                city.drill.app.data.api.client.config.ApiConfig::ipLookup).build();
    }

    @ApplicationScope
    ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
