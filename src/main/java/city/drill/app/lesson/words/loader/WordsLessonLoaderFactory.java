/*
 * Dagger Factory for WordsLessonLoader: it stores seven providers and, on each get(), resolves all
 * of them and constructs a new loader. Unlike NextLessonLoaderFactory it has no LessonSaver
 * provider, and the ContentLoader comes third, after the LessonManagerLoader, matching the
 * WordsLessonLoader constructor.
 */
package city.drill.app.lesson.words.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.loader.ContentLoader;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * One provider field per WordsLessonLoader constructor parameter.
 */
public final class WordsLessonLoaderFactory implements Factory<WordsLessonLoader> {
  private final Provider<AppPart> configProvider;

  private final Provider<LessonManagerLoader<Course, TimedCourse>> lessonRequestProvider;

  /**
   * Resolved into the ContentLoader that WordsLessonLoader uses in downloadFiles.
   */
  private final Provider<ContentLoader> repositoryProvider;

  private final Provider<ApiRegistry> cacheProvider;

  private final Provider<Moshi> preferencesProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers; none is called here.
   */
  public WordsLessonLoaderFactory(
      Provider<AppPart> configProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonRequestProvider,
      Provider<ContentLoader> repositoryProvider,
      Provider<ApiRegistry> cacheProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.configProvider = configProvider;
    this.lessonRequestProvider = lessonRequestProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.preferencesProvider = preferencesProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WordsLessonLoader get() {
    // Argument order must match the WordsLessonLoader constructor, where lessonRequestProvider
    // precedes repositoryProvider; swapping them would not compile since the types differ.
    return new WordsLessonLoader(
        configProvider.get(),
        lessonRequestProvider.get(),
        repositoryProvider.get(),
        cacheProvider.get(),
        preferencesProvider.get(),
        utilProvider.get(),
        contextProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order.
   */
  public static WordsLessonLoaderFactory create(
      Provider<AppPart> configProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonRequestProvider,
      Provider<ContentLoader> repositoryProvider,
      Provider<ApiRegistry> cacheProvider,
      Provider<Moshi> preferencesProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    return new WordsLessonLoaderFactory(
        configProvider,
        lessonRequestProvider,
        repositoryProvider,
        cacheProvider,
        preferencesProvider,
        utilProvider,
        contextProvider);
  }
}
