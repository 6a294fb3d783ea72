/*
 * Abstract base for cached dictionary entities; it adds nothing to DictionaryEntry.
 */
package city.drill.app.dictionary.cache;

import city.drill.app.dictionary.model.DictionaryEntry;

public abstract class CacheBase extends DictionaryEntry {

}
