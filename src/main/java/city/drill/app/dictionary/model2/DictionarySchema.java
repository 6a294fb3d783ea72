/*
 * Gathers the four entity types, including RecognitionAlternative.SCHEMA, into one requery
 * EntityModel named DICTIONARY; a type absent from this list is not part of that model.
 */
package city.drill.app.dictionary.model2;

import city.drill.app.domain.dictionary.model.entity.RecognitionAlternative;
public class DictionarySchema {
    public static final io.requery.meta.EntityModel MODEL = new io.requery.meta.EntityModelBuilder("DICTIONARY")
            .addType(DictionaryItem.TYPE)
            .addType(RecognitionAlternative.SCHEMA)
            .addType(Dictionary.TYPE)
            .addType(DictionaryItemsRelation.TYPE)
            .build();
}
