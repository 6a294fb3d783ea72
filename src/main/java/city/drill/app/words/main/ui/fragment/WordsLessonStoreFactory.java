/*
 * Wraps provideLessonStore so that a LessonElapsedTimePresenter from storeProvider is returned as
 * the HintPresenter. A null result throws NullPointerException.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.timer.di.LessonElapsedTimePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsLessonStoreFactory implements Factory<HintPresenter> {
  private final WordsFragmentModule module;

  private final Provider<LessonElapsedTimePresenter> storeProvider;

  public WordsLessonStoreFactory(WordsFragmentModule module,
      Provider<LessonElapsedTimePresenter> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override public HintPresenter get() {
    // A new lookup on storeProvider per call; any reuse of instances comes from that provider.
    return provideLessonStore(module, storeProvider.get());
  }

  public static WordsLessonStoreFactory create(WordsFragmentModule module,
      Provider<LessonElapsedTimePresenter> storeProvider) {
    return new WordsLessonStoreFactory(module, storeProvider);
  }

  public static HintPresenter provideLessonStore(
      WordsFragmentModule instance, LessonElapsedTimePresenter store) {
    // The module returns the presenter unchanged, so a null here can only come from storeProvider.
    return Preconditions.checkNotNull(instance.provideLessonStore(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
