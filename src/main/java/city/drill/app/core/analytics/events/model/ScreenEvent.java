package city.drill.app.core.analytics.events.model;

import city.drill.app.analytics.event.EventAction;

/**
 * The analytics screen events the callers name here, as the EventAction constants they are.
 */
public final class ScreenEvent {

    public static final EventAction VIDEO_PLAY = EventAction.VIDEO_PLAY;
    public static final EventAction VIDEO_PLAYED = EventAction.VIDEO_PLAYED;

    private ScreenEvent() {
    }
}
