/*
 * Request with a Boolean result type that names, through commandName, a command to add to
 * favourites; FavouriteCommandItem sends it when a toggle turns on.
 */
package city.drill.app.command.favourite.toggle;

import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionRequest;

public class AddCommandToFavourites extends ActionRequest<Boolean> {

    public final MessageType commandName;

    public AddCommandToFavourites(MessageType commandName) {
        this.commandName = commandName;
    }

    @Override
    public String toString() {
        return "AddCommandToFavourites{commandName=" + commandName + "}";
    }

}
