package city.drill.app.books.main.commands.ui.fragment;

import city.drill.app.reader.commands.ReaderCommandsPresenter;
import city.drill.app.reader.commands.ReaderCommandsStub;

/**
 * Sets the two package-private model fields of ReaderFavouriteCommandsFragment.
 */
public final class ReaderFavouriteCommandsFragmentFieldInjector {

    public static void injectCommands(ReaderFavouriteCommandsFragment instance,
                                      ReaderCommandsPresenter commandsModel) {
        // The presenter returned by getCommands().
        instance.commandsModel = commandsModel;
    }

    public static void injectFavourites(ReaderFavouriteCommandsFragment instance,
                                        ReaderCommandsStub favouriteModel) {
        // The stub returned by getViewModel().
        instance.favouriteModel = favouriteModel;
    }
}
