/*
 * Names six dictionary task kinds and satisfies ActionState with fixed answers that do not vary by
 * constant or over time.
 */
package city.drill.app.dictionary.files.task;

import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.StateType;

public enum DictionaryTask implements ActionState<StateType> {
    SAVE_RECOGNITION_ALTERNATIVE, LOAD_DICTIONARY, REPLACE_DICTIONARY, RELEASE,
    LOAD_NOT_SYNCHRONIZED_ALTERNATIVES, MARK_ALTERNATIVES_SYNCHRONIZED;

    /**
     * All four flags return false and all three state getters return null, so callers reading a
     * StateType from these constants must handle null.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public StateType getCurrentState() {
        return null;
    }

    @Override
    public StateType getNextState() {
        return null;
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
    public StateType getLastState() {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
