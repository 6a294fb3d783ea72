/*
 * Wraps WordsFragmentModule.provideLessonDataSource. On each get it reads the standalone flag from
 * its provider and wraps both loader providers in Lazy handles, so the module calls get only on
 * the one it selects. The result is checked for null.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader2.RetainedLessonManager;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.words.retained.RetainedLessonLoader;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonDataSourceFactory implements Factory<LessonManagerLoader<Course, TimedCourse>> {
  private final WordsFragmentModule module;

  /**
   * Consulted on every get, so the choice follows whatever this provider returns at that moment.
   */
  private final Provider<Boolean> standaloneProvider;

  private final Provider<RetainedLessonManager> lessonProvider;

  private final Provider<RetainedLessonLoader> courseProvider;

  public WordsLessonDataSourceFactory(WordsFragmentModule module,
      Provider<Boolean> standaloneProvider, Provider<RetainedLessonManager> lessonProvider,
      Provider<RetainedLessonLoader> courseProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.lessonProvider = lessonProvider;
    this.courseProvider = courseProvider;
  }

  @Override public LessonManagerLoader<Course, TimedCourse> get() {
    // DoubleCheck.lazy creates new Lazy wrappers on each call; with standalone true only
    // lessonProvider.get runs and courseProvider is never touched, and with false it is the
    // reverse.
    return provideLessonDataSource(module, standaloneProvider.get(), DoubleCheck.lazy(lessonProvider), DoubleCheck.lazy(courseProvider));
  }

  public static WordsLessonDataSourceFactory create(WordsFragmentModule module,
      Provider<Boolean> standaloneProvider, Provider<RetainedLessonManager> lessonProvider,
      Provider<RetainedLessonLoader> courseProvider) {
    return new WordsLessonDataSourceFactory(module, standaloneProvider, lessonProvider, courseProvider);
  }

  public static LessonManagerLoader<Course, TimedCourse> provideLessonDataSource(
      WordsFragmentModule instance, boolean standalone,
      Lazy<RetainedLessonManager> retainedLessonSourceProvider,
      Lazy<RetainedLessonLoader> lessonLoaderProvider) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // binding.
    return Preconditions.checkNotNull(instance.provideLessonDataSource(standalone, retainedLessonSourceProvider, lessonLoaderProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
