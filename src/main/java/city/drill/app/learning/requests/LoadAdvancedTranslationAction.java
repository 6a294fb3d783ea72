/*
 * Models a translation lookup for a text from one language into another, along with the result
 * that carries a list of TranslationResponse. The action stores the text and both language codes
 * for description. Its factory picks the OK or error variant by hasData alone. Both variants keep
 * the page state at MAIN and differ only in their OutcomeStatus, so a failed lookup does not send
 * the page to a retry state.
 */
package city.drill.app.learning.requests;

import city.drill.app.k0.e.a.a.state.OutcomeStatus;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.data.model.util.Result2;

import java.util.List;

public class LoadAdvancedTranslationAction extends SimpleStateOperation<LoadAdvancedTranslationAction.LoadAdvancedTranslationResult> {
    public final String text;
    public final String fromLanguage;
    public final String toLanguage;

    public LoadAdvancedTranslationAction(String text, String fromLanguage, String toLanguage, StateType stateType) {
        super(stateType);
        this.text = text;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }

    @Override
    protected String describeFields() {
        // Prints the text first, then both languages, then the superclass fields, e.g.
        // text='hola', fromLanguage='es', toLanguage='en', ...
        return "text='" + text + "', " +
                "fromLanguage='" + fromLanguage + "'" +
                ", toLanguage='" + toLanguage + "'" +
                ", " + super.describeFields();
    }

    @Override
    protected String describeType() {
        return "LoadAdvancedTranslation";
    }

    /**
     * The payload is a list of translations, and the third superclass argument is fixed to true.
     */
    public abstract static class LoadAdvancedTranslationResult extends StateResultOperation<List<TranslationResponse>, LoadAdvancedTranslationAction> {

        public LoadAdvancedTranslationResult(StateType stateType, Result2<List<TranslationResponse>> result, LoadAdvancedTranslationAction operation, OutcomeStatus outcomeStatus) {
            super(stateType, result, true, operation, outcomeStatus);
        }

        /**
         * The decision rests on hasData only. isOk is not consulted, and the list contents are not
         * inspected, so any result that reports data counts as success.
         */
        public static LoadAdvancedTranslationResult create(Result2<List<TranslationResponse>> result, LoadAdvancedTranslationAction operation) {
            return result.hasData() ?
                    new LoadAdvancedTranslationOkResult(result, operation) :
                    new LoadAdvancedTranslationErrorResult(result, operation);
        }

        public static class LoadAdvancedTranslationOkResult extends LoadAdvancedTranslationResult {

            public LoadAdvancedTranslationOkResult(Result2<List<TranslationResponse>> result, LoadAdvancedTranslationAction operation) {
                // Success keeps the page at MAIN.
                super(PageState.MAIN, result, operation, OutcomeStatus.OK);
            }

            @Override
            protected String describeResultType() {
                return "LoadAdvancedTranslation.Ok";
            }
        }

        public static class LoadAdvancedTranslationErrorResult extends LoadAdvancedTranslationResult {

            public LoadAdvancedTranslationErrorResult(Result2<List<TranslationResponse>> result, LoadAdvancedTranslationAction operation) {
                // A failure also stays on MAIN, so only the ERROR status tells it apart from
                // success.
                super(PageState.MAIN, result, operation, OutcomeStatus.ERROR);
            }

            @Override
            protected String describeResultType() {
                return "LoadAdvancedTranslation.Error";
            }
        }
    }
}
