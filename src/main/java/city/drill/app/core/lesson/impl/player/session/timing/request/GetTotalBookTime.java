/*
 * An ActionRequest with no fields, answered with a Long, whose toString prints only its class
 * name.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.bus.ActionRequest;

public class GetTotalBookTime extends ActionRequest<Long> {
    @Override
    public String toString() {
        return "GetTotalBookTime{" + "}";
    }
}
