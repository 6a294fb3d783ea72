/*
 * Defines how the active book is kept in RxSharedPreferences: once as a whole BookItem converted
 * by a Moshi adapter, and once as a bare id string.
 */
package city.drill.app.activebook;

import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.ApplicationScope;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

public class ActiveBookModule {

    @ApplicationScope
    @ActiveBook
    Preference<BookItem> provideActiveBook(RxSharedPreferences store, Moshi adapter) {
        // The key resolves to "Books.ActiveBook", and the fallback value is a BookItem whose id is
        // "NO_ID".
        return new ValidatedPreference<BookItem>(store, "Books." + ActiveBook.class.getSimpleName(),
                ((BookItem.Builder) new BookItem.Builder().setId("NO_ID")).build(), adapter.adapter(BookItem.class)) {

            @Override
            protected boolean isValid(BookItem value) {
                // Only null counts as invalid, so the NO_ID fallback passes.
                return value != null;
            }
        };

    }

    @ApplicationScope
    @ActiveBook
    Preference<String> provideActiveBookId(RxSharedPreferences store) {
        return store.getString("active_book");
    }
}
