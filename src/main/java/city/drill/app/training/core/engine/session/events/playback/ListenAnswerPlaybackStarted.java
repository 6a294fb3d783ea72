package city.drill.app.training.core.engine.session.events.playback;

import city.drill.app.bus.StickyMessage;

/**
 * Posted when the playback of an answer to listen to starts; timeout is how long, in
 * milliseconds, the lesson waits after it, negative for no timeout.
 */
public class ListenAnswerPlaybackStarted extends StickyMessage {
    public final long timeout;

    public ListenAnswerPlaybackStarted(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "ListenAnswerPlaybackStarted{timeout=" + timeout + '}';
    }
}
