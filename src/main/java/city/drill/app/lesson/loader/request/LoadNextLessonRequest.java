/*
 * Holds the parameters for loading the next lesson response of one learning unit: a request
 * number, a global lesson number and a schedule task. The reply is an optional response of the
 * type parameter.
 */
package city.drill.app.lesson.loader.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.util.Optional;

public class LoadNextLessonRequest<LEARNING_UNIT extends LearningUnit, LESSON_RESPONSE>
        extends ActionRequest<Optional<LESSON_RESPONSE>> {

    public final LEARNING_UNIT learningUnit;
    /**
     * requestNumber and globalLessonNumber are boxed Long values, so either may be null, and
     * toString then prints null for it.
     */
    public final Long requestNumber;
    public final Long globalLessonNumber;
    public final ScheduleTask task;

    public LoadNextLessonRequest(final LEARNING_UNIT learningUnit,
                                 final Long requestNumber,
                                 final Long globalLessonNumber,
                                 final ScheduleTask task) {
        this.learningUnit = learningUnit;
        this.requestNumber = requestNumber;
        this.globalLessonNumber = globalLessonNumber;
        this.task = task;
    }

    @Override public String toString() {
        return (new StringBuilder())
                .append("LoadNextLessonRequest")
                .append('{').append("learningUnit=").append(learningUnit)
                .append(", requestNumber=").append(requestNumber)
                .append(", globalLessonNumber=").append(globalLessonNumber)
                .append(", task=").append(task)
                .append('}')
                .toString();
    }
}
