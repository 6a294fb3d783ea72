/*
 * A bus request that carries a LessonResult to be sent and expects a Boolean answer. Despite its
 * name, the field holds the result itself.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.lesson.model.LessonResult;
import city.drill.app.bus.ActionRequest;

public class SendLessonResultsRequest<T extends LessonResult> extends ActionRequest<Boolean> {

    public final T request;

    public SendLessonResultsRequest(T request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "SendLessonResultsRequest{" +
                "request=" + request +
                '}';
    }
}
