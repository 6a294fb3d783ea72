/*
 * Assembles the Moshi instance: get() fetches the JsonAdapter.Factory set and then the
 * adapter-object set from two provider fields and passes both to AppModule.provideMoshi. Nothing
 * is cached here, so each get() builds a new Moshi from whatever sets the providers return.
 */
package city.drill.app.provider;

import g.c.c;
import g.c.e_2;

import java.util.Set;

import k.a.a;

public final class ProvideMoshiFactory implements c<com.squareup.moshi.Moshi> {
  private final AppModule module;

  /**
   * Its factories are added before the adapter objects in provideMoshi, so they take precedence
   * for any type both could handle.
   */
  private final a<Set<com.squareup.moshi.JsonAdapter.Factory>> adapterSetProvider;

  private final a<Set<Object>> objectSetProvider;

  public ProvideMoshiFactory(AppModule module, a<Set<com.squareup.moshi.JsonAdapter.Factory>> adapterSetProvider,
      a<Set<Object>> objectSetProvider) {
    this.module = module;
    this.adapterSetProvider = adapterSetProvider;
    this.objectSetProvider = objectSetProvider;
  }

  public static ProvideMoshiFactory create(AppModule module,
      a<Set<com.squareup.moshi.JsonAdapter.Factory>> adapterSetProvider, a<Set<Object>> objectSetProvider) {
    return new ProvideMoshiFactory(module, adapterSetProvider, objectSetProvider);
  }

  public static com.squareup.moshi.Moshi provideMoshi(AppModule instance,
      Set<com.squareup.moshi.JsonAdapter.Factory> adapterSetProvider, Set<Object> objectSetProvider) {
    com.squareup.moshi.Moshi result = instance.provideMoshi(adapterSetProvider, objectSetProvider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public com.squareup.moshi.Moshi get() {
    return provideMoshi(module, adapterSetProvider.get(), objectSetProvider.get());
  }
}
