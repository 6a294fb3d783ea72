/*
 * A StickyMessage subclass with no fields whose toString always returns KeepLoginEvent{}.
 */
package city.drill.app.auth.event;

import city.drill.app.bus.StickyMessage;

public class KeepLoginEvent extends StickyMessage {
    public KeepLoginEvent() {
    }

    @Override
    public String toString() {
        return "KeepLoginEvent{" +
               "}";
    }
}
