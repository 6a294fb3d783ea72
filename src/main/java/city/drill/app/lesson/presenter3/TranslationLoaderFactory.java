/*
 * Builds a new TranslationLoader on each get() by reading the four injected sources and passing
 * their values to the TranslationLoader constructor in its order: registry, Moshi, crypto,
 * context.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class TranslationLoaderFactory implements c<TranslationLoader> {

  /**
   * Field names do not follow the held types: utilProvider holds Moshi and utilProviderTwo holds
   * KeyedCrypto, so match by type when editing.
   */
  private final a<ApiRegistry> appProviderField;
  private final a<Moshi> utilProvider;
  private final a<KeyedCrypto> utilProviderTwo;
  private final a<Context> contextProvider;

  public TranslationLoaderFactory(
      a<ApiRegistry> appProviderField,
      a<Moshi> utilProvider,
      a<KeyedCrypto> utilProviderTwo,
      a<Context> contextProvider) {

    this.appProviderField = appProviderField;
    this.utilProvider = utilProvider;
    this.utilProviderTwo = utilProviderTwo;
    this.contextProvider = contextProvider;
  }

  /**
   * Static creator that only forwards its arguments to the constructor.
   */
  public static TranslationLoaderFactory create(
      a<ApiRegistry> appProviderField,
      a<Moshi> utilProvider,
      a<KeyedCrypto> utilProviderTwo,
      a<Context> contextProvider
  ) {
    return new TranslationLoaderFactory(appProviderField,
        utilProvider,
        utilProviderTwo,
        contextProvider);
  }

  @Override public TranslationLoader get() {
    return new TranslationLoader(
        appProviderField.get(),
        utilProvider.get(),
        utilProviderTwo.get(),
        contextProvider.get()
        );
  }
}
