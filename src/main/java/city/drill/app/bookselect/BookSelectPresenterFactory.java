/*
 * Dagger factory that builds a new BookSelectPresenter on each get() call, taking one value from
 * each of its five providers.
 */
package city.drill.app.bookselect;

import android.content.Context;

import city.drill.app.activebook.reader.ActiveBookPresenter;
import city.drill.app.books.menu.BookSelectionMenu;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookSelectPresenterFactory implements Factory<BookSelectPresenter> {
  /**
   * Carries the ParentId-qualified string, which BookSelectPresenter extends with ".Main".
   */
  private final Provider<String> parentIdProvider;
  private final Provider<BooksListPresenter> booksPresenterProvider;
  /**
   * Despite its name, this supplies the BookSelectionMenu, and dependencyProvider below supplies
   * the ActiveBookPresenter.
   */
  private final Provider<BookSelectionMenu> activeBookProvider;
  private final Provider<ActiveBookPresenter> dependencyProvider;
  private final Provider<Context> contextProvider;
  
  public BookSelectPresenterFactory(Provider<String> parentIdProvider, Provider<BooksListPresenter> booksPresenterProvider, Provider<BookSelectionMenu> activeBookProvider, Provider<ActiveBookPresenter> dependencyProvider, Provider<Context> contextProvider) {  
    this.parentIdProvider = parentIdProvider;
	this.booksPresenterProvider = booksPresenterProvider;
	this.activeBookProvider = activeBookProvider;
	this.dependencyProvider = dependencyProvider;
	this.contextProvider = contextProvider;
  }
  
  @Override
  public BookSelectPresenter get() {  
    // The order must match the constructor: parent id, BooksListPresenter, BookSelectionMenu,
    // ActiveBookPresenter, application Context.
    return new BookSelectPresenter(parentIdProvider.get(), booksPresenterProvider.get(), activeBookProvider.get(), dependencyProvider.get(), contextProvider.get());
  }
  
  public static BookSelectPresenterFactory create(Provider<String> parentIdProvider, Provider<BooksListPresenter> booksPresenterProvider, Provider<BookSelectionMenu> activeBookProvider, Provider<ActiveBookPresenter> dependencyProvider, Provider<Context> contextProvider) {  
    return new BookSelectPresenterFactory(parentIdProvider, booksPresenterProvider, activeBookProvider, dependencyProvider, contextProvider);
  }

}
