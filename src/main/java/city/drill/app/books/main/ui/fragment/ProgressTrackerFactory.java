/*
 * Supplies the LocalLessonDataLoader for BookItem and ReadingSettings. get() reads the standalone
 * flag, passes the presenter and API providers through b.a, and calls the static method. That
 * method calls ReaderStateModule.createProgressTracker, which calls get() only on the candidate
 * the flag selects. A single boolean decides which implementation the reader receives.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.lesson.presenter.NextLessonPresenter;
import city.drill.app.books.lesson.loader.BooksLessonApi;

import g.c.b;
import g.c.c;
import g.c.e_2;

import k.a.a;

public final class ProgressTrackerFactory implements c<LocalLessonDataLoader<BookItem, ReadingSettings>> {
  private final ReaderStateModule module;
  private final a<Boolean> standaloneProvider;
  private final a<NextLessonPresenter> progressProvider;
  private final a<BooksLessonApi> progressRemoteProvider;

  public ProgressTrackerFactory(ReaderStateModule module, a<Boolean> standaloneProvider, a<NextLessonPresenter> progressProvider, a<BooksLessonApi> progressRemoteProvider) {
    this.module = module;
    this.standaloneProvider = standaloneProvider;
    this.progressProvider = progressProvider;
    this.progressRemoteProvider = progressRemoteProvider;
  }

  public static ProgressTrackerFactory create(ReaderStateModule module, a<Boolean> standaloneProvider, a<NextLessonPresenter> progressProvider, a<BooksLessonApi> progressRemoteProvider) {
    return new ProgressTrackerFactory(module, standaloneProvider, progressProvider, progressRemoteProvider);
  }

  /**
   * Standalone true returns progressPresenter.get() (NextLessonPresenter), and false returns
   * progressLoader.get() (BooksLessonApi).
   */
  public static LocalLessonDataLoader<BookItem, ReadingSettings> provideProgressTracker(ReaderStateModule module, boolean standalone, g.a<NextLessonPresenter> progressPresenter, g.a<BooksLessonApi> progressLoader) {
    return e_2.c(module.createProgressTracker(standalone, progressPresenter, progressLoader), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocalLessonDataLoader<BookItem, ReadingSettings> get() {
    // Unboxing the flag from standaloneProvider happens here, so a null value throws
    // NullPointerException.
    return provideProgressTracker(module, standaloneProvider.get(), b.a(progressProvider), b.a(progressRemoteProvider));
  }
}
