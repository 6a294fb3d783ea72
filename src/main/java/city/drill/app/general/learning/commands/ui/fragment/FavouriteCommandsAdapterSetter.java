package city.drill.app.general.learning.commands.ui.fragment;

import city.drill.app.commands.CommandListBar;
import city.drill.app.command.favourite.CommandItemAdapter;

/**
 * Assigns the adapter to the package-private field of {@link BaseLessonFavouriteCommandsFragment}.
 */
public final class FavouriteCommandsAdapterSetter {

    public static <T extends CommandListBar> void setFavouriteAdapter(BaseLessonFavouriteCommandsFragment<T> fragment, CommandItemAdapter adapter) {
        fragment.adapter = adapter;
    }
}
