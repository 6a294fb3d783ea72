/*
 * Has no provider fields: get() only calls AppModule.provideMoshiAdapters, so each call yields a
 * new HashSet of the same static factory fields.
 */
package city.drill.app.provider;

import g.c.c;
import g.c.e_2;

import java.util.Set;

public final class ProvideMoshiAdaptersFactory implements c<Set<com.squareup.moshi.JsonAdapter.Factory>> {
  private final AppModule module;

  public ProvideMoshiAdaptersFactory(AppModule module) {
    this.module = module;
  }

  public static ProvideMoshiAdaptersFactory create(AppModule module) {
    return new ProvideMoshiAdaptersFactory(module);
  }

  public static Set<com.squareup.moshi.JsonAdapter.Factory> provideMoshiAdapters(AppModule instance) {
    Set<com.squareup.moshi.JsonAdapter.Factory> result = instance.provideMoshiAdapters();
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Set<com.squareup.moshi.JsonAdapter.Factory> get() {
    return provideMoshiAdapters(module);
  }
}
