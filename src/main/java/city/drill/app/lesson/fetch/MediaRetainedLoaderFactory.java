/*
 * Creates MediaRetainedLoader instances from five held dependency sources. Each get call reads
 * every source once and builds a new loader, and the static create method only wraps the
 * constructor.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class MediaRetainedLoaderFactory implements c<MediaRetainedLoader> {
  private final a<AppPart> settingsProvider;

  private final a<ApiRegistry> repositoryProvider;

  private final a<Moshi> pictureProvider;

  private final a<KeyedCrypto> schedulersProvider;

  private final a<Context> contextProvider;

  public MediaRetainedLoaderFactory(a<AppPart> settingsProvider,
      a<ApiRegistry> repositoryProvider, a<Moshi> pictureProvider,
      a<KeyedCrypto> schedulersProvider, a<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.pictureProvider = pictureProvider;
    this.schedulersProvider = schedulersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaRetainedLoader get() {
    // Argument order matches the MediaRetainedLoader constructor: settings, repository, Moshi,
    // crypto, context. Unlike the other lesson loaders, no theme loader is passed.
    return new MediaRetainedLoader(settingsProvider.get(), repositoryProvider.get(), pictureProvider.get(), schedulersProvider.get(), contextProvider.get());
  }

  public static MediaRetainedLoaderFactory create(a<AppPart> settingsProvider,
      a<ApiRegistry> repositoryProvider, a<Moshi> pictureProvider,
      a<KeyedCrypto> schedulersProvider, a<Context> contextProvider) {
    return new MediaRetainedLoaderFactory(settingsProvider, repositoryProvider, pictureProvider, schedulersProvider, contextProvider);
  }
}
