/*
 * Field-less ActionRequest whose reply is an Action; toString prints only the class name and empty
 * braces.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.action.model2.Action;

public class GetCurrentAction extends ActionRequest<Action> {

    @Override
    public String toString() {
        return "GetCurrentAction" + "{" +
                "}";
    }

}
