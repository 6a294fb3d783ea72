/*
 * Builds SendResultsPresenter instances for dependency injection. It holds one Provider for each
 * constructor argument, and on every get() it pulls one value from each and passes them, in
 * constructor order, to a new presenter. It caches nothing, so any reuse of presenters depends on
 * how the caller and the providers are scoped.
 */
package city.drill.app.write.send;

import android.content.Context;

import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class SendResultsPresenterFactory implements Factory<SendResultsPresenter> {
  /**
   * Supplies the loader for Course and TimedCourse lessons that the presenter passes on to its
   * parent.
   */
  private final Provider<LessonManagerLoader<Course, TimedCourse>> lessonLoaderProvider;

  /**
   * Supplies the sender for GlobalLessonResults.
   */
  private final Provider<ResultsSender<GlobalLessonResults>> resultsSenderProvider;

  private final Provider<ApiRegistry> apiRegistryProvider;

  private final Provider<Moshi> alternativesContainerProvider;

  private final Provider<KeyedCrypto> keyedCryptoProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Only stores the providers. No provider is called at construction.
   */
  public SendResultsPresenterFactory(
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonLoaderProvider,
      Provider<ResultsSender<GlobalLessonResults>> resultsSenderProvider,
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<Moshi> alternativesContainerProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> appContextProvider) {
    this.lessonLoaderProvider = lessonLoaderProvider;
    this.resultsSenderProvider = resultsSenderProvider;
    this.apiRegistryProvider = apiRegistryProvider;
    this.alternativesContainerProvider = alternativesContainerProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SendResultsPresenter get() {
    // The six slots all have different types, including the two generic ones, so a wrong order
    // fails to compile. Each call returns a new presenter from fresh provider values.
    return new SendResultsPresenter(
        lessonLoaderProvider.get(),
        resultsSenderProvider.get(),
        apiRegistryProvider.get(),
        alternativesContainerProvider.get(),
        keyedCryptoProvider.get(),
        appContextProvider.get());
  }

  /**
   * Static shorthand for the constructor, taking the same providers in the same order.
   */
  public static SendResultsPresenterFactory create(
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonLoaderProvider,
      Provider<ResultsSender<GlobalLessonResults>> resultsSenderProvider,
      Provider<ApiRegistry> apiRegistryProvider,
      Provider<Moshi> alternativesContainerProvider,
      Provider<KeyedCrypto> keyedCryptoProvider,
      Provider<Context> appContextProvider) {
    return new SendResultsPresenterFactory(
        lessonLoaderProvider,
        resultsSenderProvider,
        apiRegistryProvider,
        alternativesContainerProvider,
        keyedCryptoProvider,
        appContextProvider);
  }
}
