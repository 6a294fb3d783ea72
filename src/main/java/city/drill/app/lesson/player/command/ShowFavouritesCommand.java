/*
 * Field-less bus request expecting a Boolean, printed as ShowFavouriteCommands.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;

public class ShowFavouritesCommand extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "ShowFavouriteCommands{" +
                '}';
    }
}
