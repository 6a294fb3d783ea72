/*
 * Defines a state operation that requests a prerequisite check, together with the results that
 * answer it. The request holds only the state passed to its constructor. The nested abstract
 * result wraps a Result2<Boolean>, and its create factory picks the Ok or Error subclass from that
 * data. Both subclasses set the page to MAIN and pass true for handleDataStatus; they differ only
 * in OutcomeStatus and in the name describeType returns.
 */
package city.drill.app.k0.e.a.a.operation;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.model.util.Result2;

public class CheckPrerequisitesOperation
        extends SimpleStateOperation<CheckPrerequisitesOperation.CheckPrerequisitesResult> {

    public CheckPrerequisitesOperation(StateType state) {
        super(state);
    }

    @Override
    protected String describeType() {
        return "CheckPrerequisites";
    }

    public abstract static class CheckPrerequisitesResult
            extends StateResultOperation<Boolean, CheckPrerequisitesOperation> {

        public CheckPrerequisitesResult(StateType state, Result2<Boolean> data, CheckPrerequisitesOperation request, OutcomeStatus status) {
            // Passes true for handleDataStatus, where the language-resource results in this
            // package pass false.
            super(state, data, true, request, status);
        }

        public static CheckPrerequisitesResult create(Result2<Boolean> data, CheckPrerequisitesOperation request) {
            // Ok only when the result is ok and its boolean is true, for example an ok result
            // holding false still yields the Error subclass; && short-circuits, so getData is read
            // only after isOk passes.
            return data.isOk() && data.getData()
                   ? new CheckPrerequisitesOkResult(data, request)
                   : new CheckPrerequisitesErrorResult(data, request);
        }


        public static class CheckPrerequisitesErrorResult extends CheckPrerequisitesResult {

            public CheckPrerequisitesErrorResult(Result2<Boolean> data, CheckPrerequisitesOperation request) {
                // An error still lands on MAIN, the same page state as success, so only the status
                // tells them apart.
                super(PageState.MAIN, data, request, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeType() {
                return "CheckPrerequisites.Error";
            }
        }


        public static class CheckPrerequisitesOkResult extends CheckPrerequisitesResult {

            public CheckPrerequisitesOkResult(Result2<Boolean> data, CheckPrerequisitesOperation request) {
                // Same MAIN state as the error case; OutcomeStatus.OK is what isError on
                // ResultOperation reads as not failed.
                super(PageState.MAIN, data, request, OutcomeStatus.OK);
            }

            @Override
            protected String describeType() {
                return "CheckPrerequisites.Ok";
            }
        }
    }
}
