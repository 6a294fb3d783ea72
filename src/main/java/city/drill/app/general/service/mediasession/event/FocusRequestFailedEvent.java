package city.drill.app.general.service.mediasession.event;

import city.drill.app.bus.StickyMessage;

/**
 * The event class used to signal that the audio focus could not be obtained.
 *
 */
public class FocusRequestFailedEvent extends StickyMessage {

    /**
     * Carries no fields, so toString always yields the same text.
     */
    @Override
    public String toString() {
        return "FocusRequestFailedEvent{" +
                "}";
    }
}
