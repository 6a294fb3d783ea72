package city.drill.app.books.main.menu.book.ui.fragment;

import android.text.TextUtils;

import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.learning.event.LearningUnitsListUpdatedEvent;
import city.drill.app.learning.requests.LoadLearningUnits;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.util.Optional;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public final class BookMenuSelectionModule {

    @ActiveBook
    @RetainedFragmentScope
    Flowable<Optional<BookItem>> createActiveBookStream(
            @ActiveBook com.f2prateek.rx.preferences2.Preference<String> activeBookIdPref,
            final BookSelectPresenter selectPresenter
    ) {
        // Keeps only the latest id when the consumer falls behind.
        final Flowable<String> activeBookId = activeBookIdPref.asObservable().toFlowable(BackpressureStrategy.LATEST);

        // Emits whenever the units load or the units list changes, so the book lookup reruns on
        // new data.
        final Flowable<?> unitsUpdates = Flowable.merge(
                selectPresenter.getEventBus()
                        .ofType(LoadLearningUnits.Result.OkResult.class)
                        .map(LoadLearningUnits.Result.OkResult::getResult),
                selectPresenter.getEventBus()
                        .ofType(LearningUnitsListUpdatedEvent.class)
                        .map(event -> event.learningUnitsList)
        );

        // An empty id maps to an empty Optional; the last result is replayed to new subscribers
        // and the stream is shared. It connects when built, so the units loaded once at the
        // screen's start are seen by subscribers that come later (the commands list).
        return Flowable.combineLatest(activeBookId, unitsUpdates, BookSelectionCombiner.INSTANCE)
                .map(id -> Optional.ofNullable(TextUtils.isEmpty(id) ? null : (BookItem) selectPresenter.findUnitById(id)))
                .replay(1)
                .autoConnect(0);
    }
}
