package city.drill.app.provider;

import g.c.c;
import g.c.e_2;

import java.util.Set;

import k.a.a;

/**
 * Factory for the Moshi instance, fed by the adapter factory set and the adapter object set.
 */
public final class ProvideMoshiFactory implements c<f.g.a.y> {
  private final AppModule module;

  private final a<Set<f.g.a.j_2.e_2>> adapterSetProvider;

  private final a<Set<Object>> objectSetProvider;

  public ProvideMoshiFactory(AppModule module, a<Set<f.g.a.j_2.e_2>> adapterSetProvider,
      a<Set<Object>> objectSetProvider) {
    this.module = module;
    this.adapterSetProvider = adapterSetProvider;
    this.objectSetProvider = objectSetProvider;
  }

  public static ProvideMoshiFactory create(AppModule module,
      a<Set<f.g.a.j_2.e_2>> adapterSetProvider, a<Set<Object>> objectSetProvider) {
    return new ProvideMoshiFactory(module, adapterSetProvider, objectSetProvider);
  }

  public static f.g.a.y provideMoshi(AppModule instance,
      Set<f.g.a.j_2.e_2> adapterSetProvider, Set<Object> objectSetProvider) {
    f.g.a.y result = instance.provideMoshi(adapterSetProvider, objectSetProvider);
    // A null Moshi from the module fails here with the given message.
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public f.g.a.y get() {
    // Both sets are fetched from their providers before delegating, so the module sees fresh sets
    // on each call.
    return provideMoshi(module, adapterSetProvider.get(), objectSetProvider.get());
  }
}
