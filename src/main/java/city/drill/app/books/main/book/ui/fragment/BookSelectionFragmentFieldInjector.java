/*
 * Sets the package-private book field of BookSelectionFragment, so injection code can fill it
 * without a setter.
 */
package city.drill.app.books.main.book.ui.fragment;

import city.drill.app.bookselect.BookSelectPresenter;

public final class BookSelectionFragmentFieldInjector {

    public static void injectBook(BookSelectionFragment instance, BookSelectPresenter book) {
        instance.book = book;
    }
}
