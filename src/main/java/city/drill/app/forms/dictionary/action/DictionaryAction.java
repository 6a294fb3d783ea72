/*
 * Names four dictionary actions as ActionState values. Every state query returns false or null, so
 * the constants carry no progress and act only as identifiers.
 */
package city.drill.app.forms.dictionary.action;

import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.StateType;

public enum DictionaryAction implements ActionState<StateType> {
    LOAD_DICTIONARY, REPLACE_DICTIONARY, RELEASE, LOAD_INITIAL_FORM;

    /**
     * Never busy, running, finished or cancelled.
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
