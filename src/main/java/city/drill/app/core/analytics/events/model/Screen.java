package city.drill.app.core.analytics.events.model;

import city.drill.app.analytics.event.EventCategory;

/**
 * The analytics screens the callers name here, as the EventCategory constants they are.
 */
public final class Screen {

    public static final EventCategory LESSON = EventCategory.LESSON;

    private Screen() {
    }
}
