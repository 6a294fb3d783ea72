/*
 * Creates a BookSelectionMenu on each get() by pulling the parent id, the books list presenter and
 * the context from their providers; create() is a static shortcut to the constructor.
 */
package city.drill.app.books.menu;

import android.content.Context;

import city.drill.app.bookselect.BooksListPresenter;

import g.c.Factory;

import k.a.Provider;

public final class BookSelectionMenuFactory implements Factory<BookSelectionMenu> {
  private final Provider<String> parentIdProvider;

  private final Provider<BooksListPresenter> menuProvider;

  private final Provider<Context> contextProvider;

  public BookSelectionMenuFactory(Provider<String> parentIdProvider,
      Provider<BooksListPresenter> menuProvider, Provider<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.menuProvider = menuProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookSelectionMenu get() {
    // Each provider is asked once per get(), in the constructor's argument order; the factory
    // keeps no instance of its own.
    return new BookSelectionMenu(parentIdProvider.get(), menuProvider.get(), contextProvider.get());
  }

  public static BookSelectionMenuFactory create(Provider<String> parentIdProvider,
      Provider<BooksListPresenter> menuProvider, Provider<Context> contextProvider) {
    return new BookSelectionMenuFactory(parentIdProvider, menuProvider, contextProvider);
  }
}
