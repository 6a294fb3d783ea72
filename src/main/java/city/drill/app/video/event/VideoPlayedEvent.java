/*
 * Sticky bus message reporting whether a video played, as a single flag that toString prints.
 */
package city.drill.app.video.event;

import city.drill.app.bus.StickyMessage;

public class VideoPlayedEvent extends StickyMessage {
    public final boolean success;

    public VideoPlayedEvent(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "VideoPlayedEvent{" +
                "success=" + success +
                "}";
    }
}
