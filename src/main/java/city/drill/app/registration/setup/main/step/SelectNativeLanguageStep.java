/*
 * Models the native-language setup step as a state operation and turns its LearningSettings result
 * into one of two outcome objects. fromResult makes the choice: a Result2 with data becomes
 * NativeLanguageOkResult, which keeps the step's own NATIVE_LANGUAGE_SETUP state with
 * OutcomeStatus.OK. Anything else becomes NativeLanguageErrorResult, which moves to
 * PageState.RETRY with OutcomeStatus.ERROR. Each outcome keeps the triggering step and the raw
 * result.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

public class SelectNativeLanguageStep
        extends
        SimpleStateOperation<SelectNativeLanguageStep.NativeLanguageResult> {

    public SelectNativeLanguageStep() {
        super(StepType.NATIVE_LANGUAGE_SETUP);
    }

    @Override
    protected String describeType() {
        return "SelectNativeLanguage";
    }

    public static abstract class NativeLanguageResult
            extends
            StateResultOperation<LearningSettings, SelectNativeLanguageStep> {

        /**
         * Only hasData() decides the branch, so a result without data is treated as an error
         * whatever else it carries; building outcomes through this method keeps state and status
         * matched.
         */
        public static NativeLanguageResult fromResult(
                Result2<LearningSettings> result,
                SelectNativeLanguageStep trigger) {
            return result.hasData() ?
                    new NativeLanguageOkResult(result, trigger) :
                    new NativeLanguageErrorResult(result, trigger);
        }

        public NativeLanguageResult(
                StateType state,
                Result2<LearningSettings> result,
                SelectNativeLanguageStep trigger,
                OutcomeStatus status) {

            // The false flag is fixed for both outcomes, so the two subclasses differ only in
            // state, status and describeType text.
            super(state, result, false, trigger, status);
        }

        public static class NativeLanguageOkResult extends NativeLanguageResult {

            public NativeLanguageOkResult(
                    Result2<LearningSettings> result,
                    SelectNativeLanguageStep trigger) {

                super(StepType.NATIVE_LANGUAGE_SETUP, result, trigger, OutcomeStatus.OK);
            }

            @Override
            protected String describeType() {
                return "SelectNativeLanguage.Ok";
            }
        }

        public static class NativeLanguageErrorResult extends NativeLanguageResult {

            public NativeLanguageErrorResult(
                    Result2<LearningSettings> result,
                    SelectNativeLanguageStep trigger) {

                super(PageState.RETRY, result, trigger, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeType() {
                return "SelectNativeLanguage.Error";
            }
        }
    }
}
