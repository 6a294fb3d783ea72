/*
 * Dagger Factory for RetainedLessonLoader that stores seven providers and, on each get(), resolves
 * them all and constructs a new controller. The factory keeps no instance of its own, so every
 * get() call returns a newly constructed object.
 */
package city.drill.app.lesson.words.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * One provider per RetainedLessonLoader constructor parameter, in constructor order.
 */
public final class RetainedLessonLoaderFactory implements Factory<RetainedLessonLoader> {
  private final Provider<AppPart> configProvider;

  private final Provider<String> parentIdProvider;

  private final Provider<LessonSaver<TimedCourse>> lessonRequestProvider;

  private final Provider<LessonManagerLoader<Course, TimedCourse>> repositoryProvider;

  private final Provider<Moshi> preferencesProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without resolving any.
   */
  public RetainedLessonLoaderFactory(
      Provider<AppPart> configProvider,
      Provider<String> parentIdProvider,
      Provider<LessonSaver<TimedCourse>> lessonRequestProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> repositoryProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.configProvider = configProvider;
    this.parentIdProvider = parentIdProvider;
    this.lessonRequestProvider = lessonRequestProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RetainedLessonLoader get() {
    // Each provider type is distinct, so a misordered argument fails to compile rather than
    // passing the wrong dependency.
    return new RetainedLessonLoader(
        configProvider.get(),
        parentIdProvider.get(),
        lessonRequestProvider.get(),
        repositoryProvider.get(),
        preferencesProvider.get(),
        utilProvider.get(),
        contextProvider.get());
  }

  /**
   * Static counterpart of the constructor taking the providers in the same order.
   */
  public static RetainedLessonLoaderFactory create(
      Provider<AppPart> configProvider,
      Provider<String> parentIdProvider,
      Provider<LessonSaver<TimedCourse>> lessonRequestProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> repositoryProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    return new RetainedLessonLoaderFactory(
        configProvider,
        parentIdProvider,
        lessonRequestProvider,
        repositoryProvider,
        preferencesProvider,
        utilProvider,
        contextProvider);
  }
}
