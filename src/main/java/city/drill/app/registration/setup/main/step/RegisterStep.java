/*
 * Models the registration step of setup as a state operation that holds the native language
 * settings, the language to learn and the learning unit id. Its result type wraps a
 * Result2<LanguageToken>. For an ok result, create picks the Ok subclass, which stays in the
 * REGISTRATION state; otherwise it picks the Error subclass, which moves to PageState.RETRY.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

public class RegisterStep extends SimpleStateOperation<RegisterStep.RegisterResult> {
    public final LearningSettings nativeLanguageData;
    public final String languageToLearn;
    public final String learningUnitId;

    public RegisterStep(LearningSettings nativeLanguageData,
                        String languageToLearn,
                        String learningUnitId) {
        super(StepType.REGISTRATION);
        this.nativeLanguageData = nativeLanguageData;
        this.languageToLearn = languageToLearn;
        this.learningUnitId = learningUnitId;
    }

    @Override
    protected String describeType() {
        return "Register";
    }

    @Override
    protected String describeFields() {
        // The step's own fields come first, then the base class's fields after a comma; the
        // language and unit id are quoted, and the settings object uses its own toString.
        return
                "nativeLanguageData=" + nativeLanguageData +
                        ", languageToLearn='" + languageToLearn + '\'' +
                        ", learningUnitId='" + learningUnitId + '\'' +
                        ", " + super.describeFields();
    }

    public static abstract class RegisterResult extends StateResultOperation<LanguageToken, RegisterStep> {

        public RegisterResult(StateType stateType, Result2<LanguageToken> result, RegisterStep pendingStateOperation, OutcomeStatus outcomeStatus) {
            // Every result passes false as the base class's third argument; the subclasses supply
            // only the state type and the outcome.
            super(stateType, result, false, pendingStateOperation, outcomeStatus);
        }

        public static RegisterResult create(Result2<LanguageToken> languageToken, RegisterStep info) {
            // Only isOk() decides; every other result, whatever its status, becomes a
            // RegisterErrorResult with an ERROR outcome.
            if(languageToken.isOk()) {
                return new RegisterOkResult(languageToken, info);
            } else {
                return new RegisterErrorResult(languageToken, info);
            }
        }


        public static class RegisterOkResult extends RegisterResult {
            public RegisterOkResult(Result2<LanguageToken> result, RegisterStep pendingStateOperation) {
                super(StepType.REGISTRATION, result, pendingStateOperation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "Register.Ok";
            }
        }


        public static class RegisterErrorResult extends RegisterResult {

            public RegisterErrorResult(Result2<LanguageToken> result, RegisterStep pendingStateOperation) {
                // The error result uses PageState.RETRY instead of a StepType, so an error leaves
                // the setup step types for the shared RETRY page state.
                super(PageState.RETRY, result, pendingStateOperation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "Register.Error";
            }
        }
    }
}
