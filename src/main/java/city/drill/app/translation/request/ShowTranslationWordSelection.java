/*
 * Bus request carrying a text plus its source and target languages, answered with a Boolean. The
 * fields are public, final and set once at construction, and toString prints all three quoted.
 */
package city.drill.app.translation.request;

import city.drill.app.bus.ActionRequest;

public class ShowTranslationWordSelection extends ActionRequest<Boolean> {
    public final String text;
    public final String fromLanguage;
    public final String toLanguage;

    public ShowTranslationWordSelection(String text, String fromLanguage, String toLanguage) {
        this.text = text;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }

    @Override
    public String toString() {
        return "ShowTranslationWordSelection{" +
                "text='" + text + '\'' +
                ", fromLanguage='" + fromLanguage + '\'' +
                ", toLanguage='" + toLanguage + '\'' +
                '}';
    }
}
