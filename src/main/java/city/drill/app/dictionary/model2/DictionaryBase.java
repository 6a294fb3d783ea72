/*
 * Plain fields holding Dictionary's values, read and written by its attribute accessors.
 */
package city.drill.app.dictionary.model2;

import java.sql.Timestamp;

public class DictionaryBase {
	long id;
	String language;
	String nativeLanguage;
	Timestamp date;
}
