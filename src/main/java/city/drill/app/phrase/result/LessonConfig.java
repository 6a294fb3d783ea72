/*
 * Analytics event holding the lesson-wide settings and the settings of one section, with a
 * toString that names both.
 */
package city.drill.app.phrase.result;

import city.drill.app.analytics.event.Event;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.util.ClassNames;

public class LessonConfig extends Event {

    /**
     * Package-private and not final, so other code in this package can replace either setting
     * after construction.
     */
    LessonSettings lessonSettings;
    PhraseSettings sectionSettings;

    public LessonConfig(LessonSettings lessonSettings, PhraseSettings sectionSettings) {
        this.lessonSettings = lessonSettings;
        this.sectionSettings = sectionSettings;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(LessonConfig.class) + "{" +
                "lessonSettings=" + lessonSettings +
                ", sectionSettings=" + sectionSettings +
                '}';
    }
}
