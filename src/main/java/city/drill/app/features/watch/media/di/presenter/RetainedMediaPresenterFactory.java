/*
 * Builds a RetainedMediaPresenter from five providers, resolving each one when get() is called, so
 * every call yields a new presenter. The fields router and dataCache hold the ApiRegistry and
 * KeyedCrypto providers. create() is only a static route to the constructor and takes the same
 * argument order.
 */
package city.drill.app.features.watch.media.di.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RetainedMediaPresenterFactory implements Factory<RetainedMediaPresenter> {
  private final Provider<Preference<IdentifiedLessonSettings>> activeMedia;

  private final Provider<ApiRegistry> router;

  private final Provider<Moshi> converter;

  private final Provider<KeyedCrypto> dataCache;

  private final Provider<Context> context;

  public RetainedMediaPresenterFactory(
      Provider<Preference<IdentifiedLessonSettings>> activeMedia,
      Provider<ApiRegistry> router,
      Provider<Moshi> converter,
      Provider<KeyedCrypto> dataCache,
      Provider<Context> context) {
    this.activeMedia = activeMedia;
    this.router = router;
    this.converter = converter;
    this.dataCache = dataCache;
    this.context = context;
  }

  @Override
  public RetainedMediaPresenter get() {
    // Providers are read in constructor order: active media preference, API registry, Moshi,
    // crypto, then context; get() adds no caching of its own.
    return new RetainedMediaPresenter(activeMedia.get(), router.get(), converter.get(), dataCache.get(), context.get());
  }

  public static RetainedMediaPresenterFactory create(
      Provider<Preference<IdentifiedLessonSettings>> activeMedia, Provider<ApiRegistry> router,
      Provider<Moshi> converter, Provider<KeyedCrypto> dataCache,
      Provider<Context> context) {
    return new RetainedMediaPresenterFactory(activeMedia, router, converter, dataCache, context);
  }
}
