/*
 * Describes a request to process pending purchases that yields a Boolean, and its two outcomes. It
 * starts in PageState.LOADING. Both outcomes pass a null state type, so only OutcomeStatus and the
 * class separate them. Result.create decides by the Result2's status alone.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

public class ProcessPendingPurchases extends SimpleStateOperation<ProcessPendingPurchases.Result> {
    public ProcessPendingPurchases() {
        super(PageState.LOADING);
    }

    @Override
    protected String describeType() {
        return "ProcessPendingPurchases";
    }

    public static abstract class Result extends StateResultOperation<Boolean, ProcessPendingPurchases> {
        public Result(StateType stateType, Result2<Boolean> result, ProcessPendingPurchases processPendingPurchases, OutcomeStatus status) {
            super(stateType, result, false, processPendingPurchases, status);
        }

        /**
         * There are three cases. If isOk() is true, the result is OkResult. If it is not ok but
         * carries the purchase-canceled status, the result is also OkResult. If it is not ok with
         * any other status, the result is ErrorResult. The Boolean payload is never examined.
         */
        public static Result create(Result2<Boolean> result, ProcessPendingPurchases processPendingPurchases) {
            // A canceled purchase is not treated as an error
            return !result.isOk() && !result.hasStatus(DataStatus.GOOGLE_PLAY_BILLING_PURCHASE_CANCELED) ? new ErrorResult(result, processPendingPurchases) : new OkResult(result, processPendingPurchases);
        }

        public static class ErrorResult extends Result {
            public ErrorResult(Result2<Boolean> result, ProcessPendingPurchases processPendingPurchases) {
                // The failing Result2 is passed to the base class unchanged.
                super(null, result, processPendingPurchases, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "ProcessPendingPurchases.Error";
            }
        }

        public static class OkResult extends Result {
            public OkResult(Result2<Boolean> result, ProcessPendingPurchases processPendingPurchases) {
                // A canceled purchase also arrives here with its non-ok Result2, so code handling
                // OkResult cannot assume isOk() is true.
                super(null, result, processPendingPurchases, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "ProcessPendingPurchases.Ok";
            }
        }
    }
}
