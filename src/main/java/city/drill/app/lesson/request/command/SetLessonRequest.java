/*
 * A bus request that carries a lesson manager to be set as the lesson, and expects a Boolean
 * answer.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.bus.ActionRequest;

public class SetLessonRequest<T extends AbstractStoppableLearningUnit> extends ActionRequest<Boolean> {

    public final T lesson;

    public SetLessonRequest(T lesson) {
        this.lesson = lesson;
    }

    @Override
    public String toString() {
        return "SetLessonRequest{" +
                "lesson=" + lesson +
                '}';
    }
}
