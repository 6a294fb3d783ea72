/*
 * ActionRequest answered with a Boolean that carries an item, a VariableScope and a varargs list
 * of TrainingTrigger flags to test. toString renders the item through CounterState.describeItem
 * and the flags with Arrays.toString.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.counter.CounterState;

import java.util.Arrays;

public class CheckHasOneOfFlag extends ActionRequest<Boolean> {

    public final Object item;
    public final VariableScope dataLevel;
    public final TrainingTrigger[] flags;

    /**
     * Called with no flags, Java passes a zero-length array, not null; a caller's own array is
     * stored as is.
     */
    public CheckHasOneOfFlag(Object item, VariableScope dataLevel, TrainingTrigger... flags) {
        this.item = item;
        this.dataLevel = dataLevel;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "CheckHasOneOfFlag" + "{" +
                "item=" + CounterState.describeItem(item) +
                ", " + "dataLevel=" + dataLevel +
                ", " + "flags=" + Arrays.toString(flags) +
                "}";
    }

}
