package city.drill.app.lesson.presenter3.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;

/**
 * Bus request for the settings of one section of a course; answered with the section's settings.
 */
public class LoadSectionRequest extends ActionRequest<Object> {
    public final Course course;
    public final Object section;

    public LoadSectionRequest(Course course, Object section) {
        this.course = course;
        this.section = section;
    }
}
