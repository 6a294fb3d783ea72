/*
 * Describes a request for the next lesson that wraps an arbitrary request object, and the two
 * outcomes it can finish with. The payload is a lesson manager bounded by
 * AbstractStoppableLearningUnit rather than plain data. Result.create routes on hasData(). Both
 * outcomes keep the page on MAIN and differ only in their OutcomeStatus and class.
 */
package city.drill.app.learning.requests;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;

public class LoadNextLesson<REQUEST, LESSON_MANAGER extends AbstractStoppableLearningUnit> extends SimpleStateOperation<LoadNextLesson.Result<REQUEST, LESSON_MANAGER>> {
    public final REQUEST request;

    public LoadNextLesson(REQUEST request, StateType stateType) {
        super(stateType);
        this.request = request;
    }

    @Override
    protected String describeFields() {
        // The request's own toString supplies the text, so a null request prints as request=null.
        return "request=" + this.request + ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadNextLesson";
    }

    public static abstract class Result<REQUEST, LESSON_MANAGER extends AbstractStoppableLearningUnit> extends StateResultOperation<LESSON_MANAGER, LoadNextLesson<REQUEST, LESSON_MANAGER>> {

        /**
         * This family passes true as the third base-class argument. Only LoadTariffs does the
         * same; every other request here passes false.
         */
        public Result(StateType stateType, Result2<LESSON_MANAGER> result, LoadNextLesson loadNextLesson, OutcomeStatus status) {
            super(stateType, result, true, loadNextLesson, status);
        }

        /**
         * A Result2 without data yields ErrorResult whatever its status.
         */
        public static <REQUEST, LESSON_MANAGER extends AbstractStoppableLearningUnit> Result<REQUEST, LESSON_MANAGER> create(Result2<LESSON_MANAGER> result, LoadNextLesson loadNextLesson) {
            return result.hasData() ? new OkResult<>(result, loadNextLesson) : new ErrorResult<>(result, loadNextLesson);
        }

        public static class ErrorResult<LESSON_MANAGER extends AbstractStoppableLearningUnit> extends Result {
            public ErrorResult(Result2<LESSON_MANAGER> result, LoadNextLesson loadNextLesson) {
                // Failure leaves the page on MAIN instead of RETRY, so only OutcomeStatus.ERROR
                // and the class set it apart from OkResult.
                super(PageState.MAIN, result, loadNextLesson, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadNextLesson.Error";
            }
        }

        public static class OkResult<LESSON_MANAGER extends AbstractStoppableLearningUnit> extends Result {
            public OkResult(Result2<LESSON_MANAGER> result, LoadNextLesson loadNextLesson) {
                super(PageState.MAIN, result, loadNextLesson, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadNextLesson.Ok";
            }
        }
    }
}
