/*
 * Defines a state operation that removes a lesson's media data, together with the results it can
 * end with. Creating the operation asks for the SUB_LOADING page state and keeps the target
 * settings in media, and describeType and describeFields supply its text form. When the work
 * finishes, RemoveMediaResult.create turns a Result2<Boolean> into one of two subclasses. Both
 * subclasses move the page back to MAIN and differ only in their OK or ERROR outcome and their
 * type text.
 */
package city.drill.app.media.removal;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.model.util.Result2;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

public class RemoveMediaDataOperation extends SimpleStateOperation<RemoveMediaDataOperation.RemoveMediaResult> {
    public final IdentifiedLessonSettings media;

    public RemoveMediaDataOperation(IdentifiedLessonSettings media) {
        super(PageState.SUB_LOADING);
        this.media = media;
    }

    @Override
    protected String describeFields() {
        return "media=" + media;
    }

    @Override
    protected String describeType() {
        return "RemoveMediaDataOperation";
    }

    public static abstract class RemoveMediaResult extends StateResultOperation<Boolean, RemoveMediaDataOperation> {
        /**
         * Only hasData decides, so the Boolean value itself is not inspected here: a result with
         * data gives RemoveMediaOkResult, and one without data gives RemoveMediaErrorResult.
         */
        public static RemoveMediaResult create(Result2<Boolean> result, RemoveMediaDataOperation operation) {
            return result.hasData() ? new RemoveMediaOkResult(result, operation) : new RemoveMediaErrorResult(result, operation);
        }

        public RemoveMediaResult(StateType stateType, Result2<Boolean> result, RemoveMediaDataOperation operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, true, operation, outcomeStatus);
        }

        public static class RemoveMediaOkResult extends RemoveMediaResult {
            @Override
            protected String describeResultType() {
                return "RemoveMediaDataOperation.Ok";
            }

            public RemoveMediaOkResult(Result2<Boolean> result, RemoveMediaDataOperation operation) {
                super(PageState.MAIN, result, operation, OutcomeStatus.OK);
            }
        }

        public static class RemoveMediaErrorResult extends RemoveMediaResult {
            @Override
            protected String describeResultType() {
                return "RemoveMediaDataOperation.Error";
            }

            public RemoveMediaErrorResult(Result2<Boolean> result, RemoveMediaDataOperation operation) {
                // Both outcomes return the page to MAIN, so an error does not leave the
                // SUB_LOADING state in place.
                super(PageState.MAIN, result, operation, OutcomeStatus.ERROR);
            }
        }
    }
}
