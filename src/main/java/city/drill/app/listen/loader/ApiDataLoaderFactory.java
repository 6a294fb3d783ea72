/*
 * Builds an ApiDataLoader from five injected inputs, including the AppPart, calling get() on each
 * one only when the factory's own get() runs.
 */
package city.drill.app.listen.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ApiDataLoaderFactory implements c<ApiDataLoader> {
  private final a<AppPart> appPart;

  private final a<ApiRegistry> apiRegistry;

  private final a<Moshi> converter;

  private final a<KeyedCrypto> keyedCrypto;

  private final a<Context> context;

  /**
   * Stores the inputs without calling anything on them.
   */
  public ApiDataLoaderFactory(
      a<AppPart> appPart,
      a<ApiRegistry> apiRegistry,
      a<Moshi> converter,
      a<KeyedCrypto> keyedCrypto,
      a<Context> context) {
    this.appPart = appPart;
    this.apiRegistry = apiRegistry;
    this.converter = converter;
    this.keyedCrypto = keyedCrypto;
    this.context = context;
  }

  @Override
  public ApiDataLoader get() {
    // Builds a fresh loader on each call, with arguments in ApiDataLoader's constructor order,
    // appPart first.
    return new ApiDataLoader(appPart.get(), apiRegistry.get(), converter.get(), keyedCrypto.get(), context.get());
  }

  /**
   * Static equivalent of the constructor, with identical parameters in the same order.
   */
  public static ApiDataLoaderFactory create(
      a<AppPart> appPart,
      a<ApiRegistry> apiRegistry,
      a<Moshi> converter,
      a<KeyedCrypto> keyedCrypto,
      a<Context> context) {
    return new ApiDataLoaderFactory(appPart, apiRegistry, converter, keyedCrypto, context);
  }
}
