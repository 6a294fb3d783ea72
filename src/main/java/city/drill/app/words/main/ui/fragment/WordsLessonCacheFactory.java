/*
 * Provider-style wrapper around WordsFragmentModule.provideLessonCache. Each get asks
 * cacheProvider for an ActiveUnitInfoLoader and passes it through the module. The static helper
 * throws NullPointerException with a fixed message if the module returns null.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.lesson.activecourse.detail.ActiveCourseDetailsRepository;
import city.drill.app.wordsmode.impl.course.active.loader.ActiveUnitInfoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonCacheFactory implements Factory<ActiveCourseDetailsRepository> {
  private final WordsFragmentModule module;

  private final Provider<ActiveUnitInfoLoader> cacheProvider;

  public WordsLessonCacheFactory(WordsFragmentModule module,
      Provider<ActiveUnitInfoLoader> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  /**
   * No caching happens here; whether repeated calls return the same loader depends on
   * cacheProvider.
   */
  @Override public ActiveCourseDetailsRepository get() {
    return provideLessonCache(module, cacheProvider.get());
  }

  public static WordsLessonCacheFactory create(WordsFragmentModule module,
      Provider<ActiveUnitInfoLoader> cacheProvider) {
    return new WordsLessonCacheFactory(module, cacheProvider);
  }

  /**
   * Static form that can be called without a factory instance.
   */
  public static ActiveCourseDetailsRepository provideLessonCache(
      WordsFragmentModule instance, ActiveUnitInfoLoader cache) {
    return Preconditions.checkNotNull(instance.provideLessonCache(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
