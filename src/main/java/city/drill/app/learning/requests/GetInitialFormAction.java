/*
 * Models a request that carries a learning unit id, a language and a text, together with the
 * result type that reports the string it yields. The action stores its inputs and renders them for
 * descriptions. Its result factory always wraps the returned string as a success, so the only
 * outcome built here is OK with page state MAIN.
 */
package city.drill.app.learning.requests;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.model.util.Result2;

public class GetInitialFormAction extends SimpleStateOperation<GetInitialFormAction.GetInitialFormResult> {
    public final String learningUnitId;
    public final String language;
    public final String text;

    public GetInitialFormAction(String learningUnitId, String language, String text, StateType stateType) {
        super(stateType);
        this.learningUnitId = learningUnitId;
        this.language = language;
        this.text = text;
    }

    @Override
    protected String describeFields() {
        // Renders each string in quotes ahead of the superclass fields, e.g. learningUnitId='u1',
        // language='en', text='cat', followed by whatever super.describeFields adds.
        return "learningUnitId='" + learningUnitId + "'" +
                ", language='" + language + "'" +
                ", text='" + text + "'" +
                ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "GetInitialForm";
    }


    /**
     * Carries a String payload and fixes the third superclass argument to true for every subclass.
     */
    public abstract static class GetInitialFormResult extends StateResultOperation<String, GetInitialFormAction> {

        public GetInitialFormResult(StateType stateType, Result2<String> result, GetInitialFormAction operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, true, operation, outcomeStatus);
        }

        /**
         * Wraps the string as given through Result2.success, without the empty check that the link
         * and code results apply.
         */
        public static GetInitialFormResult create(String result, GetInitialFormAction operation) {
            return new GetInitialFormOkResult(Result2.success(result), operation);
        }

        public static class GetInitialFormOkResult extends GetInitialFormResult {

            public GetInitialFormOkResult(Result2<String> result, GetInitialFormAction operation) {
                // A success always sets the page back to MAIN.
                super(PageState.MAIN, result, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "GetInitialForm.Ok";
            }
        }
    }
}
