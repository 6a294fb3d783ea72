/*
 * Raw fields for an item's id, text, dictionary and linked item sets.
 */
package city.drill.app.dictionary.entity;

import java.util.Set;

public class DictionaryItemBase {
    long id;

    String text;

    protected DictionaryBase dictionary;

    Set<DictionaryItem> relatedItems;

    Set<DictionaryItem> parentItems;

}
