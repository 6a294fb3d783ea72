/*
 * Builds the app's OkHttpClient on demand. get() resolves the Application and the CacheInterceptor
 * from their providers. The static provideClient then calls ExternalModule.provideOkHttpClient
 * with both and returns the result after passing it, with a fixed message, through e_2.c. No
 * client is kept between calls, so each get() asks the module again, and the static method can be
 * called alone when both inputs are already at hand.
 */
package city.drill.app.provider;

import android.app.Application;

import city.drill.app.cache.CacheInterceptor;

import g.c.c;
import g.c.e_2;

import k.a.a;

import okhttp3.OkHttpClient;

/**
 * Factory for the OkHttpClient built by ExternalModule.provideOkHttpClient from the Application and the
 * CacheInterceptor, both fetched from their providers on every get().
 */
public final class ProvidesClientFactory implements c<OkHttpClient> {
  private final ExternalModule module;

  private final a<Application> applicationProvider;

  private final a<CacheInterceptor> interceptorProvider;

  public ProvidesClientFactory(ExternalModule module, a<Application> applicationProvider,
      a<CacheInterceptor> interceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the Application provider is always asked
    // before the interceptor provider.
    return provideClient(module, applicationProvider.get(), interceptorProvider.get());
  }

  public static ProvidesClientFactory create(ExternalModule module,
      a<Application> applicationProvider,
      a<CacheInterceptor> interceptorProvider) {
    return new ProvidesClientFactory(module, applicationProvider, interceptorProvider);
  }

  public static OkHttpClient provideClient(ExternalModule instance, Application application,
      CacheInterceptor interceptor) {
    return e_2.c(instance.provideOkHttpClient(application, interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
