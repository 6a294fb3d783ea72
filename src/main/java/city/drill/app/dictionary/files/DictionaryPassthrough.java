package city.drill.app.dictionary.files;

import city.drill.app.matching.RelatedItemsDictionary;

import p.p.f_2;

// Maps any emitted value to the collected dictionary.
public final class DictionaryPassthrough implements f_2 {
    /**
     * Returned as the same instance on every call, never copied.
     */
    public final RelatedItemsDictionary dictionary;

    public DictionaryPassthrough(RelatedItemsDictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final Object call(Object o) {
        RelatedItemsDictionary result = this.dictionary;
        return result;
    }
}
