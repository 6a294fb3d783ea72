/*
 * Models a request to fetch an invitation code as a string, together with its results. The factory
 * treats a successful load with an empty or null code as INVALID_DATA and reports it as an error.
 * A failed load passes through as an error unchanged, and a non-empty code becomes OK. Both
 * outcomes keep the page at MAIN.
 */
package city.drill.app.learning.requests;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.StringUtils;

public class LoadInvitationCodeAction extends SimpleStateOperation<LoadInvitationCodeAction.LoadInvitationCodeResult> {

    /**
     * Takes the state type from the caller, while the link action passes null.
     */
    public LoadInvitationCodeAction(StateType stateType) {
        super(stateType);
    }

    /**
     * describeFields is not overridden, so descriptions show only the superclass fields.
     */
    @Override
    protected String describeType() {
        return "LoadInvitationCode";
    }


    public abstract static class LoadInvitationCodeResult extends StateResultOperation<String, LoadInvitationCodeAction> {

        public LoadInvitationCodeResult(StateType stateType, Result2<String> result, LoadInvitationCodeAction operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, true, operation, outcomeStatus);
        }

        /**
         * Routes on isOk first, and then on emptiness. For example, an ok result whose data is
         * null or empty is sent to the INVALID_DATA branch.
         */
        public static LoadInvitationCodeResult create(Result2<String> result, LoadInvitationCodeAction operation) {
            if (result.isOk()) {
                // A successful load without a code is reported as invalid data
                if (StringUtils.isEmpty(result.getData())) {
                    // The original data and error message are kept, and only the status becomes
                    // INVALID_DATA.
                    return new LoadInvitationCodeErrorResult(Result2.build(result.getData(), DataStatus.INVALID_DATA, result.getErrorMessage()), operation);
                } else {
                    return new LoadInvitationCodeOkResult(result, operation);
                }
            } else {
                // A non-ok result keeps its own status.
                return new LoadInvitationCodeErrorResult(result, operation);
            }
        }

        public static class LoadInvitationCodeOkResult extends LoadInvitationCodeResult {

            public LoadInvitationCodeOkResult(Result2<String> result, LoadInvitationCodeAction operation) {
                super(PageState.MAIN, result, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadInvitationCode.Ok";
            }
        }

        public static class LoadInvitationCodeErrorResult extends LoadInvitationCodeResult {

            public LoadInvitationCodeErrorResult(Result2<String> result, LoadInvitationCodeAction operation) {
                // Errors stay on MAIN, and the ERROR status marks the failure.
                super(PageState.MAIN, result, operation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadInvitationCode.Error";
            }
        }
    }
}
