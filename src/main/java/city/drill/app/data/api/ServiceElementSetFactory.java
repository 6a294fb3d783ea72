/*
 * Produces the ApiRegistry by resolving the object set from setProvider and passing it to
 * NetworkModule.provideServiceElementSet, which registers each item; the result then goes to e_2.c
 * with the null-return message.
 */
package city.drill.app.data.api;

import city.drill.app.api.ApiRegistry;

import g.c.c;
import g.c.e_2;

import java.util.Set;

import k.a.a;

public final class ServiceElementSetFactory implements c<ApiRegistry> {
  private final NetworkModule module;

  private final a<Set<Object>> setProvider;

  public ServiceElementSetFactory(NetworkModule module, a<Set<Object>> setProvider) {  
    this.module = module;
    this.setProvider = setProvider;
  }

  public static ServiceElementSetFactory create(NetworkModule module, a<Set<Object>> setProvider) {
    return new ServiceElementSetFactory(module, setProvider);
  }

  @Override
  public ApiRegistry get() {
    // Each call resolves the set again and builds a new registry.
    return provideServiceElementSet(module, setProvider.get());
  }

  public static ApiRegistry provideServiceElementSet(
      NetworkModule instance, Set<Object> items) {
    ApiRegistry result = instance.provideServiceElementSet(items);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
