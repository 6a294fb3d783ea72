package city.drill.app.core.lesson.engine.action.base.request;

import city.drill.app.bus.ActionRequest;

import j.c.c0;

/**
 * Request for the c0 used to run lesson actions; LessonSequenceAction stores the answer in
 * prepare.
 */
public class GetLessonSchedulerRequest extends ActionRequest<c0> {
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetLessonScheduler{");
        sb.append('}');
        return sb.toString();
    }
}
