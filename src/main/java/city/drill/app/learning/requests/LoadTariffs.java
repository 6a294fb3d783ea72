/*
 * Describes a request to load TariffsInfo and its outcomes. The caller supplies the state type to
 * show. Result.create picks OkResult when the Result2 has data and ErrorResult otherwise. Both
 * outcomes keep PageState.MAIN and differ only in OutcomeStatus.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.tariff.model.TariffsInfo;

public class LoadTariffs extends SimpleStateOperation<LoadTariffs.Result> {
    public LoadTariffs(StateType pageState) {
        super(pageState);
    }

    @Override
    protected String describeType() {
        return "LoadTariffs";
    }

    public static abstract class Result extends StateResultOperation<TariffsInfo, LoadTariffs> {
        public Result(StateType pageState, Result2<TariffsInfo> result1, LoadTariffs loadTariffs, OutcomeStatus outcomeStatus) {
            // This passes true as the third base argument, as LoadNextLesson does. The other
            // requests here pass false.
            super(pageState, result1, true, loadTariffs, outcomeStatus);
        }

        public static Result create(Result2<TariffsInfo> result1, LoadTariffs loadTariffs) {
            return result1.hasData() ? new OkResult(result1, loadTariffs) : new ErrorResult(result1, loadTariffs);
        }

        public static class ErrorResult extends Result {
            public ErrorResult(Result2<TariffsInfo> result1, LoadTariffs loadTariffs) {
                // Failure stays on MAIN rather than RETRY, with status ERROR.
                super(PageState.MAIN, result1, loadTariffs, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadTariffs.Error";
            }
        }

        public static class OkResult extends Result {
            public OkResult(Result2<TariffsInfo> result1, LoadTariffs loadTariffs) {
                super(PageState.MAIN, result1, loadTariffs, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadTariffs.Ok";
            }
        }
    }
}
