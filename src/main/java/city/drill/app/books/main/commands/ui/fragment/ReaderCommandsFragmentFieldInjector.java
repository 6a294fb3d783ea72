package city.drill.app.books.main.commands.ui.fragment;

import city.drill.app.reader.commands.ReaderCommandsPresenter;

import f.c.a.b.g_2;

import java.util.Set;

public final class ReaderCommandsFragmentFieldInjector {

    public static void injectCommands(ReaderCommandsFragment instance, ReaderCommandsPresenter commands) {
        instance.commands = commands;
    }

    /**
     * Assigns the favourites storage as given; null is not rejected.
     */
    public static void injectFavouriteCommands(ReaderCommandsFragment instance, g_2<Set<String>> favouriteCommands) {
        instance.favouriteCommands = favouriteCommands;
    }
}
