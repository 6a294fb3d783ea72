/*
 * Builds NextWriteLessonPresenter from eight k.a.a suppliers matching its constructor, including
 * the generically typed lesson loader and saver. Storing the suppliers requests nothing. Each
 * get() reads all eight in constructor order and creates a new loader instance.
 */
package city.drill.app.presentation.writelesson;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.settings.user.UserSettingsLoader;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

public final class NextWriteLessonPresenterFactory implements c<NextWriteLessonPresenter> {
  private final k.a.a<AppPart> repositoryProvider;

  /**
   * Supplies the UserSettingsLoader passed as the constructor's second argument.
   */
  private final k.a.a<UserSettingsLoader> networkSourceProvider;

  /**
   * The type arguments Course and TimedCourse must match the constructor parameter exactly, or
   * this factory will not compile against it.
   */
  private final k.a.a<LessonManagerLoader<Course, TimedCourse>> lessonCacheProvider;

  /**
   * Supplies the TimedCourse saver, the fourth constructor argument.
   */
  private final k.a.a<LessonSaver<TimedCourse>> wordCacheProvider;

  private final k.a.a<ApiRegistry> cacheProvider;

  private final k.a.a<Moshi> analyticsProvider;

  private final k.a.a<KeyedCrypto> loggerProvider;

  private final k.a.a<Context> contextProvider;

  /**
   * Only records the suppliers; a failing supplier surfaces on get(), not here.
   */
  public NextWriteLessonPresenterFactory(k.a.a<AppPart> repositoryProvider, k.a.a<UserSettingsLoader> networkSourceProvider, k.a.a<LessonManagerLoader<Course, TimedCourse>> lessonCacheProvider, k.a.a<LessonSaver<TimedCourse>> wordCacheProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {  
    this.repositoryProvider = repositoryProvider;  
    this.networkSourceProvider = networkSourceProvider;  
    this.lessonCacheProvider = lessonCacheProvider;  
    this.wordCacheProvider = wordCacheProvider;  
    this.cacheProvider = cacheProvider;  
    this.analyticsProvider = analyticsProvider;  
    this.loggerProvider = loggerProvider;  
    this.contextProvider = contextProvider;  
  }

  @Override
  public NextWriteLessonPresenter get() {  
    // One value per supplier, in the exact constructor order. Adding a constructor parameter means
    // updating this call, the fields, the constructor and create together.
    return new NextWriteLessonPresenter(repositoryProvider.get(), networkSourceProvider.get(), lessonCacheProvider.get(), wordCacheProvider.get(), cacheProvider.get(), analyticsProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same eight suppliers.
   */
  public static NextWriteLessonPresenterFactory create(k.a.a<AppPart> repositoryProvider, k.a.a<UserSettingsLoader> networkSourceProvider, k.a.a<LessonManagerLoader<Course, TimedCourse>> lessonCacheProvider, k.a.a<LessonSaver<TimedCourse>> wordCacheProvider, k.a.a<ApiRegistry> cacheProvider, k.a.a<Moshi> analyticsProvider, k.a.a<KeyedCrypto> loggerProvider, k.a.a<Context> contextProvider) {
    return new NextWriteLessonPresenterFactory(repositoryProvider, networkSourceProvider, lessonCacheProvider, wordCacheProvider, cacheProvider, analyticsProvider, loggerProvider, contextProvider);
  }
}
