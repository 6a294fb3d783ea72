/*
 * Pairs a dictionary's language with its last-modified time. toString wraps the language in
 * quotes, so "en" prints as language='en' and a null prints as language='null'.
 */
package city.drill.app.books.main.data.api.content;

public class DictionaryInfo {
    public String language;
    public org.threeten.bp.ZonedDateTime lastModified;

    @Override
    public String toString() {
        return "DictionaryInfo{" +
                "language='" + language + '\'' +
                ", lastModified=" + lastModified +
                '}';
    }
}
