/*
 * Parameterless request for lesson-wide settings whose type the caller picks; PhraseResultsManager
 * asks for a LessonSchedule to read serverTimeOffset.
 */
package city.drill.app.domain.lesson.player.manager.session.unit.request;

import city.drill.app.bus.ActionRequest;

public class GetCurrentGlobalLessonSettings<T> extends ActionRequest<T> {

    @Override
    public String toString() {
        return "GetCurrentGlobalLessonSettings{" +
                "}";
    }
}
