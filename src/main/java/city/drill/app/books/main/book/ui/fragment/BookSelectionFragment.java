/*
 * Shows a list in which the user picks a book, with BookSelectPresenter as the view model. The
 * activity component fills the book field through Injector. The adapter's enabled state follows
 * the presenter's confirmEnabled() value. Once the view exists, a handler listens on the event
 * bus. When a selection is confirmed, it posts the chosen BookItem as a HandleResultEvent and then
 * closes the dialog.
 */
package city.drill.app.books.main.book.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.bus.RequestMethod;
import city.drill.app.learning.menu2.LearningUnitSelectionAdapter;
import city.drill.app.learning.menu2.LearningUnitSelectionItemAdapter;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.databinding.ListScreenBinding;
import city.drill.app.general.common.selection.ui.fragment.BaseItemSelectionFromHolderFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

public class BookSelectionFragment
        extends BaseItemSelectionFromHolderFragment<BookItem, ProfileData, ListScreenBinding, BookSelectPresenter> {

    /**
     * Package-private so BookSelectionFragmentFieldInjector can assign it. It stays null until
     * injection has run.
     */
    BookSelectPresenter book;

    public BookSelectionFragment() {
        super("Reader.BookSetup");
        // Made non-dismissible. In the code shown, the dialog closes only through dismiss() after
        // a confirmed selection.
        setDismissible(false);
    }

    /**
     * The cast throws ClassCastException if the activity component does not implement this
     * fragment's Injector.
     */
    @Override
    protected void inject(final ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_learning_unit_selection;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().recyclerView;
    }

    @Override
    protected void bindHolder() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    protected LearningUnitSelectionAdapter createAdapter() {
        LearningUnitSelectionItemAdapter adapter = new LearningUnitSelectionItemAdapter<>(getDialogTag());
        // Injection must have run before this point: getViewModel() returns book, and a null book
        // would throw here on confirmEnabled().
        adapter.enabledWhen(getViewModel().confirmEnabled());
        return adapter;
    }

    @Override
    public BookSelectPresenter getViewModel() {
        return book;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new handler is registered each time the view is created.
        getEventBus().register(new BookSelectedHandler());
    }

    public interface Injector {

        void inject(BookSelectionFragment fragment);
    }

    class BookSelectedHandler {

        @RequestMethod
        public void handle(ItemSelectionConfirmedEvent<BookItem> event) {
            // The chosen item is posted as the result before dismiss() closes the dialog.
            postEvent(new HandleResultEvent<>(event.item));
            dismiss();
        }
    }
}
