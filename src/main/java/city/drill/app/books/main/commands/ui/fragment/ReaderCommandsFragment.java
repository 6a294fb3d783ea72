/*
 * Shows the reader's command list as a non-dismissible dialog with ReaderCommandsPresenter as its
 * view model. Both fields are filled by the activity component through Injector. The base class
 * reads the favourite set through getFavouriteStorage(), which returns the preference selected by
 * the ReaderFavouriteCommands qualifier.
 */
package city.drill.app.books.main.commands.ui.fragment;

import city.drill.app.books.main.commands.di.qualifiers.ReaderFavouriteCommands;
import city.drill.app.general.learning.commands.ui.fragment.BaseLessonCommandsFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.reader.commands.ReaderCommandsPresenter;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

public class ReaderCommandsFragment
        extends BaseLessonCommandsFragment<ReaderCommandsPresenter> {

    ReaderCommandsPresenter commands;

    /**
     * The qualifier picks which Set<String> preference is injected, so favourites are stored apart
     * from any other command set.
     */
    @ReaderFavouriteCommands
    Preference<Set<String>> favouriteCommands;

    public ReaderCommandsFragment() {
        super("Reader.Commands");
        setDismissible(false);
    }

    /**
     * Throws ClassCastException if the component does not implement this fragment's Injector.
     */
    @Override
    protected void inject(final ActivityComponent component) {
        ((Injector) component).inject(this);
    }

    @Override
    protected Preference<Set<String>> getFavouriteStorage() {
        return favouriteCommands;
    }

    @Override
    public ReaderCommandsPresenter getViewModel() {
        return commands;
    }

    public interface Injector {

        void inject(ReaderCommandsFragment fragment);
    }
}
