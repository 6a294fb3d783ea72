/*
 * Asks for the next global lesson; it carries no parameters, and the reply is an optional global
 * lesson response.
 */
package city.drill.app.lesson.loader.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.util.Optional;

public class LoadNextGlobalLessonRequest
        extends ActionRequest<Optional<GlobalLessonResponse>> {

    @Override public String toString() {
        return (new StringBuilder())
            .append("LoadNextGlobalLessonRequest")
            .append('{')
            .append('}')
            .toString();
    }
}
