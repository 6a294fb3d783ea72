/*
 * A request to translate a text from one language to another; its fields cannot change, and
 * requests are compared by value over all three fields.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public class TranslationRequest {
    public final String text;
    public final String fromLanguage;
    public final String toLanguage;

    /**
     * The values are stored as given, with no null or emptiness check.
     */
    public TranslationRequest(String text, String fromLanguage, String toLanguage) {
        this.text = text;
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checks for the exact class, so a subclass instance never equals a TranslationRequest.
        if (o == null || TranslationRequest.class != o.getClass()) return false;

        TranslationRequest that = (TranslationRequest) o;

        if (!ObjectUtils.areEqual(this.text, that.text)) return false;
        if (!ObjectUtils.areEqual(this.fromLanguage, that.fromLanguage)) return false;
        if (!ObjectUtils.areEqual(this.toLanguage, that.toLanguage)) return false;

        return true;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.simpleName(TranslationRequest.class) + "{");
        sb.append("text='").append(text).append('\'');
        sb.append(", fromLanguage='").append(fromLanguage).append('\'');
        sb.append(", toLanguage='").append(toLanguage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
