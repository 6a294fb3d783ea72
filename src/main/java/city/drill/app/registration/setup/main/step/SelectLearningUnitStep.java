/*
 * Represents the step where a learning unit is chosen, carrying the native language settings and
 * the language to learn. It is typed LEARNING_UNIT_SETUP and produces results generic over the
 * LearningUnit subtype. For an ok Result2, create returns the Ok variant, which leads to the
 * REGISTRATION state; for any other result it returns the Error variant, which leads to
 * PageState.RETRY.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.model.util.Result2;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

public class SelectLearningUnitStep extends SimpleStateOperation<SelectLearningUnitStep.SelectLearningUnitResult> {
    public final LearningSettings nativeLanguageData;
    public final String languageToLearn;

    public SelectLearningUnitStep(LearningSettings nativeLanguageData, String languageToLearn) {
        // LEARNING_UNIT_SETUP is the step's own state; its success result names REGISTRATION
        // instead.
        super(StepType.LEARNING_UNIT_SETUP);
        this.nativeLanguageData = nativeLanguageData;
        this.languageToLearn = languageToLearn;
    }

    @Override
    protected String describeType() {
        return "SelectLearningUnit";
    }

    @Override
    protected String describeFields() {
        // Prints the settings, the quoted language to learn, and then whatever the base class
        // adds.
        return "nativeLanguageData=" + nativeLanguageData +
                ", languageToLearn='" + languageToLearn + '\'' +
                ", " + super.describeFields();
    }

    public static abstract class SelectLearningUnitResult<LEARNING_UNIT extends LearningUnit> extends StateResultOperation<LEARNING_UNIT, SelectLearningUnitStep> {
        public SelectLearningUnitResult(StateType stateType, Result2<LEARNING_UNIT> result, SelectLearningUnitStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            // The third base argument is fixed at false for every learning-unit result.
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        /**
         * The type parameter follows the Result2 passed in, so a Result2 of a specific unit
         * subclass gives a result typed to that subclass.
         */
        public static <LEARNING_UNIT extends LearningUnit> SelectLearningUnitResult<LEARNING_UNIT> create(Result2<LEARNING_UNIT> code, SelectLearningUnitStep info) {
            if(code.isOk()) {
                return new SelectLearningUnitOkResult<>(code, info);
            } else {
                return new SelectLearningUnitErrorResult<>(code, info);
            }
        }

        public static class SelectLearningUnitOkResult<LEARNING_UNIT extends LearningUnit> extends SelectLearningUnitResult<LEARNING_UNIT> {
            public SelectLearningUnitOkResult(Result2<LEARNING_UNIT> result, SelectLearningUnitStep pendingStateOperation) {
                // A successful pick moves the state straight on to REGISTRATION.
                super(StepType.REGISTRATION, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLearningUnit.Ok";
            }
        }


        public static  class SelectLearningUnitErrorResult<LEARNING_UNIT extends LearningUnit> extends SelectLearningUnitResult<LEARNING_UNIT>  {

            public SelectLearningUnitErrorResult(Result2<LEARNING_UNIT> result, SelectLearningUnitStep pendingStateOperation) {
                // An error result uses PageState.RETRY and OutcomeStatus.ERROR, the same pair the
                // language steps use.
                super(PageState.RETRY, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLearningUnit.Error";
            }
        }
    }


}
