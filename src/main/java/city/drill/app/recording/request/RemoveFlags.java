/*
 * ActionRequest answered with a Boolean that carries an item, a VariableScope and any number of
 * TrainingTrigger flags to remove, all fixed at construction. toString renders the item through
 * CounterState.describeItem and the flags with Arrays.toString.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.counter.CounterState;

import java.util.Arrays;

public class RemoveFlags extends ActionRequest<Boolean> {

    public final Object item;
    public final VariableScope dataLevel;
    public final TrainingTrigger[] flags;

    /**
     * With no flags given, Java passes a zero-length array, not null; a caller's own array is
     * stored as is.
     */
    public RemoveFlags(Object item, VariableScope dataLevel, TrainingTrigger... flags) {
        this.item = item;
        this.dataLevel = dataLevel;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "RemoveFlags" + "{" +
                "item=" + CounterState.describeItem(item) +
                ", " + "dataLevel=" + dataLevel +
                ", " + "flags=" + Arrays.toString(flags) +
                "}";
    }

}
