package city.drill.app.k0.l.c.b.y.flag.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.k0.l.c.b.y.flag.FlagType;
import city.drill.app.k0.l.c.b.level.DataLevelMarker;

import java.util.Arrays;

/**
 * Condition for data-level item flags.
 * <p>
 * At least one of the flags must be set.
 */
public class HasOneOfFlagsCondition
        extends Condition {
  /**
   * Evaluates to true if the current item has at least one of these flags; the array is kept as
   * passed.
   */
  public HasOneOfFlagsCondition(DataLevelMarker dataLevel, FlagType... flags) {
    this.flags = flags;
    this.dataLevel = dataLevel;
  }

  public final FlagType[] flags;
  public final DataLevelMarker dataLevel;

  @Override
  public String toString() {
    return "HasOneOfFlagsCondition{" +
            "flags=" + Arrays.toString(flags) +
            ", dataLevel=" + dataLevel +
            '}';
  }
}
