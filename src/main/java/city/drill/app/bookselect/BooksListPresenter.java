/*
 * Loads the books offered for selection. For a profile, it emits the profile's books plus the
 * currently selected book, each id once. loadData runs this through the inherited load() with a
 * loading-books status text.
 */
package city.drill.app.bookselect;

import android.content.Context;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.UnitsLoadingPresenter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.activebook.reader.ActiveBookPresenter;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

@RetainedFragmentScope
public class BooksListPresenter extends UnitsLoadingPresenter<BookItem, ProfileData> {
    /**
     * Source of the currently selected book, which is merged into the list.
     */
    final ActiveBookPresenter repository;

    public BooksListPresenter(ActiveBookPresenter activeBookDependency, Moshi profileResult,
                       KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(profileResult, keyedCrypto, context);
        this.repository = activeBookDependency;
    }


    @Override
    protected Flowable<BookItem> fetchUnits(ProfileData profile) {
        // merge subscribes to both sources at once, and distinct keeps the first item seen for
        // each id. If profile books A and B arrive and the selected book is B, the output is A, B.
        // Which copy of B survives depends on which source emits it first.
        return Flowable.merge(Flowable.fromIterable(ListUtils.orEmpty(profile.books)),
                repository.getSelectedLearningUnit().toFlowable()).distinct(x-> x.id);
    }


    @Override
    public Single<Result2<List<BookItem>>> loadData(ProfileData result) {
        return load(result, MessageAccessor.getStatus(PromptId.STATUS_LOADING_BOOKS));
    }
}
