/*
 * Builds a SaveMediaListTask from the results of get() on its three stored objects, passed in the
 * constructor's order.
 */
package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class SaveMediaListTaskFactory implements c<SaveMediaListTask> {
  private final a<Moshi> moshiProvider;
  private final a<KeyedCrypto> cryptoProvider;
  private final a<Context> contextProvider;

  public SaveMediaListTaskFactory(a<Moshi> moshiProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    this.moshiProvider = moshiProvider;
    this.cryptoProvider = cryptoProvider;
    this.contextProvider = contextProvider;
  }

  public static SaveMediaListTaskFactory create(a<Moshi> moshiProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    return new SaveMediaListTaskFactory(moshiProvider, cryptoProvider, contextProvider);
  }

  @Override
  public SaveMediaListTask get() {
    // Each call constructs a new SaveMediaListTask; this class keeps no instance of its own.
    return new SaveMediaListTask(moshiProvider.get(), cryptoProvider.get(), contextProvider.get());
  }
}
