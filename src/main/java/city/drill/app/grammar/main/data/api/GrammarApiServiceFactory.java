/*
 * Produces GrammarApiService on demand. get() fetches a Retrofit instance from retrofitProvider
 * and delegates to the static provideGrammarApiService, which asks GrammarApiModule to build the
 * service before returning it.
 */
package city.drill.app.grammar.main.data.api;

import g.c.c;
import g.c.e_2;

import retrofit2.Retrofit;

public final class GrammarApiServiceFactory implements c<GrammarApiService> {
  private final GrammarApiModule module;

  private final k.a.a<Retrofit> retrofitProvider;

  public GrammarApiServiceFactory(GrammarApiModule module, k.a.a<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Nothing is cached here: each call takes a Retrofit from the provider and builds a new service.
   */
  @Override
  public GrammarApiService get() {
    return provideGrammarApiService(module, retrofitProvider.get());
  }

  public static GrammarApiServiceFactory create(GrammarApiModule module,
      k.a.a<Retrofit> retrofitProvider) {
    return new GrammarApiServiceFactory(module, retrofitProvider);
  }

  public static GrammarApiService provideGrammarApiService(GrammarApiModule instance,
      Retrofit retrofit) {
    GrammarApiService service = instance.provideGrammarApiService(retrofit);
    e_2.c(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
