/*
 * Adapts the generic setEntry to this entity by casting the entry to DictionaryBase and passing it
 * to setDictionary, which DictionaryItem implements.
 */
package city.drill.app.dictionary;

import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.model.DictionaryWord;

public abstract class DictionaryItemBase extends DictionaryWord {
    protected DictionaryBase dictionary;

    @Override
    public void setEntry(DictionaryEntry entry) {
        setDictionary((DictionaryBase) entry);
    }
    public abstract void setDictionary(DictionaryBase dictionary);
}
