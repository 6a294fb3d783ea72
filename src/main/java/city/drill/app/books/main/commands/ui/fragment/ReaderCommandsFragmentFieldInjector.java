package city.drill.app.books.main.commands.ui.fragment;

import city.drill.app.reader.commands.ReaderCommandsPresenter;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

public final class ReaderCommandsFragmentFieldInjector {

    /**
     * Sets the package-private commands field, which getViewModel() returns.
     */
    public static void injectCommands(ReaderCommandsFragment instance, ReaderCommandsPresenter commands) {
        instance.commands = commands;
    }

    /**
     * Sets the favourite-commands preference, which getFavouriteStorage() hands to the base class.
     */
    public static void injectFavouriteCommands(ReaderCommandsFragment instance, Preference<Set<String>> favouriteCommands) {
        instance.favouriteCommands = favouriteCommands;
    }
}
