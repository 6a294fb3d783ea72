/*
 * Bus message built on StickyMessage that carries one long timeout value, fixed at construction
 * and printed by toString.
 */
package city.drill.app.recording.config.event;

import city.drill.app.bus.StickyMessage;

public class SilenceTimeoutUpdatedEvent extends StickyMessage {

    public final long timeout;

    public SilenceTimeoutUpdatedEvent(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "SilenceTimeoutUpdatedEvent" + "{" +
                "timeout=" + timeout +
                "}";
    }

}
