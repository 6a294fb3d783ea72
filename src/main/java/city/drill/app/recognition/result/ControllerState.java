/*
 * Names controller states and offers helpers to strip the initialize step and test membership in a
 * set of states.
 */
package city.drill.app.recognition.result;

import city.drill.app.util.ArrayUtils;

public enum ControllerState {
    FULL,
    FULL_NO_INITIALIZE,
    INTRODUCTION, RESULT_PROCESSING;
    public ControllerState withoutInitialize() {
        // Only FULL changes; every other state, including FULL_NO_INITIALIZE, maps to itself.
        return this == FULL ? FULL_NO_INITIALIZE : this;
    }

    public boolean isOneOf(ControllerState... controllerStates) {
        return isAnyOf(controllerStates);
    }

    public boolean isAnyOf(ControllerState... controllerStates) {
        // Membership is decided by ArrayUtils.contains over the given constants.
        return ArrayUtils.contains(this, controllerStates);
    }
}
