/*
 * Supplies an rx Observable of page-number/File pairs. get() reads the source from
 * fileSourceProvider and delegates through the static method to
 * ReaderStateModule.providePageCache, which wraps the source in a deferred Observable.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.util.Pair;

import g.c.c;
import g.c.e_2;

import java.io.File;

import k.a.a;

import rx.Observable;

public final class PageCacheFactory implements c<Observable<Pair<Integer, File>>> {
  private final ReaderStateModule module;
  private final a<f.f.e.a.a> fileSourceProvider;

  public PageCacheFactory(ReaderStateModule module, a<f.f.e.a.a> fileSourceProvider) {
    this.module = module;
    this.fileSourceProvider = fileSourceProvider;
  }

  public static PageCacheFactory create(ReaderStateModule module, a<f.f.e.a.a> fileSourceProvider) {
    return new PageCacheFactory(module, fileSourceProvider);
  }

  /**
   * The wrapped Observable is passed to e_2.c with the null-return message, and that call's value
   * is returned.
   */
  public static Observable<Pair<Integer, File>> providePageCache(ReaderStateModule module, f.f.e.a.a fileSource) {
    return e_2.c(module.providePageCache(fileSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Observable<Pair<Integer, File>> get() {
    return providePageCache(module, fileSourceProvider.get());
  }
}
