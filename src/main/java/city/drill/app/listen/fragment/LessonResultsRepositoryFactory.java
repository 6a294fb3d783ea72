/*
 * Builds a LessonResultsRepository from four injected inputs, calling get() on each one only when
 * the factory's own get() runs.
 */
package city.drill.app.listen.fragment;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonResultsRepositoryFactory implements c<LessonResultsRepository> {
  private final a<ApiRegistry> apiRegistry;

  private final a<Moshi> converter;

  private final a<KeyedCrypto> keyedCrypto;

  private final a<Context> context;

  public LessonResultsRepositoryFactory(a<ApiRegistry> apiRegistry, a<Moshi> converter,
      a<KeyedCrypto> keyedCrypto, a<Context> context) {
    this.apiRegistry = apiRegistry;
    this.converter = converter;
    this.keyedCrypto = keyedCrypto;
    this.context = context;
  }

  @Override
  public LessonResultsRepository get() {
    // Constructs a new repository on every call; this class caches nothing.
    return new LessonResultsRepository(apiRegistry.get(), converter.get(), keyedCrypto.get(), context.get());
  }

  /**
   * Static equivalent of the constructor, taking the same four inputs in the same order.
   */
  public static LessonResultsRepositoryFactory create(a<ApiRegistry> apiRegistry, a<Moshi> converter,
      a<KeyedCrypto> keyedCrypto, a<Context> context) {
    return new LessonResultsRepositoryFactory(apiRegistry, converter, keyedCrypto, context);
  }
}
