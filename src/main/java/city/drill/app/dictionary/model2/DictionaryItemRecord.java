package city.drill.app.dictionary.model2;

/**
 * Holds an item with an enabled flag; it is not registered in DictionarySchema.
 */
public class DictionaryItemRecord {
	long id;
	String text;
	boolean enabled;
	protected DictionaryItem item;
}
