/*
 * Describes a request, created in the LOADING state, to fetch LessonContent for a language, and
 * the results that answer it. The nested result's create factory looks only at whether the Result2
 * carries data: present data gives the Ok result, absent data the Error result. An error moves the
 * page to RETRY, while success carries a null state, so hasState on it is false. Both results pass
 * false for handleDataStatus.
 */
package city.drill.app.k0.e.a.a.operation;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;

public class LoadStartLanguageResourcesOperation
        extends SimpleStateOperation<LoadStartLanguageResourcesOperation.LoadStartLanguageResult> {

    public final String language;


    public LoadStartLanguageResourcesOperation(String language) {
        // Every request of this kind starts in LOADING; the constructor offers no other state.
        super(PageState.LOADING);
        this.language = language;
    }

    @Override
    protected String describeFields() {
        String str = "";
        str += "language='" + language + "'";
        // The base state field follows the language in the description.
        str += ", " + super.describeFields();
        return str;
    }

    @Override
    protected String describeType() {
        return "LoadStartLanguageResources";
    }


    // inner classes

    public abstract static class LoadStartLanguageResult
            extends StateResultOperation<LessonContent, LoadStartLanguageResourcesOperation> {

        // constructors

        public LoadStartLanguageResult(StateType state, Result2<LessonContent> data,
                                       LoadStartLanguageResourcesOperation request, OutcomeStatus status) {
            // handleDataStatus is false for both results built from here.
            super(state, data, false, request, status);
        }


        // methods

        public static LoadStartLanguageResult create(Result2<LessonContent> data,
                                                     LoadStartLanguageResourcesOperation request) {
            // Only hasData matters, not isOk or the payload's content; for example a Result2
            // holding any LessonContent yields Ok.
            return data.hasData()
                   ? new LoadStartLanguageOkResult(data, request)
                   : new LoadStartLanguageErrorResult(data, request);
        }


        // inner classes

        public static class LoadStartLanguageErrorResult extends LoadStartLanguageResult {

            // constructors

            public LoadStartLanguageErrorResult(Result2<LessonContent> data,
                                                LoadStartLanguageResourcesOperation request) {
                // A missing payload sends the page to RETRY.
                super(PageState.RETRY, data, request, OutcomeStatus.ERROR);
            }


            // methods

            @Override
            protected String describeType() {
                return "LoadStartLanguageResources.Error";
            }
        }


        public static class LoadStartLanguageOkResult extends LoadStartLanguageResult {

            // constructors

            public LoadStartLanguageOkResult(Result2<LessonContent> data,
                                             LoadStartLanguageResourcesOperation request) {
                // A null state leaves hasState false on the Ok result.
                super(null, data, request, OutcomeStatus.OK);
            }


            // methods

            @Override
            protected String describeType() {
                return "LoadStartLanguageResources.Ok";
            }
        }
    }
}
