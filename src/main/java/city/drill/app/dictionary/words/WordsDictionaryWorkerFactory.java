/*
 * Creates a new WordsDictionaryWorker on every get call, passing the Context read from the one
 * held object of type a at that moment.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import g.c.c;

import k.a.a;

public final class WordsDictionaryWorkerFactory implements c<WordsDictionaryWorker> {
    private final a<Context> contextProvider;

    public WordsDictionaryWorkerFactory(a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static WordsDictionaryWorkerFactory create(a<Context> contextProvider) {
        return new WordsDictionaryWorkerFactory(contextProvider);
    }

    @Override
    public WordsDictionaryWorker get() {
        return new WordsDictionaryWorker(this.contextProvider.get());
    }
}
