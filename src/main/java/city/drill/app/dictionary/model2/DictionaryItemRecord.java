/*
 * Plain holder pairing an id, text and enabled flag with a DictionaryItem.
 */
package city.drill.app.dictionary.model2;

public class DictionaryItemRecord {
	protected long id;
	protected String text;
	protected boolean enabled;
	protected DictionaryItem item;
}
