package city.drill.app.dictionary.model2;

import city.drill.app.domain.dictionary.model.entity.RecognitionAlternative;
public class DictionarySchema {
    /**
     * Schema "DICTIONARY" built from all four entity types; a type left out here is not part of
     * the model.
     */
    public static final j.d.r.g_2 MODEL = new j.d.r.h_2("DICTIONARY")
            .a(DictionaryItem.TYPE)
            .a(RecognitionAlternative.SCHEMA)
            .a(Dictionary.TYPE)
            .a(DictionaryItemsRelation.TYPE)
            .b();
}
