/*
 * Represents going back to the language-to-learn choice during setup, keeping the native language
 * settings already chosen. It is typed LANGUAGE_TO_LEARN_SETUP, the same as the forward step, and
 * its result wraps a Result2<NamedCode>. For an ok result, create returns the Ok subclass, which
 * stays in LANGUAGE_TO_LEARN_SETUP; otherwise it returns the Error subclass, which moves to
 * PageState.RETRY.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

public class SelectLanguageToLearnBackStep extends SimpleStateOperation<SelectLanguageToLearnBackStep.SelectLanguageToLearnBackResult> {
    public final LearningSettings nativeLanguageData;

    public SelectLanguageToLearnBackStep(LearningSettings nativeLanguageData) {
        super(StepType.LANGUAGE_TO_LEARN_SETUP);
        this.nativeLanguageData = nativeLanguageData;
    }

    @Override
    protected String describeType() {
        return "SelectLanguageToLearnBack";
    }

    @Override
    protected String describeFields() {
        // Prints the native settings first and then the base class's fields.
        return "nativeLanguageData=" + nativeLanguageData +
                ", " + super.describeFields();
    }

    public static abstract class SelectLanguageToLearnBackResult extends StateResultOperation<NamedCode, SelectLanguageToLearnBackStep> {

        public SelectLanguageToLearnBackResult(StateType stateType, Result2<NamedCode> result, SelectLanguageToLearnBackStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            // Both subclasses pass false as the third base argument; they differ only in state
            // type and outcome status.
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        public static SelectLanguageToLearnBackResult create(Result2<NamedCode> code, SelectLanguageToLearnBackStep info) {
            // Only isOk() decides; any other result becomes the error variant with
            // OutcomeStatus.ERROR.
            if(code.isOk()) {
                return new SelectLanguageToLearnBackOkResult(code, info);
            } else {
                return new SelectLanguageToLearnBackErrorResult(code, info);
            }
        }

        public static class SelectLanguageToLearnBackOkResult extends SelectLanguageToLearnBackResult {
            public SelectLanguageToLearnBackOkResult(Result2<NamedCode> result, SelectLanguageToLearnBackStep pendingStateOperation) {
                // On success the state stays at LANGUAGE_TO_LEARN_SETUP, the same type the step
                // itself was given.
                super(StepType.LANGUAGE_TO_LEARN_SETUP, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLanguageToLearnBack.Ok";
            }
        }


        public static class SelectLanguageToLearnBackErrorResult extends SelectLanguageToLearnBackResult {

            public SelectLanguageToLearnBackErrorResult(Result2<NamedCode> result, SelectLanguageToLearnBackStep pendingStateOperation) {
                // Failure moves to PageState.RETRY, a state outside the StepType set.
                super(PageState.RETRY, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLanguageToLearnBack.Error";
            }
        }
    }
}
