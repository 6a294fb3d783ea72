/*
 * Raw ids of a link row, written through DictionaryItemRelation's accessors.
 */
package city.drill.app.dictionary.entity;

public class ItemRelationBase {

    protected long parentId;

    protected long referencedId;

}
