/*
 * Sticky bus message carrying a player error text. PlayVideoPresenter sends one from
 * onPlaybackError, passing along the text it receives.
 */
package city.drill.app.video.event;

import city.drill.app.bus.StickyMessage;

public class VideoPlayerErrorEvent extends StickyMessage {
    public final String message;

    public VideoPlayerErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "VideoPlayerErrorEvent{" +
                "message='" + message + '\'' +
                '}';
    }
}
