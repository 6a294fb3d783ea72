/*
 * Mutable holder for a lesson's number, settings, phrase selection requests and themes; toString
 * wraps the output of fieldsToString in the runtime class's simple name, so a subclass can
 * override either hook and still prints under its own name.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.util.ClassNames;

import java.util.List;

public class LessonRecord2 {

    public long lessonNumber;
    public LessonSettings settings;
    public List<PhraseSelectionRequest> lessonData;
    public List<BilingualLesson> themes;

    protected String fieldsToString() {
        return "lessonNumber=" + lessonNumber
                + ", settings=" + settings
                + ", lessonData=" + lessonData
                + ", themes=" + themes;
    }

    protected String typeName() {
        return ClassNames.simpleName(getClass());
    }

    @Override
    public String toString() {
        return typeName() + "{" + fieldsToString() + "}";
    }
}
