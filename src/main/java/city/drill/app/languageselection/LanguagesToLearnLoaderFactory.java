/*
 * Dagger factory for LanguagesToLearnLoader. It holds three providers, and each get call reads
 * them and constructs a new loader, which starts its own request subscription. Any reuse of one
 * loader within the retained fragment scope is up to the component that calls the factory.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LanguagesToLearnLoaderFactory implements Factory<LanguagesToLearnLoader> {
  private final Provider<Moshi> settingsProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public LanguagesToLearnLoaderFactory(Provider<Moshi> settingsProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanguagesToLearnLoader get() {
    // Provider values are read at call time in the order Moshi, crypto helper, context.
    return new LanguagesToLearnLoader(settingsProvider.get(), utilProvider.get(), contextProvider.get());
  }

  /**
   * Static form of the constructor that stores the providers without calling them.
   */
  public static LanguagesToLearnLoaderFactory create(Provider<Moshi> settingsProvider, Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    return new LanguagesToLearnLoaderFactory(settingsProvider, utilProvider, contextProvider);
  }
}
