/*
 * Request typed as ActionRequest<Long>, so whatever answers it yields a Long for the
 * LessonContract held in delayType. Its toString prints the shorter name GetDelayValue.
 */
package city.drill.app.k0.l.c.b.w.delay.value;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.lesson.LessonContract;

public class GetDelayValueRequest
        extends ActionRequest<Long> {
    public final LessonContract delayType;

    public GetDelayValueRequest(LessonContract type) {
        delayType = type;
    }


    @Override
    public String toString() {
        return "GetDelayValue{" +
                "delayType=" + delayType +
                '}';
    }
}
