/*
 * Describes a request to load the list of learning units for a holder object, plus the outcomes it
 * resolves to. The holder is opaque here: it is stored and shown by describeFields through string
 * concatenation, and nothing more. Result.create maps a Result2 holding a list of units to
 * OkResult when data is present, otherwise to ErrorResult.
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

public class LoadLearningUnits<HOLDER, LEARNING_UNIT extends LearningUnit> extends SimpleStateOperation<LoadLearningUnits.Result<HOLDER, LEARNING_UNIT>> {
    public final HOLDER holder;

    /**
     * The caller chooses the state type shown while loading, whereas ReloadLearningUnits always
     * starts in LOADING.
     */
    public LoadLearningUnits(HOLDER holder, StateType stateType) {
        super(stateType);
        this.holder = holder;
    }

    @Override
    protected String describeFields() {
        return "holder=" + this.holder + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadLearningUnits";
    }

    public static abstract class Result<HOLDER, LEARNING_UNIT extends LearningUnit> extends StateResultOperation<List<LEARNING_UNIT>, LoadLearningUnits<HOLDER, LEARNING_UNIT>> {
        public Result(StateType stateType, Result2<List<LEARNING_UNIT>> result, LoadLearningUnits<HOLDER, LEARNING_UNIT> loadLearningUnits, OutcomeStatus status) {
            super(stateType, result, false, loadLearningUnits, status);
        }

        /**
         * Only the hasData() flag decides. The list's size or contents are never inspected.
         */
        public static <HOLDER, LEARNING_UNIT extends LearningUnit> Result<HOLDER, LEARNING_UNIT> create(Result2<List<LEARNING_UNIT>> result, LoadLearningUnits loadLearningUnits) {
            return result.hasData() ? new OkResult<>(result, loadLearningUnits) : new ErrorResult<>(result, loadLearningUnits);
        }

        public static class ErrorResult<HOLDER, LEARNING_UNIT extends LearningUnit> extends Result<HOLDER, LEARNING_UNIT> {
            public ErrorResult(Result2<List<LEARNING_UNIT>> result, LoadLearningUnits loadLearningUnits) {
                // Failure moves the page to RETRY with status ERROR.
                super(PageState.RETRY, result, loadLearningUnits, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadLearningUnits.Error";
            }
        }

        public static class OkResult<HOLDER, LEARNING_UNIT extends LearningUnit> extends Result<HOLDER, LEARNING_UNIT> {
            public OkResult(Result2<List<LEARNING_UNIT>> result, LoadLearningUnits loadLearningUnits) {
                // Success passes a null state type to the base class, where ReloadLearningUnits
                // uses MAIN. What null means is up to StateResultOperation.
                super(null, result, loadLearningUnits, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadLearningUnits.Ok";
            }
        }
    }
}
