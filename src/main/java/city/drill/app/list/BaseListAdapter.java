/*
 * Keeps a list's latest selected item in a BehaviorSubject that both publishes it and takes in new
 * selections. Each item view model created for the list feeds every value it emits from
 * observeValue into that subject.
 */
package city.drill.app.list;

import city.drill.app.radio.RadioItem;
import city.drill.app.ui.widget.ItemListAdapter;
import city.drill.app.util.Optional;

public abstract class BaseListAdapter<T, VM extends RadioItem<T>,
    VH extends ItemListAdapter.BaseViewHolder<T, VM>>
    extends ItemListAdapter<T, VM, VH> {

    // Holds the currently selected item
    rx.subjects.BehaviorSubject<Optional<T>> subject = rx.subjects.BehaviorSubject.create();

    public rx.Observable<Optional<T>> asObservable() {
        return subject;
    }

    public rx.Observer<Optional<T>> getSelectionObserver() {
        return subject;
    }

    public T getSelection() {
        // Returns null until some selection has been emitted.
        return subject.hasValue() ? subject.getValue().get() : null;
    }

    @Override
    protected void onViewModelCreated(T model, VM viewModel) {
        super.onViewModelCreated(model, viewModel);
        viewModel.addSubscription(viewModel.observeValue()
            .map(Optional::ofNullable)
            .subscribe(getSelectionObserver()));
    }
}
