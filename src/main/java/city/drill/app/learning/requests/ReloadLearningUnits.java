/*
 * Describes a request to reload the list of learning units for an opaque holder, and its outcomes.
 * It always starts in PageState.LOADING. Result.create maps a Result2 of the unit list to OkResult
 * when data is present, otherwise to ErrorResult. Errors map to RETRY and success to MAIN, whereas
 * LoadLearningUnits passes null on success.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.lesson.model.LearningUnit;

import java.util.List;

public class ReloadLearningUnits<HOLDER, LEARNING_UNIT extends LearningUnit> extends SimpleStateOperation<ReloadLearningUnits.Result<HOLDER, LEARNING_UNIT>> {
    public final HOLDER holder;

    /**
     * holder is stored as given and is used only by describeFields.
     */
    public ReloadLearningUnits(HOLDER holder) {
        super(PageState.LOADING);
        this.holder = holder;
    }

    @Override
    protected String describeFields() {
        // A null holder prints as holder=null, followed by the base fields.
        return "holder=" + this.holder + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "ReloadLearningUnits";
    }

    public static abstract class Result<HOLDER, LEARNING_UNIT extends LearningUnit> extends StateResultOperation<List<LEARNING_UNIT>, ReloadLearningUnits<HOLDER, LEARNING_UNIT>> {
        public Result(StateType stateType, Result2<List<LEARNING_UNIT>> result, ReloadLearningUnits<HOLDER, LEARNING_UNIT> reloadLearningUnits, OutcomeStatus status) {
            super(stateType, result, false, reloadLearningUnits, status);
        }

        public static <HOLDER, LEARNING_UNIT extends LearningUnit> Result<HOLDER, LEARNING_UNIT> create(Result2<List<LEARNING_UNIT>> result, ReloadLearningUnits reloadLearningUnits) {
            // hasData() alone decides. The contents and size of the list are never inspected.
            return result.hasData() ? new OkResult<>(result, reloadLearningUnits) : new ErrorResult<>(result, reloadLearningUnits);
        }

        public static class ErrorResult<HOLDER, LEARNING_UNIT extends LearningUnit> extends Result<HOLDER, LEARNING_UNIT> {
            public ErrorResult(Result2<List<LEARNING_UNIT>> result, ReloadLearningUnits reloadLearningUnits) {
                // Failure switches the page to RETRY with status ERROR.
                super(PageState.RETRY, result, reloadLearningUnits, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "ReloadLearningUnits.Error";
            }
        }

        public static class OkResult<HOLDER, LEARNING_UNIT extends LearningUnit> extends Result<HOLDER, LEARNING_UNIT> {
            public OkResult(Result2<List<LEARNING_UNIT>> result, ReloadLearningUnits reloadLearningUnits) {
                // Success switches the page to MAIN with status OK.
                super(PageState.MAIN, result, reloadLearningUnits, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "ReloadLearningUnits.Ok";
            }
        }
    }
}
