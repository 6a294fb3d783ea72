package city.drill.app.general.learning.commands.ui.fragment;

import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.core.learning.commands.ui.adapter.CommandsAdapter;

/**
 * Assigns the adapter to the package-private field of {@link BaseLessonCommandsFragment}.
 */
public final class CommandsFragmentAdapterSetter {

    public static <T extends BaseCommandPanel> void setCommandsAdapter(BaseLessonCommandsFragment<T> fragment, CommandsAdapter adapter) {
        fragment.adapter = adapter;
    }
}
