/*
 * Builds the book selection menu as a unit list presenter over book items and profile data, with
 * selection always enabled.
 */
package city.drill.app.books.menu;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.bookselect.BooksListPresenter;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.selection.UnitListPresenter;

@RetainedFragmentScope public class BookSelectionMenu extends UnitListPresenter<BookItem, ProfileData> {
    /**
     * The menu id is the parent id plus ".Menu", so a parent id of "Books" gives "Books.Menu"; the
     * title text comes from the prompt's message media and the confirm text from its audio entry.
     */
    public BookSelectionMenu(@ParentId String parentId, BooksListPresenter booksListPresenter, @ForApplication Context context) {
        super(parentId + ".Menu",
                MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_BOOK_TITLE).getText(),
                 MessageAccessor.getAudio(PromptId.ACTION_SELECT_BOOK_CONFIRM).getText(),
                booksListPresenter, context);
    }

    @Override public boolean isSelectionEnabled() {
        return true;
    }
}
