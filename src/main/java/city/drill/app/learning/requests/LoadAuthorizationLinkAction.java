/*
 * Models a request to fetch an authorization link as a string, plus the results it can produce.
 * The factory checks the loaded value. A successful load with a non-empty link becomes OK. A
 * successful load with an empty or null link is rebuilt as INVALID_DATA and reported as an error.
 * Any failed load is passed on unchanged as an error. Both outcomes keep the page at MAIN.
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

public class LoadAuthorizationLinkAction extends SimpleStateOperation<LoadAuthorizationLinkAction.LoadAuthorizationLinkResult> {

    /**
     * The constructor takes no arguments and passes a null state type to the superclass. No
     * describeFields or describeType override exists, so the inherited ones apply.
     */
    protected LoadAuthorizationLinkAction() {
        super(null);
    }

    public abstract static class LoadAuthorizationLinkResult extends StateResultOperation<String, LoadAuthorizationLinkAction> {

        public LoadAuthorizationLinkResult(StateType stateType, Result2<String> result, LoadAuthorizationLinkAction operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, true, operation, outcomeStatus);
        }

        /**
         * Routes on isOk first, and then on whether the data is empty.
         */
        public static LoadAuthorizationLinkResult create(Result2<String> result, LoadAuthorizationLinkAction operation) {
            if (result.isOk()) {
                // A successful load without a link is reported as invalid data
                if (StringUtils.isEmpty(result.getData())) {
                    // The empty or null data and the original error message are kept, and only the
                    // status is replaced with INVALID_DATA.
                    return new LoadAuthorizationLinkErrorResult(Result2.build(result.getData(), DataStatus.INVALID_DATA, result.getErrorMessage()), operation);
                } else {
                    return new LoadAuthorizationLinkOkResult(result, operation);
                }
            } else {
                // A non-ok result keeps its own status and message.
                return new LoadAuthorizationLinkErrorResult(result, operation);
            }
        }

        public static class LoadAuthorizationLinkOkResult extends LoadAuthorizationLinkResult {

            public LoadAuthorizationLinkOkResult(Result2<String> result, LoadAuthorizationLinkAction operation) {
                super(PageState.MAIN, result, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadAuthorizationLink.Ok";
            }
        }

        public static class LoadAuthorizationLinkErrorResult extends LoadAuthorizationLinkResult {

            public LoadAuthorizationLinkErrorResult(Result2<String> result, LoadAuthorizationLinkAction operation) {
                // Errors leave the page at MAIN, and the ERROR status marks the failure.
                super(PageState.MAIN, result, operation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadAuthorizationLink.Error";
            }
        }
    }

}
