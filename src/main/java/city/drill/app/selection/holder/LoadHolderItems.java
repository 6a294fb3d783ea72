/*
 * State operation that loads the items of a holder and starts with state LOADING.
 * LoadResult.create turns the loaded Result2 into the follow-up operation. That is OkResult with
 * state MAIN and status OK when the result has data, otherwise ErrorResult with RETRY and ERROR.
 */
package city.drill.app.selection.holder;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;

import java.util.List;

public class LoadHolderItems<HOLDER, ITEM_TYPE> extends SimpleStateOperation<LoadHolderItems.LoadResult<ITEM_TYPE>> {
    public final HOLDER holder;

    public LoadHolderItems(HOLDER holder) {
        super(PageState.LOADING);
        this.holder = holder;
    }

    @Override
    protected String describeFields() {
        // The holder comes first in the description, e.g. holder='h1', followed by what the
        // superclass describes.
        return "holder='" + holder + "', " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadHolderItems";
    }

    public abstract static class LoadResult<ITEM_TYPE>
            extends StateResultOperation<List<ITEM_TYPE>, LoadHolderItems> {

        public LoadResult(PageState state, Result2<List<ITEM_TYPE>> result,
                          LoadHolderItems action, OutcomeStatus status) {
            // Every result passes false for the superclass flag and keeps the action that started
            // the load.
            super(state, result, false, action, status);
        }

        public static <ITEM_TYPE> LoadResult create(Result2<List<ITEM_TYPE>> result,
                                                    LoadHolderItems action) {
            // Any result for which hasData is false becomes ErrorResult, whatever else it holds.
            if (result.hasData()) {
                return new OkResult<>(result, action);
            } else {
                return new ErrorResult<>(result, action);
            }
        }

        public static class OkResult<ITEM_TYPE> extends LoadResult<ITEM_TYPE> {

            public OkResult(Result2<List<ITEM_TYPE>> result, LoadHolderItems action) {
                super(PageState.MAIN, result, action, OutcomeStatus.OK);
            }

            /**
             * The describeType strings distinguish the two outcomes in the operation's text form.
             */
            @Override
            protected String describeType() {
                return "LoadHolderItems.Ok";
            }
        }

        public static class ErrorResult<ITEM_TYPE> extends LoadResult<ITEM_TYPE> {
            public ErrorResult(Result2<List<ITEM_TYPE>> result, LoadHolderItems action) {
                super(PageState.RETRY, result, action, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeType() {
                return "LoadHolderItems.Error";
            }
        }
    }
}
