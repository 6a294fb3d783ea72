/*
 * A StickyMessage that carries one session of the generic MANAGER type, a LessonSession subtype,
 * so subscribers get the concrete session class without a cast.
 */
package city.drill.app.lesson.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.counter.LessonSession;

public class LessonUpdatedEvent<MANAGER extends LessonSession> extends StickyMessage {

    public final MANAGER lessonState;

    public LessonUpdatedEvent(MANAGER lessonState) {
        this.lessonState = lessonState;
    }

    @Override
    public String toString() {
        return "LessonUpdatedEvent{" +
                "lessonState=" + lessonState +
                '}';
    }
}
