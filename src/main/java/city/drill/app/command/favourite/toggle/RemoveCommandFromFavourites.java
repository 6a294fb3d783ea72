/*
 * Request with a Boolean result type that names, through commandName, a command to remove from
 * favourites; FavouriteCommandItem sends it when a toggle turns off.
 */
package city.drill.app.command.favourite.toggle;

import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionRequest;

public class RemoveCommandFromFavourites extends ActionRequest<Boolean> {

    public final MessageType commandName;

    public RemoveCommandFromFavourites(MessageType commandName) {
        this.commandName = commandName;
    }

    @Override
    public String toString() {
        return "RemoveCommandFromFavourites{commandName=" + commandName + "}";
    }

}
