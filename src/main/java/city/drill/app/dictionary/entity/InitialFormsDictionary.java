/*
 * Assembles the requery entity model named INITIAL_FORMS_DICTIONARY from the three entity
 * descriptors; reading each descriptor first runs that class's static initializer.
 */
package city.drill.app.dictionary.entity;

import io.requery.meta.EntityModelBuilder;

/**
 * Модель данных INITIAL_FORMS_DICTIONARY
 */
public class InitialFormsDictionary {
    public static final io.requery.meta.EntityModel schema;

    static {
        EntityModelBuilder modelBuilder = new EntityModelBuilder("INITIAL_FORMS_DICTIONARY");
        modelBuilder.addType(Dictionary.descriptor);
        modelBuilder.addType(DictionaryItemRelation.descriptor);
        modelBuilder.addType(DictionaryItem.descriptor);
        schema = modelBuilder.build();
    }
}
