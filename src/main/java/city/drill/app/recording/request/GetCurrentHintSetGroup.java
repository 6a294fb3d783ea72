/*
 * Field-less ActionRequest whose reply is a HintSetGroup; toString prints only the class name and
 * empty braces.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.hint.set.HintSetGroup;

public class GetCurrentHintSetGroup extends ActionRequest<HintSetGroup> {

    @Override
    public String toString() {
        return "GetCurrentHintSetGroup" + "{" +
                "}";
    }

}
