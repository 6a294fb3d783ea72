/*
 * A bus request without fields whose answer is an Optional of the caller's lesson manager type, so
 * an empty Optional can represent the absence of a lesson.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class LoadCurrentLessonRequest<T extends AbstractStoppableLearningUnit> extends ActionRequest<Optional<T>> {

    public LoadCurrentLessonRequest() {
        super();
    }

    @Override
    public String toString() {
        return "LoadCurrentLessonRequest{" +
                '}';
    }
}
