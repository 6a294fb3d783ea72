/*
 * Selection view model for the active book, in the retained-fragment scope. It adds no behaviour
 * of its own and only binds LearningUnitSelectionViewModel to BookItem.
 */
package city.drill.app.activebook.reader;

import android.content.Context;

import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.api.ApiRegistry;
import city.drill.app.learning.selection.LearningUnitSelectionViewModel;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ActiveBookPresenter extends LearningUnitSelectionViewModel<BookItem> {
    /**
     * Injection picks the ActiveBook-qualified Preference<BookItem>. All five arguments go to the
     * superclass unchanged and in the same order.
     */
    public ActiveBookPresenter(@ActiveBook Preference<BookItem> preferenceKey, ApiRegistry account,
                               Moshi adapter, KeyedCrypto resource, @ForApplication Context context) {
        super(preferenceKey, account, adapter, resource, context);
    }
}
