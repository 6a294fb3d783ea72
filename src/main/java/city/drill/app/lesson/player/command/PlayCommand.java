/*
 * Field-less bus request expecting a Boolean, printed as an empty Play body.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;

public class PlayCommand extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "Play{" +
                '}';
    }
}
