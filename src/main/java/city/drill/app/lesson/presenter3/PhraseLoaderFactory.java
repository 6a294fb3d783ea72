/*
 * Supplies PhraseLoader instances for injection, built from four held dependency sources that are
 * read only when get() runs, never at construction.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

/**
 * Creates a new PhraseLoader on every get(); the argument order matches the constructor: registry,
 * Moshi, crypto, context.
 */
public final class PhraseLoaderFactory implements c<PhraseLoader> {
  private final a<ApiRegistry> componentProvider;

  /**
   * utilProvider holds the Moshi source and utilProviderTwo the KeyedCrypto source, despite the
   * shared name.
   */
  private final a<Moshi> utilProvider;
  private final a<KeyedCrypto> utilProviderTwo;
  private final a<Context> contextProvider;

  public PhraseLoaderFactory(a<ApiRegistry> componentProvider,
      a<Moshi> utilProvider,
      a<KeyedCrypto> utilProviderTwo,
      a<Context> contextProvider) {

    this.componentProvider = componentProvider;

    this.utilProvider = utilProvider;
    this.utilProviderTwo = utilProviderTwo;
    this.contextProvider = contextProvider;
  }

  /**
   * Only forwards its four arguments to the constructor, unchanged and in the same order.
   */
  public static PhraseLoaderFactory create(
      a<ApiRegistry> componentProvider,
      a<Moshi> utilProvider,
      a<KeyedCrypto> utilProviderTwo,
      a<Context> contextProvider
  ) {
    return new PhraseLoaderFactory(componentProvider,
        utilProvider,
        utilProviderTwo,
        contextProvider);
  }

  /**
   * The factory keeps no PhraseLoader, so two get() calls return two loaders, each with its own
   * pair of subscriptions.
   */
  @Override public PhraseLoader get() {
    return new PhraseLoader(
        componentProvider.get(),
        utilProvider.get(),
        utilProviderTwo.get(),
        contextProvider.get()
        );
  }
}
