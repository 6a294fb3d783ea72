/*
 * A sticky bus message with no fields, so only its type carries meaning to receivers.
 */
package city.drill.app.general.service.mediasession.event;

import city.drill.app.bus.StickyMessage;

public class ControllerCreationFailedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "ControllerCreationFailedEvent{" +
                "}";
    }
}
