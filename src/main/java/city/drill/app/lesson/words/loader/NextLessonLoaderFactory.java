/*
 * Dagger Factory that builds a NextLessonLoader from eight providers. The constructor and create
 * only store the providers; each get() call resolves every provider at that moment and constructs
 * a new loader, so how long each dependency lives is decided by the providers, not here.
 */
package city.drill.app.lesson.words.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.loader.ContentLoader;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Holds one provider per NextLessonLoader constructor parameter, in the same order as that
 * constructor.
 */
public final class NextLessonLoaderFactory implements Factory<NextLessonLoader> {
  private final Provider<AppPart> configProvider;

  private final Provider<ContentLoader> repositoryProvider;

  private final Provider<LessonManagerLoader<Course, TimedCourse>> lessonRequestProvider;

  private final Provider<LessonSaver<TimedCourse>> lessonSaverProvider;

  private final Provider<ApiRegistry> cacheProvider;

  private final Provider<Moshi> preferencesProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get().
   */
  public NextLessonLoaderFactory(
      Provider<AppPart> configProvider,
      Provider<ContentLoader> repositoryProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonRequestProvider,
      Provider<LessonSaver<TimedCourse>> lessonSaverProvider,
      Provider<ApiRegistry> cacheProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
    this.lessonRequestProvider = lessonRequestProvider;
    this.lessonSaverProvider = lessonSaverProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NextLessonLoader get() {
    // Argument order must match the NextLessonLoader constructor; repositoryProvider feeds the
    // ContentLoader that BaseWordsLessonLoader keeps for file downloads.
    return new NextLessonLoader(
        configProvider.get(),
        repositoryProvider.get(),
        lessonRequestProvider.get(),
        lessonSaverProvider.get(),
        cacheProvider.get(),
        preferencesProvider.get(),
        utilProvider.get(),
        contextProvider.get());
  }

  /**
   * Static entry equivalent to the constructor, taking the providers in the same order.
   */
  public static NextLessonLoaderFactory create(
      Provider<AppPart> configProvider,
      Provider<ContentLoader> repositoryProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonRequestProvider,
      Provider<LessonSaver<TimedCourse>> lessonSaverProvider,
      Provider<ApiRegistry> cacheProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    return new NextLessonLoaderFactory(
        configProvider,
        repositoryProvider,
        lessonRequestProvider,
        lessonSaverProvider,
        cacheProvider,
        preferencesProvider,
        utilProvider,
        contextProvider);
  }
}
