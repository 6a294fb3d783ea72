/*
 * Models submitting lesson results, carried generically as RESULTS, as a state operation whose
 * reply is a Result2<Boolean>. SendLessonResultsState.create counts the send as successful only
 * when the result holds data equal to true. Both outcomes return the page to PageState.MAIN and
 * differ only in OutcomeStatus and describe label. The results object is kept on the flow so it
 * appears in the describeFields output.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;

/**
 * Flow to send lesson results.
 */
public class SendLessonResultsFlow<RESULTS> extends
        SimpleStateOperation<SendLessonResultsFlow.SendLessonResultsState<RESULTS>> {

    /**
     * Set once in the constructor and read in this class only by describeFields.
     */
    public final RESULTS results;

    public SendLessonResultsFlow(RESULTS results, StateType type) {
        super(type);
        this.results = results;
    }

    @Override
    protected String describeFields() {
        // Prepends the results to the parent's fields: for example, results printing as R1 give
        // "request=R1, " followed by whatever super.describeFields returns.
        return "request=" + results + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "SendLessonResults";
    }

    public static abstract class SendLessonResultsState<RESULTS> extends
            StateResultOperation<Boolean, SendLessonResultsFlow<RESULTS>> {

        public SendLessonResultsState(StateType state,
                                      Result2<Boolean> data,
                                      SendLessonResultsFlow parent,
                                      OutcomeStatus status) {
            // Passes true for the flag that the profile and learning unit states pass as false.
            super(state, data, true, parent, status);
        }

        public static <RESULTS>
        SendLessonResultsState<RESULTS> create(Result2<Boolean> result,
                                               SendLessonResultsFlow<RESULTS> parent) {
            // Both checks are needed, so a result without data and a result whose data is false
            // each become SendLessonResultsErrorState.
            if (result.hasData() && result.getData()) {
                return new SendLessonResultsOkState<>(result, parent);
            } else {
                return new SendLessonResultsErrorState<>(result, parent);
            }
        }

        public static class SendLessonResultsErrorState<RESULTS>
                extends SendLessonResultsState<RESULTS> {
            public SendLessonResultsErrorState(Result2<Boolean> data,
                                               SendLessonResultsFlow<RESULTS> parent) {
                super(PageState.MAIN, data, parent, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "SendLessonResults.Error";
            }
        }

        public static class SendLessonResultsOkState<RESULTS>
                extends SendLessonResultsState<RESULTS> {
            public SendLessonResultsOkState(Result2<Boolean> data,
                                            SendLessonResultsFlow<RESULTS> parent) {
                super(PageState.MAIN, data, parent, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "SendLessonResults.Ok";
            }
        }
    }
}
