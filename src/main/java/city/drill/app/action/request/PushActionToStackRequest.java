/*
 * Unlike the neighbouring requests, this extends Action, so it carries a retry count of zero
 * besides its Boolean result.
 */
package city.drill.app.action.request;

import city.drill.app.action.core.Action;

public class PushActionToStackRequest extends Action {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PushActionToStackRequest").append("{");

        sb.append("}");

        return sb.toString();
    }
}
