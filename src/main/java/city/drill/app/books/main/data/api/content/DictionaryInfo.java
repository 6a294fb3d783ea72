package city.drill.app.books.main.data.api.content;

/**
 * When the dictionary for a given language was last modified.
 */
public class DictionaryInfo {
    public String language;
    public o.c.a.u lastModified;

    @Override
    public String toString() {
        return "DictionaryInfo{" +
                "language='" + language + '\'' +
                ", lastModified=" + lastModified +
                '}';
    }
}
