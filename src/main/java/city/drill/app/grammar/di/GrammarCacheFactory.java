/*
 * Builds the grammar part's AppPartRegistry.Descriptor on each get(). It reads RxSharedPreferences
 * and Moshi from its two stored k.a.a fields and passes them to GrammarModule.provideGrammarCache.
 * The result then goes through e_2.c with a message about null returns.
 */
package city.drill.app.grammar.di;

import city.drill.app.part.AppPartRegistry;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

import g.c.c;
import g.c.e_2;

public final class GrammarCacheFactory implements c<AppPartRegistry.Descriptor> {
  @Override
  public AppPartRegistry.Descriptor get() {
    return provideGrammarCache(instanceProvider.get(), moshiProvider.get());
  }

  /**
   * Can be used without a factory instance when the two values are passed in directly.
   */
  public static AppPartRegistry.Descriptor provideGrammarCache(RxSharedPreferences instance,
      Moshi moshi) {
    return e_2.c(GrammarModule.provideGrammarCache(instance, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final k.a.a<RxSharedPreferences> instanceProvider;

  private final k.a.a<Moshi> moshiProvider;

  public GrammarCacheFactory(k.a.a<RxSharedPreferences> instanceProvider,
      k.a.a<Moshi> moshiProvider) {
    this.instanceProvider = instanceProvider;
    this.moshiProvider = moshiProvider;
  }
}
