/*
 * Bus request carrying a text plus its source and target languages. Its declared answer is an
 * Optional list of TranslationResponse. The three public final fields are set once in the
 * constructor, and toString prints each one quoted for logs.
 */
package city.drill.app.translation.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.util.Optional;

import java.util.List;

public class LoadAdvancedTranslationRequest extends ActionRequest<Optional<List<TranslationResponse>>> {
    public final String text;
    public final String fromLanguage;
    public final String toLanguage;

    public LoadAdvancedTranslationRequest(String text, String fromLanguage, String toLanguage) {
        this.text = text;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }

    @Override
    public String toString() {
        return "LoadAdvancedTranslationRequest{" +
                "text='" + text + '\'' +
                ", fromLanguage='" + fromLanguage + '\'' +
                ", toLanguage='" + toLanguage + '\'' +
                '}';
    }
}
