/*
 * Wraps provideLessonPresenter so that LessonController is handed out as LessonPresenter2 for
 * WordsActivityData. Each get fetches the controller from presenterProvider, passes it through the
 * module and null-checks the result.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.main.di.LessonController;
import city.drill.app.words.activity.WordsActivityData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonPresenterFactory implements Factory<LessonPresenter2<WordsActivityData, ?, ?, ?>> {
  private final WordsFragmentModule module;

  private final Provider<LessonController> presenterProvider;

  public WordsLessonPresenterFactory(WordsFragmentModule module,
      Provider<LessonController> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override public LessonPresenter2<WordsActivityData, ?, ?, ?> get() {
    // The controller is resolved on every call; the module adds no caching.
    return provideLessonPresenter(module, presenterProvider.get());
  }

  public static WordsLessonPresenterFactory create(WordsFragmentModule module,
      Provider<LessonController> presenterProvider) {
    return new WordsLessonPresenterFactory(module, presenterProvider);
  }

  public static LessonPresenter2<WordsActivityData, ?, ?, ?> provideLessonPresenter(
      WordsFragmentModule instance, LessonController presenter) {
    // The module returns its argument unchanged, so this check fails only when presenterProvider
    // supplied null.
    return Preconditions.checkNotNull(instance.provideLessonPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
