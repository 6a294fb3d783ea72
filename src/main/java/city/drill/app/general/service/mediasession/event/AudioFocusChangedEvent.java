package city.drill.app.general.service.mediasession.event;

import city.drill.app.bus.StickyMessage;

/**
 * The event class used to signal that the audio focus was changed.
 *
 */
public class AudioFocusChangedEvent extends StickyMessage {

    /**
     * Holds the focus state value as received, with no range check.
     */
    public final int focusState;

    /**
     * The parameter name is spelled differently from the field, and toString labels it the same
     * way.
     */
    public AudioFocusChangedEvent(int focuseState) {
        this.focusState = focuseState;
    }

    @Override
    public String toString() {
        return "AudioFocusChangedEvent{" +
                "focuseState=" + focusState +
                "}";
    }
}
