package city.drill.app.general.learning.commands.ui.fragment;

import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.command.favourite.FavouriteCommandItem;

/**
 * Assigns the adapter to the package-private field of {@link BaseLessonCommandsFragment}.
 */
public final class CommandsFragmentAdapterSetter {

    public static <T extends BaseCommandPanel> void setCommandsAdapter(BaseLessonCommandsFragment<T> fragment, FavouriteCommandItem adapter) {
        fragment.adapter = adapter;
    }
}
