/*
 * Represents returning to the choice of login type and has no fields of its own. Its result wraps
 * a Result2<UserType>, and create decides by hasData() rather than isOk(). When data is present it
 * returns the Ok subclass, typed LOGIN_TYPE; otherwise it returns the Error subclass, which passes
 * a null state type with an ERROR outcome.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.registration.login.model.UserType;

public class SelectLoginTypeBackStep extends SimpleStateOperation<SelectLoginTypeBackStep.SelectLoginTypeBackResult> {

    public SelectLoginTypeBackStep() {
        super(StepType.LOGIN_TYPE);
    }

    /**
     * There is no describeFields override because the step holds nothing beyond what the base
     * class describes.
     */
    @Override
    protected String describeType() {
        return "SelectLoginTypeBack";
    }

    public static abstract class SelectLoginTypeBackResult extends StateResultOperation<UserType, SelectLoginTypeBackStep> {

        public SelectLoginTypeBackResult(StateType stateType, Result2<UserType> result, SelectLoginTypeBackStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        public static SelectLoginTypeBackResult create(Result2<UserType> code, SelectLoginTypeBackStep info) {
            // The choice is made by hasData(), unlike the language and unit steps, which test
            // isOk().
            if (code.hasData()) {
                return new SelectLoginTypeBackOkResult(code, info);
            } else {
                return new SelectLoginTypeBackErrorResult(code, info);
            }
        }

        public static class SelectLoginTypeBackOkResult extends SelectLoginTypeBackResult {
            public SelectLoginTypeBackOkResult(Result2<UserType> result, SelectLoginTypeBackStep pendingStateOperation) {
                super(StepType.LOGIN_TYPE, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLoginTypeBack.Ok";
            }
        }


        public static class SelectLoginTypeBackErrorResult extends SelectLoginTypeBackResult {

            public SelectLoginTypeBackErrorResult(Result2<UserType> result, SelectLoginTypeBackStep pendingStateOperation) {
                // The error result passes null as its state type instead of the PageState.RETRY
                // used by the language and unit steps, so no state type is carried on failure.
                super(null, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLoginTypeBack.Error";
            }
        }
    }
}
