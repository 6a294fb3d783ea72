/*
 * Models loading the current lesson for a learning unit, with a result that carries a lesson
 * manager of the caller's chosen type. The action holds the learning unit. Its result factory
 * picks OK when data is present and error otherwise. Callers pass an immediate flag through both
 * result variants to the superclass, and for errors that flag also chooses the page state.
 */
package city.drill.app.learning.requests;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.model.util.Result2;

/**
 * LEARNING_UNIT types the stored unit, and LESSON_MANAGER types the loaded result.
 */
public class LoadCurrentLessonAction<LEARNING_UNIT extends LearningUnit, LESSON_MANAGER extends AbstractStoppableLearningUnit> extends SimpleStateOperation<LoadCurrentLessonAction.LoadCurrentLessonResult<LEARNING_UNIT, LESSON_MANAGER>> {
    /**
     * Unlike the other actions' fields, this one is public and not final, so it can be reassigned
     * after construction.
     */
    public LEARNING_UNIT learningUnit;

    public LoadCurrentLessonAction(LEARNING_UNIT learningUnit, StateType stateType) {
        super(stateType);
        this.learningUnit = learningUnit;
    }

    @Override
    protected String describeFields() {
        // Uses LearningUnit.shortDescription rather than the unit's own toString.
        return "learningUnit=" + LearningUnit.shortDescription(learningUnit) +
                ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadCurrentLesson";
    }

    /**
     * Unlike the sibling results, the third superclass argument is supplied by the caller instead
     * of being fixed.
     */
    public abstract static class LoadCurrentLessonResult<LEARNING_UNIT extends LearningUnit, LESSON_MANAGER extends AbstractStoppableLearningUnit> extends StateResultOperation<LESSON_MANAGER, LoadCurrentLessonAction<LEARNING_UNIT, LESSON_MANAGER>> {

        public LoadCurrentLessonResult(StateType stateType, Result2<LESSON_MANAGER> result, boolean immediate, LoadCurrentLessonAction<LEARNING_UNIT, LESSON_MANAGER> operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, immediate, operation, outcomeStatus);
        }

        /**
         * Takes a raw LoadCurrentLessonAction, so the action's type arguments are not checked
         * against the result's.
         */
        public static <LEARNING_UNIT extends LearningUnit, LESSON_MANAGER extends AbstractStoppableLearningUnit> LoadCurrentLessonResult<LEARNING_UNIT, LESSON_MANAGER> create(Result2<LESSON_MANAGER> result, boolean immediate, LoadCurrentLessonAction operation) {
            return result.hasData() ?
                    new LoadCurrentLessonOkResult<>(result, immediate, operation) :
                    new LoadCurrentLessonErrorResult<>(result, immediate, operation);
        }

        /**
         * Extends the raw LoadCurrentLessonResult, so the learning unit type parameter is dropped
         * in this subclass.
         */
        public static class LoadCurrentLessonOkResult<LESSON_MANAGER extends AbstractStoppableLearningUnit> extends LoadCurrentLessonResult {

            public LoadCurrentLessonOkResult(Result2<LESSON_MANAGER> result, boolean immediate, LoadCurrentLessonAction operation) {
                super(PageState.MAIN, result, immediate, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadCurrentLesson.Ok";
            }
        }

        public static class LoadCurrentLessonErrorResult<LESSON_MANAGER extends AbstractStoppableLearningUnit> extends LoadCurrentLessonResult {

            public LoadCurrentLessonErrorResult(Result2<LESSON_MANAGER> result, boolean immediate, LoadCurrentLessonAction operation) {
                // The page state depends on immediate. With immediate true a failure stays on
                // MAIN, and with false it moves to RETRY.
                super(immediate ? PageState.MAIN : PageState.RETRY, result, immediate, operation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadCurrentLesson.Error";
            }
        }

    }

}
