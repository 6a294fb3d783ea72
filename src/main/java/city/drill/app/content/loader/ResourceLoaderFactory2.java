/*
 * Builds TextResourceLoader instances from three held supplier objects, reading each one's current
 * value on every get().
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ResourceLoaderFactory2 implements c<TextResourceLoader> {
  private final a<Moshi> appProvider;
  private final a<KeyedCrypto> utilProvider;
  private final a<Context> contextProvider;

  public ResourceLoaderFactory2(a<Moshi> appProvider, a<KeyedCrypto> utilProvider,
      a<Context> contextProvider) {
    this.appProvider = appProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextResourceLoader get() {
    // Every call constructs a new loader with the values in constructor order: Moshi, KeyedCrypto,
    // then Context.
    return new TextResourceLoader(appProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static ResourceLoaderFactory2 create(a<Moshi> appProvider,
      a<KeyedCrypto> utilProvider, a<Context> contextProvider) {
    return new ResourceLoaderFactory2(appProvider, utilProvider, contextProvider);
  }
}
