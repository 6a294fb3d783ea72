package city.drill.app.core.lesson.engine.action.base.request;

import city.drill.app.bus.ActionRequest;

import io.reactivex.Scheduler;

/**
 * Request for the Scheduler used to run lesson actions; LessonSequenceAction stores the answer in
 * prepare.
 */
public class GetLessonSchedulerRequest extends ActionRequest<Scheduler> {
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetLessonScheduler{");
        sb.append('}');
        return sb.toString();
    }
}
