/*
 * Supplies the grammar API service as a plain Object. Each get() pulls a GrammarApiService from
 * the stored k.a.a and hands it to provideGrammarApiService. That method routes the service
 * through GrammarModule and then through e_2.c, together with a message about null returns.
 */
package city.drill.app.grammar.di;

import city.drill.app.grammar.main.data.api.GrammarApiService;

import g.c.c;
import g.c.e_2;

public final class GrammarApiServiceFactory implements c<Object> {
  @Override
  public Object get() {
    return provideGrammarApiService(grammarApiServiceProvider.get());
  }

  public static GrammarApiServiceFactory create(
      k.a.a<GrammarApiService> grammarApiServiceProvider) {
    return new GrammarApiServiceFactory(grammarApiServiceProvider);
  }

  public static Object provideGrammarApiService(GrammarApiService grammarApiService) {
    return e_2.c(GrammarModule.provideGrammarApiService(grammarApiService), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final k.a.a<GrammarApiService> grammarApiServiceProvider;

  public GrammarApiServiceFactory(k.a.a<GrammarApiService> grammarApiServiceProvider) {
    this.grammarApiServiceProvider = grammarApiServiceProvider;
  }
}
