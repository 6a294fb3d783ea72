/*
 * Creates a new LearnedWordsDictionaryWorker on each get() call, passing the Context taken from
 * the held object at that moment; create is a static shortcut for the constructor.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import g.c.c;

import k.a.a;

public final class LearnedWordsDictionaryWorkerFactory implements c<LearnedWordsDictionaryWorker> {
  private final a<Context> contextProvider;

  public LearnedWordsDictionaryWorkerFactory(a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LearnedWordsDictionaryWorker get() {
    return new LearnedWordsDictionaryWorker(contextProvider.get());
  }

  public static LearnedWordsDictionaryWorkerFactory create(a<Context> contextProvider) {
    return new LearnedWordsDictionaryWorkerFactory(contextProvider);
  }
}
