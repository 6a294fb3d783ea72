/*
 * Ordered group of actions that LessonSequenceAction runs one by one, stopping at the first false;
 * the given array is stored as is, without a copy.
 */
package city.drill.app.core.lesson.engine.action.sequence.combined;

import city.drill.app.action.core.Action;

import java.util.Arrays;

public class CombinedNoInterruptAction extends Action {
    public final Action[] actions;

    public CombinedNoInterruptAction(Action... actions) {
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "CombinedNoInterruptAction{" +
                "actions=" + Arrays.toString(actions) +
                '}';
    }
}
