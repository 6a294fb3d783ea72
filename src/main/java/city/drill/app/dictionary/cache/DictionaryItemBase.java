/*
 * Abstract word type for cached items that adds an owning CacheBase dictionary. setEntry casts any
 * DictionaryEntry to CacheBase, so a different entry type fails with ClassCastException.
 */
package city.drill.app.dictionary.cache;

import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.model.DictionaryWord;

public abstract class DictionaryItemBase extends DictionaryWord {


    public abstract void setDictionary(CacheBase dictionary);

    protected CacheBase dictionary;

    @Override
    public void setEntry(DictionaryEntry entry) {
        setDictionary((CacheBase) entry);
    }
}
