/*
 * Mutable pair of a language and a translated text. toString names the runtime class, so
 * subclasses such as LocalizedTranslation print their own name.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ClassNames;

public class Translation {
    public String language;
    public String translation;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.simpleName(this.getClass()) + "{");
        sb.append("language='").append(language).append('\'');
        sb.append(", translation='").append(translation).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
