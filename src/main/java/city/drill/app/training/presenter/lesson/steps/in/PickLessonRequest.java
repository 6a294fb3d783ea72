/*
 * Requests an Optional Course for the given learning unit id. The id is stored as given, with no
 * null or empty check.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.Optional;

public class PickLessonRequest extends ActionRequest<Optional<Course>> {
    public final String learningUnitId;

    public PickLessonRequest(String learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    @Override
    public String toString() {
        // The id is wrapped in single quotes, so an empty id prints as ''.
        return "PickLessonRequest{" +
                "learningUnitId='" + learningUnitId + '\'' +
                '}';
    }
}
