/*
 * Shared matches helper: true when state appears among the given candidate types.
 */
package city.drill.app.state;

import city.drill.app.util.ArrayUtils;

public final class StateTypeUtil {

    public static boolean matchesAny(StateType state, StateType... args) {
        return ArrayUtils.contains(state, args);
    }
}
