/*
 * Carries a playback error text over the bus as a StickyMessage; toString quotes the message, and
 * a null message prints as null.
 */
package city.drill.app.playback.error;

import city.drill.app.bus.StickyMessage;

/**
 * Событие об ошибке воспроизведения звука
 */
public class AudioPlayerErrorEvent extends StickyMessage {

    public final String message;

    public AudioPlayerErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AudioPlayerErrorEvent{" +
                "message='" + message + '\'' +
                '}';
    }
}
