/*
 * A StickyMessage subclass with no payload and only an empty constructor.
 */
package city.drill.app.lesson.events;

import city.drill.app.bus.StickyMessage;

public class LessonEvent extends StickyMessage {
    public LessonEvent() {
    }
}
