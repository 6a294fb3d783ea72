/*
 * A fieldless sticky bus message marking that an incoming call was received.
 */
package city.drill.app.k0.l.e.a.a.events;

import city.drill.app.bus.StickyMessage;

public class IncomingCallReceivedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "IncomingCallReceivedEvent{" +
                "}";
    }
}
