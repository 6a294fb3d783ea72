/*
 * Represents the forward step in which the user picks a language to learn, carrying the native
 * language settings. Its results wrap a Result2<NamedCode>. When the result is ok, create chooses
 * the Ok subclass, which keeps the LANGUAGE_TO_LEARN_SETUP state; otherwise it chooses the Error
 * subclass, which switches to PageState.RETRY with an ERROR outcome.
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

public class SelectLanguageToLearnStep extends SimpleStateOperation<SelectLanguageToLearnStep.SelectLanguageToLearnResult> {
    public final LearningSettings nativeLanguageData;

    public SelectLanguageToLearnStep(LearningSettings nativeLanguageData) {
        // LANGUAGE_TO_LEARN_SETUP is shared with SelectLanguageToLearnBackStep.
        super(StepType.LANGUAGE_TO_LEARN_SETUP);
        this.nativeLanguageData = nativeLanguageData;
    }

    @Override
    protected String describeType() {
        return "SelectLanguageToLearn";
    }

    @Override
    protected String describeFields() {
        // Native settings come first, followed by the fields the base class describes.
        return "nativeLanguageData=" + nativeLanguageData +
                ", " + super.describeFields();
    }

    public static abstract class SelectLanguageToLearnResult extends StateResultOperation<NamedCode, SelectLanguageToLearnStep> {

        public SelectLanguageToLearnResult(StateType stateType, Result2<NamedCode> result, SelectLanguageToLearnStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            // Both subclasses go through this constructor, so the third base argument is always
            // false for this result type.
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        public static SelectLanguageToLearnResult create(Result2<NamedCode> code, SelectLanguageToLearnStep info) {
            // An ok Result2 gives SelectLanguageToLearnOkResult; anything else gives
            // SelectLanguageToLearnErrorResult.
            if(code.isOk()) {
                return new SelectLanguageToLearnOkResult(code, info);
            } else {
                return new SelectLanguageToLearnErrorResult(code, info);
            }
        }

        public static class SelectLanguageToLearnOkResult extends SelectLanguageToLearnResult {
            public SelectLanguageToLearnOkResult(Result2<NamedCode> result, SelectLanguageToLearnStep pendingStateOperation) {
                // Success keeps the step's own state type, LANGUAGE_TO_LEARN_SETUP.
                super(StepType.LANGUAGE_TO_LEARN_SETUP, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SelectLanguageToLearn.Ok";
            }
        }


        public static class SelectLanguageToLearnErrorResult extends SelectLanguageToLearnResult {

            public SelectLanguageToLearnErrorResult(Result2<NamedCode> result, SelectLanguageToLearnStep pendingStateOperation) {
                // Failure leaves the setup step types for PageState.RETRY, with ERROR as the
                // outcome.
                super(PageState.RETRY, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SelectLanguageToLearn.Error";
            }
        }
    }
}
