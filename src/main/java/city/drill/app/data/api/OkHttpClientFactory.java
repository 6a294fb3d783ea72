package city.drill.app.data.api;

import city.drill.app.data.api.auth.AuthInterceptor;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Combines the base client with auth and version headers, in that order.
 */
public final class OkHttpClientFactory implements c<m.x> {
  private final ApiModule module;

  private final a<m.x> clientProvider;

  private final a<AuthInterceptor> interceptorProvider;

  private final a<ApiVersionInterceptor> apiVersionProvider;

  public OkHttpClientFactory(ApiModule module,
      a<m.x> clientProvider,
      a<AuthInterceptor> interceptorProvider,
      a<ApiVersionInterceptor> apiVersionProvider) {  
    this.module = module;
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
    this.apiVersionProvider = apiVersionProvider;
  }

  public static OkHttpClientFactory create(ApiModule module,
      a<m.x> clientProvider,
      a<AuthInterceptor> interceptorProvider,
      a<ApiVersionInterceptor> apiVersionProvider) {
    return new OkHttpClientFactory(module, clientProvider, interceptorProvider, apiVersionProvider);
  }

  @Override
  public m.x get() {
    return provideOkHttpClient(module, clientProvider.get(), interceptorProvider.get(), apiVersionProvider.get());
  }

  /**
   * The base client is not changed; the returned client is built separately with the interceptors
   * added.
   */
  public static m.x provideOkHttpClient(
      ApiModule instance,
      m.x okHttpClient,
      AuthInterceptor authInterceptor,
      ApiVersionInterceptor versionInterceptor) {
    m.x result = instance.provideOkHttpClient(okHttpClient, authInterceptor, versionInterceptor);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
