/*
 * A StickyMessage that carries one LessonPace value, fixed at construction, which toString prints
 * under the label LessonSetupLessonTypeChanged.
 */
package city.drill.app.lesson.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.model.LessonPace;

public class LessonTypeChangedEvent extends StickyMessage {
    public final LessonPace lessonType;

    public LessonTypeChangedEvent(LessonPace lessonType) {
        this.lessonType = lessonType;
    }

    @Override
    public String toString() {
        return "LessonSetupLessonTypeChanged{" +
                "lessonType=" + lessonType +
                '}';
    }
}
