/*
 * Fixes the state-type parameter of StateOperation to StateType, so a request can carry any state
 * kind through one constructor.
 */
package city.drill.app.k0.e.a.a.state;

public class SimpleStateOperation<RESULT extends ResultOperation>
        extends StateOperation<RESULT, StateType> {

    // constructors

    public SimpleStateOperation(StateType state) {
        super(state);
    }
}
