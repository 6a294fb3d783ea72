package city.drill.app.activebook;

import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.ApplicationScope;

import f.c.a.b.g_2;
import f.c.a.b.i_2;
import f.g.a.y;

/**
 * Provides the stored active book and its id.
 */
public class ActiveBookModule {

    /**
     * The stored book sits under the key "Books.ActiveBook". When nothing is stored, the default
     * is a book with id "NO_ID".
     */
    @ApplicationScope
    @ActiveBook
    g_2<BookItem> provideActiveBook(i_2 store, y adapter) {
        return new ValidatedPreference<BookItem>(store, "Books." + ActiveBook.class.getSimpleName(),
                ((BookItem.Builder) new BookItem.Builder().setId("NO_ID")).build(), adapter.c(BookItem.class)) {

            // Only null is rejected, so any non-null stored book is accepted whatever its id.
            @Override
            protected boolean isValid(BookItem value) {
                return value != null;
            }
        };

    }

    /**
     * The id lives under a separate key, "active_book", and is not kept in sync with the book
     * preference.
     */
    @ApplicationScope
    @ActiveBook
    g_2<String> provideActiveBookId(i_2 store) {
        return store.g("active_book");
    }
}
