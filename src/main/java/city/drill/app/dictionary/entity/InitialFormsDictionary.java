package city.drill.app.dictionary.entity;

import j.d.r.h_2;

/**
 * Модель данных INITIAL_FORMS_DICTIONARY
 */
public class InitialFormsDictionary {
    /**
     * Database model "INITIAL_FORMS_DICTIONARY" made of the three entity types.
     */
    public static final j.d.r.g_2 schema;

    static {
        h_2 modelBuilder = new h_2("INITIAL_FORMS_DICTIONARY");
        // Each entity descriptor must be added here to be part of the schema; DictionaryItem
        // refers to Dictionary, and the relation refers to DictionaryItem.
        modelBuilder.a(Dictionary.descriptor);
        modelBuilder.a(DictionaryItemRelation.descriptor);
        modelBuilder.a(DictionaryItem.descriptor);
        schema = modelBuilder.b();
    }
}
