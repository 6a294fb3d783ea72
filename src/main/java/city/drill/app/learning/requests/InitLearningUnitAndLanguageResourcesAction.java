/*
 * Models a request that hands a language code and two LessonContent resource sets to be
 * initialised, with a Boolean result that reports whether that worked. The action keeps its inputs
 * and describes them by class rather than by content. Its factory turns the Boolean into an OK
 * result that returns the page to MAIN, or into an error that moves the page to RETRY.
 */
package city.drill.app.learning.requests;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.ClassNames;

public class InitLearningUnitAndLanguageResourcesAction extends SimpleStateOperation<InitLearningUnitAndLanguageResourcesAction.InitLearningUnitAndLanguageResourcesResult> {
    public final String languageCode;
    public final LessonContent languageTextResources;
    public final LessonContent learningUnitTextResources;

    public InitLearningUnitAndLanguageResourcesAction(String languageCode, LessonContent languageTextResources, LessonContent learningUnitTextResources, StateType stateType) {
        super(stateType);
        this.languageCode = languageCode;
        this.languageTextResources = languageTextResources;
        this.learningUnitTextResources = learningUnitTextResources;
    }

    @Override
    protected String describeFields() {
        // The language code is printed under the label language. The two content objects go
        // through ClassNames.describe, so large resource sets are not dumped into the description
        // text.
        return "language='" + languageCode + "'" +
                ", languageTextResources=" + ClassNames.describe(languageTextResources) +
                ", learningUnitTextResources=" + ClassNames.describe(learningUnitTextResources) +
                ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "InitLearningUnitAndLanguageResources";
    }


    /**
     * Unlike most results here, it passes false as the third superclass argument.
     */
    public abstract static class InitLearningUnitAndLanguageResourcesResult extends StateResultOperation<Boolean, InitLearningUnitAndLanguageResourcesAction> {

        public InitLearningUnitAndLanguageResourcesResult(StateType stateType, Result2<Boolean> result, InitLearningUnitAndLanguageResourcesAction operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, false, operation, outcomeStatus);
        }

        /**
         * Success needs both data present and that data equal to true. hasData is checked first,
         * so getData is only unboxed when data is reported present. For example, a Result2 holding
         * false yields the error result, and so does one with no data at all.
         */
        public static InitLearningUnitAndLanguageResourcesResult create(Result2<Boolean> result, InitLearningUnitAndLanguageResourcesAction operation) {
            return result.hasData() && result.getData() ?
                    new InitLearningUnitAndLanguageResourcesOkResult(result, operation) :
                    new InitLearningUnitAndLanguageResourcesErrorResult(result, operation);
        }

        public static class InitLearningUnitAndLanguageResourcesOkResult extends InitLearningUnitAndLanguageResourcesResult {

            public InitLearningUnitAndLanguageResourcesOkResult(Result2<Boolean> result, InitLearningUnitAndLanguageResourcesAction operation) {
                // On success the page moves to MAIN.
                super(PageState.MAIN, result, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "InitLearningUnitAndLanguageResources.Ok";
            }
        }

        public static class InitLearningUnitAndLanguageResourcesErrorResult extends InitLearningUnitAndLanguageResourcesResult {

            public InitLearningUnitAndLanguageResourcesErrorResult(Result2<Boolean> result, InitLearningUnitAndLanguageResourcesAction operation) {
                // On failure the page moves to RETRY, whereas the translation, link and code
                // failures keep the page at MAIN.
                super(PageState.RETRY, result, operation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "InitLearningUnitAndLanguageResources.Error";
            }
        }
    }
}
