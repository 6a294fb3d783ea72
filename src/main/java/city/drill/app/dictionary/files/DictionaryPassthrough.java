/*
 * Rx mapping function that ignores its input and returns the dictionary given at construction; the
 * store uses it to hand back the filled dictionary once a query count finishes.
 */
package city.drill.app.dictionary.files;

import city.drill.app.matching.RelatedItemsDictionary;

import rx.functions.Func1;

// Maps any emitted value to the collected dictionary.
public final class DictionaryPassthrough implements Func1 {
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
