/*
 * Describes a request to load a learning unit's resources, together with the outcome types it
 * resolves to. The request carries the unit, the language, a LessonContent already obtained as its
 * languageResources, and the state type to show meanwhile. Result.create turns a Result2 of
 * LessonContent into an OkResult or ErrorResult, each holding this request. Errors map to RETRY
 * and success to MAIN, the same pairing as the language-resources request.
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
import city.drill.app.util.ClassNames;

public class LoadLearningUnitResources<LEARNING_UNIT extends LearningUnit> extends SimpleStateOperation<LoadLearningUnitResources.Result<LEARNING_UNIT>> {
    public final LEARNING_UNIT learningUnit;
    public final String language;
    public final LessonContent languageResources;

    /**
     * languageResources is stored as given. In this class it is only read by describeFields.
     */
    public LoadLearningUnitResources(LEARNING_UNIT learningUnit, String language, LessonContent languageResources, StateType stateType) {
        super(stateType);
        this.learningUnit = learningUnit;
        this.language = language;
        this.languageResources = languageResources;
    }

    /**
     * The order is language, then languageResources, then learningUnit, then the base fields.
     * ClassNames.describe formats the content, and the unit's short description is wrapped in
     * single quotes, unlike in the language-resources request.
     */
    @Override
    protected String describeFields() {
        return "language='" + this.language + '\'' + ", languageResources=" + ClassNames.describe(this.languageResources) + ", learningUnit='" + LearningUnit.shortDescription(this.learningUnit) + '\'' + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadLearningUnitResources";
    }

    public static abstract class Result<LEARNING_UNIT extends LearningUnit> extends StateResultOperation<LessonContent, LoadLearningUnitResources<LEARNING_UNIT>> {
        public Result(StateType stateType, Result2<LessonContent> result, LoadLearningUnitResources<LEARNING_UNIT> operation, OutcomeStatus status) {
            super(stateType, result, false, operation, status);
        }

        /**
         * The choice uses isOk() where the sibling requests use hasData(), so it rests on the
         * result's status rather than on whether content is present.
         */
        public static <LEARNING_UNIT extends LearningUnit> Result<LEARNING_UNIT> create(Result2<LessonContent> result, LoadLearningUnitResources<LEARNING_UNIT> loadLearningUnitLessonResources) {
            return result.isOk() ? new OkResult<>(result, loadLearningUnitLessonResources) : new ErrorResult<>(result, loadLearningUnitLessonResources);
        }

        public static class ErrorResult<LEARNING_UNIT extends LearningUnit> extends Result<LEARNING_UNIT> {
            public ErrorResult(Result2<LessonContent> result, LoadLearningUnitResources<LEARNING_UNIT> loadLearningUnitLessonResources) {
                // Failure moves the page to RETRY with status ERROR.
                super(PageState.RETRY, result, loadLearningUnitLessonResources, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadLearningUnitResources.Error";
            }
        }

        public static class OkResult<LEARNING_UNIT extends LearningUnit> extends Result<LEARNING_UNIT> {
            public OkResult(Result2<LessonContent> result, LoadLearningUnitResources<LEARNING_UNIT> loadLearningUnitLearningUnitResources) {
                // Success moves the page to MAIN with status OK.
                super(PageState.MAIN, result, loadLearningUnitLearningUnitResources, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadLearningUnitResources.Ok";
            }
        }
    }
}
