/*
 * Produces the Retrofit instance by resolving a base URL, an OkHttp client and a Moshi instance
 * and passing them to NetworkModule.provideRetrofit; the static method runs the same steps without
 * a factory instance.
 */
package city.drill.app.data.api;

import g.c.c;
import g.c.e_2;

import k.a.a;

import retrofit2.Retrofit;

public final class RetrofitFactory implements c<Retrofit> {
  private final NetworkModule module;

  private final a<okhttp3.HttpUrl> baseUrlProvider;

  private final a<okhttp3.OkHttpClient> clientProvider;

  /**
   * Yields the Moshi instance, which provideRetrofit wraps in a MoshiConverterFactory.
   */
  private final a<com.squareup.moshi.Moshi> converterProvider;

  public RetrofitFactory(
      NetworkModule module,
      a<okhttp3.HttpUrl> baseUrlProvider,
      a<okhttp3.OkHttpClient> clientProvider,
      a<com.squareup.moshi.Moshi> converterProvider) {  
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  public static RetrofitFactory create(
      NetworkModule module,
      a<okhttp3.HttpUrl> baseUrlProvider,
      a<okhttp3.OkHttpClient> clientProvider,
      a<com.squareup.moshi.Moshi> converterProvider) {
    return new RetrofitFactory(module, baseUrlProvider, clientProvider, converterProvider);
  }

  @Override
  public Retrofit get() {
    // All three inputs are resolved on every call and nothing is cached here, so each get() builds
    // a new Retrofit.
    return provideRetrofit(module, baseUrlProvider.get(), clientProvider.get(), converterProvider.get());
  }

  public static Retrofit provideRetrofit(
      NetworkModule instance,
      okhttp3.HttpUrl baseUrl,
      okhttp3.OkHttpClient okHttpClient,
      com.squareup.moshi.Moshi moshi) {
    Retrofit result = instance.provideRetrofit(baseUrl, okHttpClient, moshi);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
