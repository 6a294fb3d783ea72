/*
 * Field-less sticky message type; toString prints its name and empty braces.
 */
package city.drill.app.menu.event;

import city.drill.app.bus.StickyMessage;

public class MenuOpenedEvent extends StickyMessage {
    @Override
    public String toString() {
        return "MenuOpenedEvent{" +
                '}';
    }
}
