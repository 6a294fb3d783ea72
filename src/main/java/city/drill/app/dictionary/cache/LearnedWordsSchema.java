/*
 * Builds the requery model named LEARNED_WORDS_DICTIONARY from the DictionaryItem and Dictionary
 * entity types, so both tables share one schema.
 */
package city.drill.app.dictionary.cache;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class LearnedWordsSchema {
    public final static EntityModel SCHEMA =
            new EntityModelBuilder("LEARNED_WORDS_DICTIONARY")
                    .addType(DictionaryItem.TYPE)
                    .addType(Dictionary.TYPE)
                    .build();
}
