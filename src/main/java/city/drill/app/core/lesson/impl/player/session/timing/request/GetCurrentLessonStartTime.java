package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.bus.ActionRequest;

import o.c.a.u;

/**
 * Answered with a value of type u; the request itself has no fields.
 */
public class GetCurrentLessonStartTime extends ActionRequest<u> {
    @Override
    public String toString() {
        return "GetCurrentLessonStartTime{" + "}";
    }
}
