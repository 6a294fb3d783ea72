/*
 * Mutable holder whose single public field, lessonSettings, carries a ContentRequest subtype;
 * toString prints that field.
 */
package city.drill.app.lesson.model;

public class LessonResponse
        <CONTENT_SETTINGS extends ContentRequest> {
    public CONTENT_SETTINGS lessonSettings;

    @Override
    public String toString() {
        return "LessonResponse{" +
                "lessonSettings=" + lessonSettings +
                '}';
    }
}
