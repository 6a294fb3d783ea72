/*
 * Sets BookMenuSelectionFragment's package-private viewModel field from outside its class.
 */
package city.drill.app.books.main.menu.book.ui.fragment;

import city.drill.app.books.menu.BookSelectionMenu;

public final class BookMenuSelectionInjections {

    public static void setViewModel(BookMenuSelectionFragment instance, BookSelectionMenu viewModel) {
        instance.viewModel = viewModel;
    }
}
