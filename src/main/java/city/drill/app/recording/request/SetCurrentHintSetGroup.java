/*
 * ActionRequest answered with a Boolean that carries one HintSetGroup, fixed at construction.
 * toString embeds the group's own toString, so a null group prints as null.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.hint.set.HintSetGroup;

public class SetCurrentHintSetGroup extends ActionRequest<Boolean> {

    public final HintSetGroup hintSetGroup;

    public SetCurrentHintSetGroup(HintSetGroup hintSetGroup) {
        this.hintSetGroup = hintSetGroup;
    }

    @Override
    public String toString() {
        return "SetCurrentHintSetGroup" + "{" +
                "hintSetGroup=" + hintSetGroup +
                "}";
    }

}
