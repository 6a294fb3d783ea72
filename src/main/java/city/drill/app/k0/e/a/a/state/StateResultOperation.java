/*
 * Narrows ResultOperation to StateType states and to requests of SimpleStateOperation type,
 * passing every argument through unchanged.
 */
package city.drill.app.k0.e.a.a.state;

import city.drill.app.data.model.util.Result2;

public class StateResultOperation<RESULT, REQUEST extends SimpleStateOperation>
        extends ResultOperation<RESULT, StateType, REQUEST> {

    // constructors

    public StateResultOperation(StateType state, Result2<RESULT> data, boolean handleDataStatus, REQUEST request, OutcomeStatus status) {
        super(state, data, handleDataStatus, request, status);
    }
}
