/*
 * Holds the two item ids that DictionaryItemsRelation's attributes read and write.
 */
package city.drill.app.dictionary.model2;

public class DictionaryItemRelationBase {
    protected long parentId;
    protected long referencedId;
}
