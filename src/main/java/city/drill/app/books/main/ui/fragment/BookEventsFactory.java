/*
 * Supplies the Observable of BookSettings events. get() reads the repository from busProvider and
 * delegates through the static method to ReaderStateModule.provideBookEvents, which builds the
 * stream.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.settings.books.retained.BooksSettingsRepository;

import g.c.c;
import g.c.e_2;

import io.reactivex.Observable;

import k.a.a;

public final class BookEventsFactory implements c<Observable<BookSettings>> {
  private final ReaderStateModule module;
  private final a<BooksSettingsRepository> busProvider;

  public BookEventsFactory(ReaderStateModule module, a<BooksSettingsRepository> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  public static BookEventsFactory create(ReaderStateModule module, a<BooksSettingsRepository> busProvider) {
    return new BookEventsFactory(module, busProvider);
  }

  /**
   * The module's stream goes to e_2.c along with the null-return message before it is returned.
   */
  public static Observable<BookSettings> provideBookEvents(ReaderStateModule module, BooksSettingsRepository bus) {
    return e_2.c(module.provideBookEvents(bus), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Observable<BookSettings> get() {
    return provideBookEvents(module, busProvider.get());
  }
}
