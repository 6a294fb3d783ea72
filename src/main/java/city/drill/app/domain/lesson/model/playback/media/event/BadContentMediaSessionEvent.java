package city.drill.app.domain.lesson.model.playback.media.event;

import city.drill.app.bus.StickyMessage;

/**
 * Signals that the media session could not play the lesson's content; message describes the
 * failure and is shown to the user.
 */
public class BadContentMediaSessionEvent extends StickyMessage {
    public final String message;

    public BadContentMediaSessionEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BadContentMediaSessionEvent{message='" + message + "'}";
    }
}
