/*
 * Supplies the GlobalLessonDataLoader for WordsLessonSession and GlobalLessonResponse. get() reads
 * the standalone flag, passes the presenter and remote providers through b.a, and calls the static
 * method. That method calls ReaderStateModule.createPresenter, which picks one of the two by the
 * flag. Only the picked candidate has get() called on it.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.lesson.loader.BooksLessonLoader;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.presenter.GlobalLessonPresenter;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ListenPresenterFactory implements c<GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse>> {
  private final ReaderStateModule module;
  private final a<Boolean> standaloneProvider;
  private final a<GlobalLessonPresenter> presenterProvider;
  private final a<BooksLessonLoader> remoteProvider;

  public ListenPresenterFactory(ReaderStateModule module, a<Boolean> standaloneProvider, a<GlobalLessonPresenter> presenterProvider, a<BooksLessonLoader> remoteProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.presenterProvider = presenterProvider;
    this.remoteProvider = remoteProvider;
  }

  public static ListenPresenterFactory create(ReaderStateModule module, a<Boolean> standaloneProvider, a<GlobalLessonPresenter> presenterProvider, a<BooksLessonLoader> remoteProvider) {
    return new ListenPresenterFactory(module, standaloneProvider, presenterProvider, remoteProvider);
  }

  /**
   * A true standalone returns presenter.get() (the GlobalLessonPresenter), and a false one returns
   * remote.get() (the BooksLessonLoader).
   */
  public static GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse> providePresenter(ReaderStateModule module, boolean standalone, g.a<GlobalLessonPresenter> presenter, g.a<BooksLessonLoader> remote) {
    return e_2.c(module.createPresenter(standalone, presenter, remote), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public GlobalLessonDataLoader<WordsLessonSession, GlobalLessonResponse> get() {
    // The flag is unboxed from Boolean here, so a null value from standaloneProvider fails with
    // NullPointerException before the module is reached.
    return providePresenter(module, standaloneProvider.get(), b.a(presenterProvider), b.a(remoteProvider));
  }
}
