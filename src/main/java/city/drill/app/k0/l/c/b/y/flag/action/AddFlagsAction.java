/*
 * Action naming a data level and the flags to add to that level's current item.
 * LearningProgramState's ModifyFlagsHandler applies it and answers true.
 */
package city.drill.app.k0.l.c.b.y.flag.action;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

/**
 * Add flags to the data-level item.
 */
public class AddFlagsAction extends Action {
    public AddFlagsAction(DataLevelMarker dataLevel, FlagType... flags) {
        // The varargs array is stored as given, not copied, so if a caller passes an array and
        // changes it later, flags changes too.
        this.flags = flags;
        this.dataLevel = dataLevel;
    }

    public final FlagType[] flags;
    public final DataLevelMarker dataLevel;

    @Override
    public String toString() {
        return "AddFlagsAction{" +
                "flags=" + Arrays.toString(flags) +
                ", dataLevel=" + dataLevel +
                '}';
    }
}
