/*
 * Wires the menu presenter for choosing a book. It passes BookSelectionMenu, BooksListPresenter
 * and ActiveBookPresenter to MenuSelectionPresenter together with the prompt texts, and keys books
 * by episode number.
 */
package city.drill.app.bookselect;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.MenuSelectionPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.activebook.reader.ActiveBookPresenter;
import city.drill.app.books.menu.BookSelectionMenu;

@RetainedFragmentScope
public class BookSelectPresenter extends MenuSelectionPresenter<BookItem, BookSelectionMenu> {
    public BookSelectPresenter(
            @ParentId String activeBookViewId,
            BooksListPresenter booksDependency,
            BookSelectionMenu bookSelectionViewModel,
            ActiveBookPresenter mainDependency,
            @ForApplication Context context) {
        // The id is the parent id plus ".Main", so "Reader" becomes "Reader.Main". The title and
        // confirm-button texts are passed as observables.
        super(activeBookViewId + ".Main", MessageAccessor.getText(PromptId.ACTION_SELECT_BOOK_TITLE).asObservable(), MessageAccessor.getButtonText(PromptId.ACTION_SELECT_BOOK_CONFIRM).asObservable(),
                bookSelectionViewModel, booksDependency, mainDependency, context);
    }

    @Override
    protected Object getUnitKey(BookItem unit) {
        // BooksListPresenter deduplicates by id, but this keys by episodeNumber, so two books with
        // the same episode number share a key.
        return unit.episodeNumber;
    }
}
