/*
 * Represents returning to the learning-unit choice, holding the native language settings and the
 * language to learn. The step is typed LEARNING_UNIT_SETUP. Its result is generic over any
 * LearningUnit subtype. When create sees an ok Result2 the result moves to REGISTRATION; otherwise
 * it moves to PageState.RETRY with an ERROR outcome.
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

public class SelectLearningUnitBackStep extends SimpleStateOperation<SelectLearningUnitBackStep.SelectLearningUnitBackResult> {
    public final LearningSettings nativeLanguageData;
    public final String languageToLearn;

    public SelectLearningUnitBackStep(LearningSettings nativeLanguageData, String languageToLearn) {
        // Same state type as the forward SelectLearningUnitStep.
        super(StepType.LEARNING_UNIT_SETUP);
        this.nativeLanguageData = nativeLanguageData;
        this.languageToLearn = languageToLearn;
    }

    @Override
    protected String describeType() {
        return "SelectLearningUnitBack";
    }

    @Override
    protected String describeFields() {
        // The settings and the quoted language to learn come first, then the base class's own
        // fields.
        return "nativeLanguageData=" + nativeLanguageData +
                ", languageToLearn='" + languageToLearn + '\'' +
                ", " + super.describeFields();
    }

    /**
     * Generic over the unit type so the concrete LearningUnit subclass in the Result2 carries
     * through to the result without casts.
     */
    public static abstract class SelectLearningUnitBackResult<LEARNING_UNIT extends LearningUnit> extends StateResultOperation<LEARNING_UNIT, SelectLearningUnitBackStep> {
        public SelectLearningUnitBackResult(StateType stateType, Result2<LEARNING_UNIT> result, SelectLearningUnitBackStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        /**
         * The type is inferred from the argument, so a Result2 of some LearningUnit subtype yields
         * a result of the same subtype; only isOk() picks Ok over Error.
         */
        public static <LEARNING_UNIT extends LearningUnit> SelectLearningUnitBackResult<LEARNING_UNIT> create(Result2<LEARNING_UNIT> code, SelectLearningUnitBackStep info) {
            if(code.isOk()) {
                return new SelectLearningUnitBackOkResult<>(code, info);
            } else {
                return new SelectLearningUnitBackErrorResult<>(code, info);
            }
        }

        public static class SelectLearningUnitBackOkResult<LEARNING_UNIT extends LearningUnit> extends SelectLearningUnitBackResult<LEARNING_UNIT> {
            public SelectLearningUnitBackOkResult(Result2<LEARNING_UNIT> result, SelectLearningUnitBackStep pendingStateOperation) {
                // On success the state moves past this step to REGISTRATION rather than back to
                // LEARNING_UNIT_SETUP.
                super(StepType.REGISTRATION, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLearningUnitBack.Ok";
            }
        }


        public static  class SelectLearningUnitBackErrorResult<LEARNING_UNIT extends LearningUnit> extends SelectLearningUnitBackResult<LEARNING_UNIT>  {

            public SelectLearningUnitBackErrorResult(Result2<LEARNING_UNIT> result, SelectLearningUnitBackStep pendingStateOperation) {
                // On failure the state becomes PageState.RETRY, matching the error results of the
                // other language and unit steps.
                super(PageState.RETRY, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLearningUnitBack.Error";
            }
        }
    }
}
