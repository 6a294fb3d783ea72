/*
 * Hands out the ApiService taken from providerProvider typed as Object, the element type of the
 * Set<Object> that NetworkModule.provideServiceElementSet registers.
 */
package city.drill.app.data.api;

import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ApiServiceElementFactory implements c<Object> {
  private final a<ApiService> providerProvider;

  public ApiServiceElementFactory(a<ApiService> providerProvider) {  
    this.providerProvider = providerProvider;
  }

  public static ApiServiceElementFactory create(a<ApiService> providerProvider) {
    return new ApiServiceElementFactory(providerProvider);
  }

  @Override
  public Object get() {
    ApiService service = providerProvider.get();
    checkApiService(service);
    return service;
  }

  public static Object checkApiService(ApiService proxyInstance) {
    // asCombinedElement returns its argument unchanged, so its result is dropped and the same
    // proxy is checked and returned.
    NetworkModule.asCombinedElement(proxyInstance);
    e_2.c(proxyInstance, "Cannot return null from a non-@Nullable @Provides method");
    return proxyInstance;
  }
}
