/*
 * Field-less sticky message type; toString gives its name followed by empty braces.
 */
package city.drill.app.menu.event;

import city.drill.app.bus.StickyMessage;

public class MenuActionClickedEvent extends StickyMessage {
    @Override
    public String toString() {
        return "MenuActionClickedEvent{" +
                '}';
    }
}
