/*
 * Wraps provideLessonPageProvider: each get obtains a LessonPresenter and returns the module's
 * Func1, which maps a Long page to ProgramTimings through that presenter. The static helper is
 * named providePageProvider but calls provideLessonPageProvider, and it null-checks the function.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.recognition.result.ProgramTimings;
import city.drill.app.lesson.main.di.LessonPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WordsPageProviderFactory implements Factory<rx.functions.Func1<Long, ProgramTimings>> {
  private final WordsFragmentModule module;

  private final Provider<LessonPresenter> pageComponentProvider;

  public WordsPageProviderFactory(WordsFragmentModule module,
      Provider<LessonPresenter> pageComponentProvider) {
    this.module = module;
    this.pageComponentProvider = pageComponentProvider;
  }

  @Override public rx.functions.Func1<Long, ProgramTimings> get() {
    // The presenter is resolved now and captured by the returned function; buildLessonConfig runs
    // only when that function is applied.
    return providePageProvider(module, pageComponentProvider.get());
  }

  public static WordsPageProviderFactory create(WordsFragmentModule module,
      Provider<LessonPresenter> pageComponentProvider) {
    return new WordsPageProviderFactory(module, pageComponentProvider);
  }

  public static rx.functions.Func1<Long, ProgramTimings> providePageProvider(
      WordsFragmentModule instance, LessonPresenter pageComponent) {
    return Preconditions.checkNotNull(instance.provideLessonPageProvider(pageComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
