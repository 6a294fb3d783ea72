/*
 * Book selection menu that supplies its own menu model to the shared learning-unit selection base,
 * with "Watch" as the caller name. The model is injected through Injector and
 * BookMenuSelectionInjections.
 */
package city.drill.app.books.main.menu.book.ui.fragment;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.general.learningunit.ui.fragment.BaseLearningUnitMenuSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.books.menu.BookSelectionMenu;

public class BookMenuSelectionFragment extends BaseLearningUnitMenuSelectionFragment<BookItem, ProfileData, BookSelectionMenu> {

    BookSelectionMenu viewModel;

    public BookMenuSelectionFragment() {
        super("Watch");
    }

    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    public BookSelectionMenu getViewModel() {
        return viewModel;
    }

    public interface Injector {
        void inject(BookMenuSelectionFragment fragment);
    }
}
