/*
 * Field-less request with a Boolean result type; toString prints only the class name.
 */
package city.drill.app.command.menu;

import city.drill.app.bus.ActionRequest;

public class ShowMoreCommands extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "ShowMoreCommands{" +
                '}';
    }
}
