/*
 * Builds a MediaRepository by calling get() on each of its four stored objects and passing the
 * results to the constructor in that same order.
 */
package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.features.watch.media.di.presenter.RetainedMediaPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class MediaRepositoryFactory implements c<MediaRepository> {
  private final a<RetainedMediaPresenter> mediaSourceProvider;
  private final a<Moshi> moshiProvider;
  private final a<KeyedCrypto> cryptoProvider;
  private final a<Context> contextProvider;

  public MediaRepositoryFactory(a<RetainedMediaPresenter> mediaSourceProvider, a<Moshi> moshiProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    this.mediaSourceProvider = mediaSourceProvider;
    this.moshiProvider = moshiProvider;
    this.cryptoProvider = cryptoProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same as calling the constructor directly with the four arguments.
   */
  public static MediaRepositoryFactory create(a<RetainedMediaPresenter> mediaSourceProvider, a<Moshi> moshiProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    return new MediaRepositoryFactory(mediaSourceProvider, moshiProvider, cryptoProvider, contextProvider);
  }

  @Override
  public MediaRepository get() {
    // Each call constructs a new MediaRepository; this class keeps no instance of its own.
    return new MediaRepository(mediaSourceProvider.get(), moshiProvider.get(), cryptoProvider.get(), contextProvider.get());
  }
}
