/*
 * Builds one requery entity model holding the DictionaryItem and Dictionary types; reading SCHEMA
 * first initializes both entity classes.
 */
package city.drill.app.dictionary;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class DictionarySchema {
    public static final EntityModel SCHEMA;

    static {
        EntityModelBuilder builder = new EntityModelBuilder("UNLEARNED_WORDS_DICTIONARY");
        builder.addType(DictionaryItem.META);
        builder.addType(Dictionary.META);
        SCHEMA = builder.build();
    }
}
