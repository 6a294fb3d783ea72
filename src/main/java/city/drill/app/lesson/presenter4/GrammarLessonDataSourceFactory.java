/*
 * Builds GrammarLessonDataSource instances for dependency injection from eight providers, one per
 * constructor argument, and resolves each only when get() runs. GrammarLessonDataSource forwards
 * all eight values unchanged to NextLessonLoader and changes only how the next lesson of a shell
 * task is requested. The providers wired here therefore decide which cache, saver, media loader
 * and API registry that request path uses. create is a static shortcut to the constructor, and the
 * factory keeps no data source it has built.
 */
package city.drill.app.lesson.presenter4;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class GrammarLessonDataSourceFactory implements Factory<GrammarLessonDataSource> {
  private final Provider<AppPart> repositoryProvider;

  private final Provider<LessonMediaLoader> networkClientProvider;

  /**
   * The loader is typed on Course and TimedCourse together, so a provider bound for other lesson
   * types would not compile here.
   */
  private final Provider<LessonManagerLoader<Course, TimedCourse>> lessonCacheProvider;

  /**
   * Handed to GrammarLessonDataSource as grammarCache, though its type is a LessonSaver for
   * TimedCourse.
   */
  private final Provider<LessonSaver<TimedCourse>> grammarCacheProvider;

  private final Provider<ApiRegistry> lessonLoaderProvider;

  private final Provider<Moshi> clientProvider;

  private final Provider<KeyedCrypto> schedulerProvider;

  private final Provider<Context> contextProvider;

  public GrammarLessonDataSourceFactory(
      Provider<AppPart> repositoryProvider,
      Provider<LessonMediaLoader> networkClientProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonCacheProvider,
      Provider<LessonSaver<TimedCourse>> grammarCacheProvider,
      Provider<ApiRegistry> lessonLoaderProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.networkClientProvider = networkClientProvider;
    this.lessonCacheProvider = lessonCacheProvider;
    this.grammarCacheProvider = grammarCacheProvider;
    this.lessonLoaderProvider = lessonLoaderProvider;
    this.clientProvider = clientProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GrammarLessonDataSource get() {
    // Each call builds a new data source, asks each provider again and passes the values in
    // constructor parameter order. The two loaders and the saver have distinct types, so swapping
    // any of them would fail to compile.
    return new GrammarLessonDataSource(
        repositoryProvider.get(),
        networkClientProvider.get(),
        lessonCacheProvider.get(),
        grammarCacheProvider.get(),
        lessonLoaderProvider.get(),
        clientProvider.get(),
        schedulerProvider.get(),
        contextProvider.get());
  }

  public static GrammarLessonDataSourceFactory create(
      Provider<AppPart> repositoryProvider,
      Provider<LessonMediaLoader> networkClientProvider,
      Provider<LessonManagerLoader<Course, TimedCourse>> lessonCacheProvider,
      Provider<LessonSaver<TimedCourse>> grammarCacheProvider,
      Provider<ApiRegistry> lessonLoaderProvider,
      Provider<Moshi> clientProvider,
      Provider<KeyedCrypto> schedulerProvider,
      Provider<Context> contextProvider) {
    return new GrammarLessonDataSourceFactory(
        repositoryProvider,
        networkClientProvider,
        lessonCacheProvider,
        grammarCacheProvider,
        lessonLoaderProvider,
        clientProvider,
        schedulerProvider,
        contextProvider);
  }
}
