/*
 * Supplies the LessonManagerLoader that the reader uses, chosen by the standalone flag. get()
 * reads the flag, passes both candidate providers through b.a, and calls the static method. That
 * method calls ReaderStateModule.createPlayer, which calls get() only on the chosen candidate. The
 * choice between the two is made in the module, not here.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.lesson.loader.RetainedBooksLessonLoader;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.presenter.BookFetchPresenter;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ListenPlayerFactory implements c<LessonManagerLoader<BookItem, WordsLessonSession>> {
  private final ReaderStateModule module;
  private final a<Boolean> standaloneProvider;
  private final a<BookFetchPresenter> listenPlayerProvider;
  private final a<RetainedBooksLessonLoader> listenSourceProvider;

  public ListenPlayerFactory(ReaderStateModule module, a<Boolean> standaloneProvider, a<BookFetchPresenter> listenPlayerProvider, a<RetainedBooksLessonLoader> listenSourceProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.listenPlayerProvider = listenPlayerProvider;
    this.listenSourceProvider = listenSourceProvider;
  }

  public static ListenPlayerFactory create(ReaderStateModule module, a<Boolean> standaloneProvider, a<BookFetchPresenter> listenPlayerProvider, a<RetainedBooksLessonLoader> listenSourceProvider) {
    return new ListenPlayerFactory(module, standaloneProvider, listenPlayerProvider, listenSourceProvider);
  }

  /**
   * With standalone true the module returns listenPlayer.get(), and with false it returns
   * listenSource.get(). For example, false yields the RetainedBooksLessonLoader.
   */
  public static LessonManagerLoader<BookItem, WordsLessonSession> provideListenPlayer(ReaderStateModule module, boolean standalone, g.a<BookFetchPresenter> listenPlayer, g.a<RetainedBooksLessonLoader> listenSource) {
    return e_2.c(module.createPlayer(standalone, listenPlayer, listenSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LessonManagerLoader<BookItem, WordsLessonSession> get() {
    // The Boolean from standaloneProvider is unboxed into the boolean parameter, so a null flag
    // would throw NullPointerException here.
    return provideListenPlayer(module, standaloneProvider.get(), b.a(listenPlayerProvider), b.a(listenSourceProvider));
  }
}
