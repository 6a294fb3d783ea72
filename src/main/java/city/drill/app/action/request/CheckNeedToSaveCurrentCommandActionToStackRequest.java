/*
 * A field-free request answered with a Boolean; unlike Action it carries no retry count, and
 * toString prints the class name with empty braces.
 */
package city.drill.app.action.request;

import city.drill.app.bus.ActionRequest;

public class CheckNeedToSaveCurrentCommandActionToStackRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CheckNeedToSaveCurrentCommandActionToStackRequest").append("{");

        sb.append("}");

        return sb.toString();
    }
}
