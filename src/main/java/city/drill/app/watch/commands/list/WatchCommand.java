/*
 * Watch command list bar that adds nothing to its parent and can only be constructed within its
 * package.
 */
package city.drill.app.watch.commands.list;

import city.drill.app.commands.CommandListBar;

public class WatchCommand extends CommandListBar {

    WatchCommand() {

    }
}
