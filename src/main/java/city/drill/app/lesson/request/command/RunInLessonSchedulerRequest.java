/*
 * A bus request that wraps another request and shares its answer type T, so the answer of the
 * wrapped request is typed to match.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.bus.ActionRequest;

public class RunInLessonSchedulerRequest<T> extends ActionRequest<T> {

    public final ActionRequest<T> request;

    public RunInLessonSchedulerRequest(ActionRequest<T> request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "RunInLessonSchedulerRequest{" +
                "request=" + request +
                '}';
    }
}
