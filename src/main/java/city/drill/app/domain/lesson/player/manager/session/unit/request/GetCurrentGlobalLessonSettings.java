package city.drill.app.domain.lesson.player.manager.session.unit.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LessonTiming;

/**
 * Bus request answered with the current global lesson timing settings.
 */
public class GetCurrentGlobalLessonSettings<T extends LessonTiming> extends ActionRequest<T> {

    @Override
    public String toString() {
        return "GetCurrentGlobalLessonSettings{" +
                "}";
    }
}
