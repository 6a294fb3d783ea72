/*
 * Abstract base holding an entry's id, title, content and timestamp; subclasses supply the three
 * setters, and no getters are declared here.
 */
package city.drill.app.dictionary.model;

import java.sql.Timestamp;

public abstract class DictionaryEntry {
    protected long id;
    protected String title;
    protected String content;
    protected Timestamp date;

    public abstract void setDate(Timestamp timestamp);

    public abstract void setTitle(String str);

    public abstract void setContent(String str);
}
