/*
 * Produces the application's OkHttp client by resolving a base client, an AuthInterceptor and an
 * ApiVersionInterceptor and handing them to ApiModule.provideOkHttpClient, which returns a new
 * client with those interceptors added.
 */
package city.drill.app.data.api;

import city.drill.app.data.api.auth.AuthInterceptor;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class OkHttpClientFactory implements c<okhttp3.OkHttpClient> {
  private final ApiModule module;

  /**
   * Yields the client that gets extended; the one returned by get() is a different instance built
   * from it.
   */
  private final a<okhttp3.OkHttpClient> clientProvider;

  private final a<AuthInterceptor> interceptorProvider;

  private final a<ApiVersionInterceptor> apiVersionProvider;

  public OkHttpClientFactory(ApiModule module,
      a<okhttp3.OkHttpClient> clientProvider,
      a<AuthInterceptor> interceptorProvider,
      a<ApiVersionInterceptor> apiVersionProvider) {  
    this.module = module;
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
    this.apiVersionProvider = apiVersionProvider;
  }

  public static OkHttpClientFactory create(ApiModule module,
      a<okhttp3.OkHttpClient> clientProvider,
      a<AuthInterceptor> interceptorProvider,
      a<ApiVersionInterceptor> apiVersionProvider) {
    return new OkHttpClientFactory(module, clientProvider, interceptorProvider, apiVersionProvider);
  }

  @Override
  public okhttp3.OkHttpClient get() {
    // All three inputs are resolved anew on every call and nothing is cached here, so each call
    // builds another client.
    return provideOkHttpClient(module, clientProvider.get(), interceptorProvider.get(), apiVersionProvider.get());
  }

  public static okhttp3.OkHttpClient provideOkHttpClient(
      ApiModule instance,
      okhttp3.OkHttpClient okHttpClient,
      AuthInterceptor authInterceptor,
      ApiVersionInterceptor versionInterceptor) {
    okhttp3.OkHttpClient result = instance.provideOkHttpClient(okHttpClient, authInterceptor, versionInterceptor);
    // The result goes to e_2.c with the null-return message before it is returned.
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
