/*
 * Pairs a piece of text with its language.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;

public class LanguageText {
    @SuppressWarnings("WeakerAccess")
    public LanguageText(String text, String language) {
        this.text = text;
        this.language = language;
    }

    /**
     * Package-private, unlike language, so only code in this package reads the text directly;
     * toString prints both values in quotes.
     */
    String text;
    public String language;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.simpleName(LanguageText.class) + "{");
        sb.append("text='").append(text).append('\'');
        sb.append(", language='").append(language).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
