package city.drill.app.learning.core.session.manager.action;

import java.util.List;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.SectionResult;

/**
 * Asks the lesson session for the results of its sections so far; carries no input.
 */
public class GetLessonResults extends ActionRequest<List<SectionResult>> {
    @Override
    public String toString() {
        return "GetLessonResults{}";
    }
}
