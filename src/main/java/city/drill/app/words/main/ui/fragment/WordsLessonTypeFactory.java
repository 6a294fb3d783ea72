/*
 * Supplies AppPart by calling provideLessonType on the module; it has no dependencies, and with
 * the shown module every get yields AppPart.WORDS.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WordsLessonTypeFactory implements Factory<AppPart> {
  private final WordsFragmentModule module;

  public WordsLessonTypeFactory(WordsFragmentModule module) {
    this.module = module;
  }

  /**
   * Delegates on every call; no dependency provider is involved.
   */
  @Override public AppPart get() {
    return provideLessonType(module);
  }

  public static WordsLessonTypeFactory create(WordsFragmentModule module) {
    return new WordsLessonTypeFactory(module);
  }

  public static AppPart provideLessonType(WordsFragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideLessonType(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
