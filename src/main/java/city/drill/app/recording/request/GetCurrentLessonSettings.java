/*
 * Field-less ActionRequest whose reply is a LessonSettings; toString prints only the class name
 * and empty braces.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;

public class GetCurrentLessonSettings extends ActionRequest<LessonSettings> {

    @Override
    public String toString() {
        return "GetCurrentLessonSettings" + "{" +
                "}";
    }

}
