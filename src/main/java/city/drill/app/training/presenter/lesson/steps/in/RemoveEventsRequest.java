/*
 * Integer-typed request that holds only a course id. toString quotes the id, so a null id prints
 * as 'null'.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

public class RemoveEventsRequest extends ActionRequest<Integer> {
    public final String courseId;

    public RemoveEventsRequest(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String toString() {
        return "RemoveEventsRequest{" +
                "courseId='" + courseId + '\'' +
                '}';
    }
}
