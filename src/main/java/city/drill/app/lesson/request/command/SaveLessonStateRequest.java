/*
 * A bus request that carries a lesson manager whose state is to be saved, and expects a Boolean
 * answer.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.bus.ActionRequest;

public class SaveLessonStateRequest<T extends AbstractStoppableLearningUnit> extends ActionRequest<Boolean> {

    public final T lesson;

    public SaveLessonStateRequest(T lesson) {
        this.lesson = lesson;
    }

    @Override
    public String toString() {
        return "SaveLessonStateRequest{" +
                "lesson=" + lesson +
                '}';
    }
}
