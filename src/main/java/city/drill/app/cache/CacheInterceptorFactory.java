/*
 * Supplies a new CacheInterceptor on each get() call, reading the Context from the injected
 * provider at that moment rather than at construction; create() is a static shorthand for the
 * constructor.
 */
package city.drill.app.cache;

import android.content.Context;

import g.c.c;

public final class CacheInterceptorFactory implements c<CacheInterceptor> {
  private final k.a.a<Context> contextProvider;

  public CacheInterceptorFactory(k.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheInterceptor get() {
    return new CacheInterceptor(contextProvider.get());
  }

  public static CacheInterceptorFactory create(k.a.a<Context> contextProvider) {
    return new CacheInterceptorFactory(contextProvider);
  }
}
