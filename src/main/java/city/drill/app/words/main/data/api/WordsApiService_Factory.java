/*
 * Factory that yields a WordsApiService on each get() by pulling a Retrofit from retrofitProvider
 * and passing it to the module's provideWordsApiService. It keeps no cached instance itself.
 * create is the static entry point, and proxyProvideWordsApiService performs the module call and
 * its check for get().
 */
package city.drill.app.words.main.data.api;

import g.c.c;
import g.c.e_2;

import k.a.a;

import retrofit2.Retrofit;

public final class WordsApiService_Factory implements c<WordsApiService> {
  private final WordsApiModule module;

  private final a<Retrofit> retrofitProvider;

  public WordsApiService_Factory(WordsApiModule module, a<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WordsApiService get() {
    // Retrofit is fetched from the provider at call time, not at construction, so each call uses
    // whatever instance the provider returns then.
    return proxyProvideWordsApiService(module, retrofitProvider.get());
  }

  public static WordsApiService_Factory create(WordsApiModule module,
      a<Retrofit> retrofitProvider) {
    return new WordsApiService_Factory(module, retrofitProvider);
  }

  public static WordsApiService proxyProvideWordsApiService(WordsApiModule instance,
      Retrofit retrofit) {
    WordsApiService service = instance.provideWordsApiService(retrofit);
    e_2.c(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
