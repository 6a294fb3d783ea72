/*
 * Abstract layer with no members, placing Dictionary under DictionaryEntry.
 */
package city.drill.app.dictionary;

import city.drill.app.dictionary.model.DictionaryEntry;

public abstract class DictionaryBase extends DictionaryEntry {
}
