/*
 * Shows the reader's favourite commands, using two injected models. ReaderCommandsStub is the view
 * model. ReaderCommandsPresenter is returned from getCommands() as the BaseCommandPanel the base
 * class works with.
 */
package city.drill.app.books.main.commands.ui.fragment;

import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.general.learning.commands.ui.fragment.BaseLessonFavouriteCommandsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.reader.commands.ReaderCommandsPresenter;
import city.drill.app.reader.commands.ReaderCommandsStub;

public class ReaderFavouriteCommandsFragment
        extends BaseLessonFavouriteCommandsFragment<ReaderCommandsStub> {

    ReaderCommandsStub favouriteModel;

    ReaderCommandsPresenter commandsModel;

    public ReaderFavouriteCommandsFragment() {
        // Unlike the reader's other command dialog, dismissibility is left at the base-class
        // default here.
        super("Reader.FavouriteCommands");
    }

    /**
     * Throws ClassCastException if the component does not implement this fragment's Injector.
     */
    @Override
    protected void inject(final ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected BaseCommandPanel getCommands() {
        // It returns the full command presenter, not the view model, so the two fields must both
        // be injected.
        return commandsModel;
    }

    @Override
    public ReaderCommandsStub getViewModel() {
        return favouriteModel;
    }

    public interface Injector {

        void inject(ReaderFavouriteCommandsFragment fragment);
    }
}
