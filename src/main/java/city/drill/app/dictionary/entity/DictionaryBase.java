/*
 * Plain fields for a dictionary's id, language and date, written through Dictionary's accessors.
 */
package city.drill.app.dictionary.entity;

import java.sql.Timestamp;

public class DictionaryBase {
    long id;

    String language;

    Timestamp date;
}
