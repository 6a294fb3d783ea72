package city.drill.app.general.service.mediasession.event;

import android.view.KeyEvent;

import city.drill.app.bus.StickyMessage;

/**
 * The event class used to signal the pressed hardware media control button.
 *
 *
 */
public class MediaKeyEvent extends StickyMessage {

    /**
     * Holds the key event as passed, which may be null, since the constructor does not check it.
     */
    public final KeyEvent keyEvent;

    public MediaKeyEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    @Override
    public String toString() {
        return "MediaKeyEvent{" +
                "keyEvent=" + keyEvent +
                "}";
    }
}
