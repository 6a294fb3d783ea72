package city.drill.app.k0.e.a.a.state;

/**
 * Progress view of a running action in terms of StateType values.
 */
public interface ActionState<T extends StateType> {
    // Each step implements one of the two sets of names below; each name hands on to its
    // counterpart in the other set.

    default boolean isBusy() {
        return hasLoadingState();
    }

    default T getCurrentState() {
        return getOkState();
    }

    default T getNextState() {
        return getErrorState();
    }

    default boolean isRunning() {
        return hasErrorState();
    }

    default boolean isFinished() {
        return handlesDataStatus();
    }

    default T getLastState() {
        return getLoadingState();
    }

    default boolean isCancelled() {
        return hasOkState();
    }

    // ---- The names the presenters use for the states above. ----

    default boolean hasLoadingState() {
        return isBusy();
    }

    default T getLoadingState() {
        return getLastState();
    }

    default boolean hasOkState() {
        return isCancelled();
    }

    default T getOkState() {
        return getCurrentState();
    }

    default boolean hasErrorState() {
        return isRunning();
    }

    default T getErrorState() {
        return getNextState();
    }

    /** A failed step moves to its error state. */
    default boolean hasFailedState() {
        return hasErrorState();
    }

    default T getFailedState() {
        return getErrorState();
    }

    default boolean handlesDataStatus() {
        return isFinished();
    }

    /** Whether the step needs a signed-in user; none does unless it says so. */
    default boolean isAuthRequired() {
        return false;
    }
}
