/*
 * Builds a fresh WatchCommand on each get, holding no dependencies and no cached instance.
 */
package city.drill.app.watch.commands.list;

import dagger.internal.Factory;

public final class WatchCommandFactory implements Factory<WatchCommand> {

    public static WatchCommand create() {
        return new WatchCommand();
    }

    @Override
    public WatchCommand get() {
        return create();
    }
}
