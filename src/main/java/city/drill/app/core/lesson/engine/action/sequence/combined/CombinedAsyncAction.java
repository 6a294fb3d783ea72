/*
 * Ordered group of actions run by LessonSequenceAction, which stops on a false result or a stop
 * request and succeeds only if every action returned true; the group size is what success is
 * checked against.
 */
package city.drill.app.core.lesson.engine.action.sequence.combined;

import city.drill.app.action.core.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CombinedAsyncAction extends Action {
    public final List<Action> actions;

    @Override
    public String toString() {
        return "CombinedAsyncAction{" +
                "actions=" + actions +
                '}';
    }

    public CombinedAsyncAction(Action... actions) {
        // Arrays.asList uses the caller's array as a fixed-size backing list, so the group size
        // cannot change.
        this.actions = Arrays.asList(actions);
    }

    private CombinedAsyncAction(CombinedAsyncActionBuilder builder) {
        actions = Collections.unmodifiableList(builder.actions);
    }

    public static final class CombinedAsyncActionBuilder {
        private final List<Action> actions = new ArrayList<>();

        public CombinedAsyncActionBuilder add(Action action) {
            actions.add(action);
            return this;
        }

        public CombinedAsyncAction build() {
            return new CombinedAsyncAction(this);
        }
    }
}
