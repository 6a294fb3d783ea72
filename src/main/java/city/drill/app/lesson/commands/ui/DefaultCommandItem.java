package city.drill.app.lesson.commands.ui;

import city.drill.app.commands.CommandListBar;

/**
 * Default injectable realisation of {@link CommandListBar}.
 */
public class DefaultCommandItem extends CommandListBar {

    /**
     * Package-private so it is created through injection rather than directly.
     */
    DefaultCommandItem() {
    }
}
