/*
 * Creates a new AnalyticsStore on each get() call and reads all three providers at that moment, so
 * no instance is cached here. The first provider supplies the Moshi instance, the second the
 * KeyedCrypto and the third the Context.
 */
package city.drill.app.analytics.store;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class AnalyticsStoreFactory implements c<AnalyticsStore> {
  private final a<Moshi> executorProvider;

  private final a<KeyedCrypto> settingsProvider;

  private final a<Context> contextProvider;

  public AnalyticsStoreFactory(a<Moshi> executorProvider,
                               a<KeyedCrypto> settingsProvider,
                               a<Context> contextProvider) {
    this.executorProvider = executorProvider;
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static creator that does the same as the constructor.
   */
  public static AnalyticsStoreFactory create(a<Moshi> executorProvider,
                                             a<KeyedCrypto> settingsProvider,
                                             a<Context> contextProvider) {
    return new AnalyticsStoreFactory(executorProvider, settingsProvider, contextProvider);
  }

  @Override
  public AnalyticsStore get() {
    // Argument order matches the AnalyticsStore constructor: Moshi, KeyedCrypto, then Context.
    return new AnalyticsStore(executorProvider.get(), settingsProvider.get(), contextProvider.get());
  }
}
