/*
 * Action naming a data level and the flags to remove from that level's current item.
 * LearningProgramState's ModifyFlagsHandler applies it, and flags that are not set are simply
 * skipped.
 */
package city.drill.app.k0.l.c.b.y.flag.action;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

/**
 * Remove flags from the data-level item.
 */
public class RemoveFlagsAction extends Action {
    public RemoveFlagsAction(DataLevelMarker dataLevel, FlagType... flags) {
        // The varargs array is kept by reference, and flags must not be null because the handler
        // iterates it directly.
        this.flags = flags;
        this.dataLevel = dataLevel;
    }

    public final FlagType[] flags;
    public final DataLevelMarker dataLevel;

    @Override
    public String toString() {
        return "RemoveFlagsAction{" +
                "flags=" + Arrays.toString(flags) +
                ", dataLevel=" + dataLevel +
                '}';
    }
}
