/*
 * A field-free request with a Boolean result; it extends ActionRequest directly rather than
 * Action, so it has no retry count.
 */
package city.drill.app.action.request;

import city.drill.app.bus.ActionRequest;

public class PopActionFromStackRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PopActionFromStackRequest").append("{");

        sb.append("}");

        return sb.toString();
    }
}
