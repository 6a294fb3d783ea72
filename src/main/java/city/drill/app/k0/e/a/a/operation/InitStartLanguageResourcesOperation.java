/*
 * Describes a request, created in the LOADING page state, that carries a language code and a
 * LessonContent, plus the results that answer it. The nested result's create factory turns a
 * Result2<Boolean> into an Ok or Error subclass. An error moves the page to RETRY. Success carries
 * a null state, so hasState on it returns false. Every result here passes false for
 * handleDataStatus.
 */
package city.drill.app.k0.e.a.a.operation;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.ClassNames;

public class InitStartLanguageResourcesOperation
        extends SimpleStateOperation<InitStartLanguageResourcesOperation.InitStartLanguageResult> {

    public final String language;
    /**
     * The lesson content handed in with the request; describeFields prints only its class name.
     */
    public final LessonContent textResources;


    public InitStartLanguageResourcesOperation(String language, LessonContent textResources) {
        // Fixes the request's state to LOADING whatever the caller wants; hasState on it is
        // therefore true.
        super(PageState.LOADING);
        this.language = language;
        this.textResources = textResources;
    }

    @Override
    protected String describeFields() {
        String str = "";
        str += "language='" + language + "'";
        // Only the class name of the resources goes into the description, never their contents.
        str += ", textResources=" + ClassNames.nameOf(textResources);
        // The base class's state field comes last, after this operation's own fields.
        str += ", " + super.describeFields();
        return str;
    }

    @Override
    protected String describeType() {
        return "InitStartLanguageResources";
    }


    // inner classes

    public abstract static class InitStartLanguageResult
            extends StateResultOperation<Boolean, InitStartLanguageResourcesOperation> {

        // constructors

        public InitStartLanguageResult(StateType state, Result2<Boolean> data,
                                       InitStartLanguageResourcesOperation request, OutcomeStatus status) {
            // Passes false for handleDataStatus, so isHandleData on these results returns false.
            super(state, data, false, request, status);
        }


        // methods

        public static InitStartLanguageResult create(Result2<Boolean> data,
                                                     InitStartLanguageResourcesOperation request) {
            // Tests hasData rather than isOk, so the choice rests on a present payload that is
            // true; for example a payload of false yields the Error result.
            return data.hasData() && data.getData()
                   ? new InitStartLanguageOkResult(data, request)
                   : new InitStartLanguageErrorResult(data, request);
        }


        // inner classes

        public static class InitStartLanguageErrorResult extends InitStartLanguageResult {

            // constructors

            public InitStartLanguageErrorResult(Result2<Boolean> data,
                                                InitStartLanguageResourcesOperation request) {
                // Failure sends the page to RETRY with OutcomeStatus.ERROR.
                super(PageState.RETRY, data, request, OutcomeStatus.ERROR);
            }


            // methods

            @Override
            protected String describeType() {
                return "InitStartLanguageResources.Error";
            }
        }


        public static class InitStartLanguageOkResult extends InitStartLanguageResult {

            // constructors

            public InitStartLanguageOkResult(Result2<Boolean> data,
                                             InitStartLanguageResourcesOperation request) {
                // A null state means the Ok result names no page state, so hasState returns false
                // and the page state is left as it was by whoever reads it.
                super(null, data, request, OutcomeStatus.OK);
            }


            // methods

            @Override
            protected String describeType() {
                return "InitStartLanguageResources.Ok";
            }
        }
    }
}
