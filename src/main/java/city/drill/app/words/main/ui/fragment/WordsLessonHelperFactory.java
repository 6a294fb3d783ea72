/*
 * Wraps provideLessonHelper: get obtains a UnitInfoLoader from helperProvider and returns it typed
 * as CourseDetailsRepository. It fails with NullPointerException if the module yields null.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.lesson.select.CourseDetailsRepository;
import city.drill.app.wordsmode.impl.course.details.loader.UnitInfoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonHelperFactory implements Factory<CourseDetailsRepository> {
  private final WordsFragmentModule module;

  private final Provider<UnitInfoLoader> helperProvider;

  public WordsLessonHelperFactory(WordsFragmentModule module,
      Provider<UnitInfoLoader> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  /**
   * Looks the loader up on helperProvider again on each call; any reuse of instances comes from
   * that provider.
   */
  @Override public CourseDetailsRepository get() {
    return provideLessonHelper(module, helperProvider.get());
  }

  public static WordsLessonHelperFactory create(WordsFragmentModule module,
      Provider<UnitInfoLoader> helperProvider) {
    return new WordsLessonHelperFactory(module, helperProvider);
  }

  public static CourseDetailsRepository provideLessonHelper(WordsFragmentModule instance,
      UnitInfoLoader helper) {
    return Preconditions.checkNotNull(instance.provideLessonHelper(helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
