/*
 * Describes a request that fetches the LessonContent of one learning unit in one language, along
 * with the two outcome types a finished request becomes. The caller gives the language, the unit
 * and the state type to show while the request runs. Once a Result2 of LessonContent exists,
 * Result.create sorts it into an OkResult or an ErrorResult. Each outcome keeps a reference to the
 * request, and the two differ only in the page state and outcome status they pass to the base
 * class.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.lesson.model.LearningUnit;

public class LoadLearningUnitLanguageResources<LEARNING_UNIT extends LearningUnit> extends SimpleStateOperation<LoadLearningUnitLanguageResources.Result<LEARNING_UNIT>> {
    public final String language;
    public final LEARNING_UNIT learningUnit;

    /**
     * stateType goes straight to the base class. Neither language nor learningUnit is checked for
     * null here.
     */
    public LoadLearningUnitLanguageResources(String language, LEARNING_UNIT learningUnit, StateType stateType) {
        super(stateType);
        this.language = language;
        this.learningUnit = learningUnit;
    }

    /**
     * Unlike the other requests here that override this method, it does not append
     * super.describeFields(), so base fields are left out. For language "en" the text starts
     * language='en', learningUnit= followed by the unit's short description.
     */
    @Override
    protected String describeFields() {
        return "language='" + this.language + '\'' + ", learningUnit=" + LearningUnit.shortDescription(this.learningUnit);
    }

    @Override
    protected String describeType() {
        return "LoadLearningUnitLanguageResources";
    }

    public static abstract class Result<LEARNING_UNIT extends LearningUnit> extends StateResultOperation<LessonContent, LoadLearningUnitLanguageResources<LEARNING_UNIT>> {

        public Result(StateType stateType, Result2<LessonContent> result, LoadLearningUnitLanguageResources<LEARNING_UNIT> operation, OutcomeStatus status) {
            super(stateType, result, false, operation, status);
        }

        /**
         * Only hasData() decides. A Result2 that reports data gives OkResult, and any other gives
         * ErrorResult whatever its status.
         */
        public static <LEARNING_UNIT extends LearningUnit> Result<LEARNING_UNIT> create(Result2<LessonContent> result, LoadLearningUnitLanguageResources loadLearningUnitLanguageResources) {
            return result.hasData() ? new OkResult<>(result, loadLearningUnitLanguageResources) : new ErrorResult<>(result, loadLearningUnitLanguageResources);
        }

        public static class ErrorResult<LEARNING_UNIT extends LearningUnit> extends Result<LEARNING_UNIT> {
            /**
             * Failure puts the page into PageState.RETRY with OutcomeStatus.ERROR.
             */
            public ErrorResult(Result2<LessonContent> result, LoadLearningUnitLanguageResources loadLearningUnitLanguageResources) {
                super(PageState.RETRY, result, loadLearningUnitLanguageResources, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadLearningUnitLanguageResources.Error";
            }
        }

        public static class OkResult<LEARNING_UNIT extends LearningUnit> extends Result<LEARNING_UNIT> {
            /**
             * Success switches the page to PageState.MAIN with OutcomeStatus.OK.
             */
            public OkResult(Result2<LessonContent> result, LoadLearningUnitLanguageResources loadLearningUnitLanguageResources) {
                super(PageState.MAIN, result, loadLearningUnitLanguageResources, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadLearningUnitLanguageResources.Ok";
            }
        }
    }
}
