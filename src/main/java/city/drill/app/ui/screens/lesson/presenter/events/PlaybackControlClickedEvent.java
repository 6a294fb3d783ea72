package city.drill.app.ui.screens.lesson.presenter.events;

import city.drill.app.bus.StickyMessage;

/**
 * Posted when the user clicks the lesson's playback control button.
 */
public class PlaybackControlClickedEvent extends StickyMessage {

    @Override
    public String toString() {
        return "PlaybackControlClickedEvent{}";
    }
}
