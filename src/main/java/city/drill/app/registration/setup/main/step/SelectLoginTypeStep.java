/*
 * Represents the forward choice of login type: a step typed LOGIN_TYPE with no fields of its own.
 * Results wrap a Result2<UserType>. When hasData() is true, create returns the Ok subclass, which
 * keeps LOGIN_TYPE; otherwise it returns the Error subclass, which carries a null state type and
 * an ERROR outcome.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.registration.login.model.UserType;

public class SelectLoginTypeStep extends SimpleStateOperation<SelectLoginTypeStep.SelectLoginTypeResult> {

    public SelectLoginTypeStep() {
        // Shares LOGIN_TYPE with SelectLoginTypeBackStep.
        super(StepType.LOGIN_TYPE);
    }

    @Override
    protected String describeType() {
        return "SelectLoginType";
    }

    public static abstract class SelectLoginTypeResult extends StateResultOperation<UserType, SelectLoginTypeStep> {

        public SelectLoginTypeResult(StateType stateType, Result2<UserType> result, SelectLoginTypeStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            // The third base argument is false for both subclasses.
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        public static SelectLoginTypeResult create(Result2<UserType> code, SelectLoginTypeStep info) {
            // Tests hasData() rather than isOk(), the same rule as the back step.
            if (code.hasData()) {
                return new SelectLoginTypeOkResult(code, info);
            } else {
                return new SelectLoginTypeErrorResult(code, info);
            }
        }

        public static class SelectLoginTypeOkResult extends SelectLoginTypeResult {
            public SelectLoginTypeOkResult(Result2<UserType> result, SelectLoginTypeStep pendingStateOperation) {
                // On success the state type stays LOGIN_TYPE.
                super(StepType.LOGIN_TYPE, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLoginType.Ok";
            }
        }


        public static class SelectLoginTypeErrorResult extends SelectLoginTypeResult {

            public SelectLoginTypeErrorResult(Result2<UserType> result, SelectLoginTypeStep pendingStateOperation) {
                // Null takes the place of a state type here, unlike the RETRY state used on errors
                // by the language and unit steps.
                super(null, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLoginType.Error";
            }
        }
    }
}
