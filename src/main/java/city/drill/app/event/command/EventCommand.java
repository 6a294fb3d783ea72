package city.drill.app.event.command;

import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.StateType;

/**
 * @brief Commands for event operations.
 *
 * This enumeration provides the basic lifecycle commands for
 * saving, loading, and removing events.
 */
public enum EventCommand implements ActionState<StateType> {
    /**
     * Each constant reports the same fixed answers from every method, so callers can tell the
     * commands apart only by identity, never by their reported state.
     */
    SAVE_EVENT,
    LOAD_EVENTS,
    REMOVE_EVENTS;

    /**
     * Gets whether is busy.
     * @return value
     */
    @Override
    public boolean isBusy() {
        // Never busy, running, finished or cancelled; the state getters below always return null,
        // so callers must tolerate a null StateType.
        return false;
    }

    /**
     * Gets current state.
     * @return the state type
     */
    @Override
    public StateType getCurrentState() {
        return null;
    }

    /**
     * Gets next state.
     * @return the state type
     */
    @Override
    public StateType getNextState() {
        return null;
    }

    /**
     * Gets whether is running.
     * @return value
     */
    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Gets whether is finished.
     * @return value
     */
    @Override
    public boolean isFinished() {
        return false;
    }

    /**
     * Gets last state.
     * @return the state type
     */
    @Override
    public StateType getLastState() {
        return null;
    }

    /**
     * Gets whether is cancelled.
     * @return value
     */
    @Override
    public boolean isCancelled() {
        return false;
    }
}
