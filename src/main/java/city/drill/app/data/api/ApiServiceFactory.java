/*
 * Produces ApiService by taking a Retrofit from retrofitProvider and passing it to
 * ApiModule.provideApiService; the static method runs the same steps without a factory instance.
 */
package city.drill.app.data.api;

import g.c.c;
import g.c.e_2;

import k.a.a;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements c<ApiService> {
  private final ApiModule module;

  private final a<Retrofit> retrofitProvider;

  public ApiServiceFactory(ApiModule module, a<Retrofit> retrofitProvider) {  
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ApiServiceFactory create(ApiModule module, a<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  @Override
  public ApiService get() {
    // Nothing is cached here, so each get() asks retrofitProvider again and creates a fresh
    // Retrofit proxy.
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiService provideApiService(ApiModule instance, Retrofit retrofit) {
    ApiService result = instance.provideApiService(retrofit);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
