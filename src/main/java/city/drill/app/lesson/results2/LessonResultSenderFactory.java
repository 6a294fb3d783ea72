/*
 * Dagger factory that builds a new LessonResultSender on each get() from five providers. The field
 * names do not match what they supply: applicationIdProvider gives the AppPart,
 * lessonAnalyticsProvider the ApiRegistry and imageLoaderProvider the Moshi instance. Wire them by
 * type, not by name.
 */
package city.drill.app.lesson.results2;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class LessonResultSenderFactory implements Factory<LessonResultSender> {
  private final Provider<AppPart> applicationIdProvider;

  private final Provider<ApiRegistry> lessonAnalyticsProvider;

  private final Provider<Moshi> imageLoaderProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public LessonResultSenderFactory(Provider<AppPart> applicationIdProvider,
      Provider<ApiRegistry> lessonAnalyticsProvider,
      Provider<Moshi> imageLoaderProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.applicationIdProvider = applicationIdProvider;
    this.lessonAnalyticsProvider = lessonAnalyticsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LessonResultSender get() {
    // Every provider is queried on each call, and the values must follow the constructor order
    // AppPart, ApiRegistry, Moshi, KeyedCrypto, Context.
    return new LessonResultSender(applicationIdProvider.get(), lessonAnalyticsProvider.get(), imageLoaderProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static LessonResultSenderFactory create(Provider<AppPart> applicationIdProvider,
      Provider<ApiRegistry> lessonAnalyticsProvider,
      Provider<Moshi> imageLoaderProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    // Static creator that only wraps the providers; none of them is called until get().
    return new LessonResultSenderFactory(applicationIdProvider, lessonAnalyticsProvider, imageLoaderProvider, utilProvider, contextProvider);
  }
}
