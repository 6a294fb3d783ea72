/*
 * Holds a lesson schedule and prints it as typeName followed by describeFields in braces;
 * subclasses can override both.
 */
package city.drill.app.lesson.model;

public class GlobalLessonResponse {

    public LessonSchedule lessonSettings;

    protected String typeName() {
        return "GlobalLessonResponse";
    }

    protected String describeFields() {
        return "lessonSettings=" + lessonSettings;
    }

    @Override
    public String toString() {
        return typeName() + "{" + describeFields() + "}";
    }
}
