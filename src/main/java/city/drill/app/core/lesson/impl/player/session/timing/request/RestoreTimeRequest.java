/*
 * An ActionRequest with no fields, answered with a Boolean, whose toString prints only its class
 * name.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.bus.ActionRequest;

public class RestoreTimeRequest extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "RestoreTimeRequest{" + "}";
    }
}
