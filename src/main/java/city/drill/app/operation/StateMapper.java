/*
 * Stateless singleton Rx mapping function that casts each item to StateType and passes it through
 * StatefulPresenter.access$2900 unchanged; an item of another type fails with ClassCastException.
 */
package city.drill.app.operation;

import city.drill.app.k0.e.a.a.state.StateType;

import io.reactivex.functions.Function;

public final class StateMapper implements Function {

    public static final StateMapper INSTANCE = new StateMapper();

    private StateMapper() {
    }

    @Override
    public final Object apply(Object state) throws Exception {
        StateType stateType = (StateType) state;
        StatefulPresenter.access$2900(stateType);
        return stateType;
    }
}
