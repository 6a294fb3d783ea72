/*
 * Names the five operation types that AnalyticsStore dispatches on. Every constant answers the
 * ActionState queries the same way: null from the three state getters and false from every status
 * check.
 */
package city.drill.app.analytics.store.operation;

import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.StateType;

public enum StoreOperation implements ActionState<StateType> {
    SAVE_EVENT, LOAD_EVENTS, REMOVE_EVENTS, RELEASE_ALL, RELEASE;

    @Override
    public StateType getCurrentState() {
        return null;
    }

    @Override
    public StateType getNextState() {
        return null;
    }

    @Override
    public StateType getLastState() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }
}
