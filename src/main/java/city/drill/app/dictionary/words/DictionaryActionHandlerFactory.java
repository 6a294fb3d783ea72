/*
 * Builds DictionaryActionHandler instances from four held objects, one per constructor argument.
 * Each get() call asks every held object for its value at that moment and constructs a new
 * handler, so no handler is cached here. create is a static shortcut for the constructor.
 */
package city.drill.app.dictionary.words;

import g.c.c;

import k.a.a;

public final class DictionaryActionHandlerFactory implements c<DictionaryActionHandler> {
  private final a<LearnedWordsDictionaryWorker> learnedWorkerProvider;

  private final a<LearnedWordsRepository> translationWorkerProvider;

  private final a<WordsDictionaryWorker> unlearnedWorkerProvider;

  private final a<UnlearnedWordsRepository> unlearnedTranslationWorkerProvider;

  public DictionaryActionHandlerFactory(
      a<LearnedWordsDictionaryWorker> learnedWorkerProvider,
      a<LearnedWordsRepository> translationWorkerProvider,
      a<WordsDictionaryWorker> unlearnedWorkerProvider,
      a<UnlearnedWordsRepository> unlearnedTranslationWorkerProvider) {
    this.learnedWorkerProvider = learnedWorkerProvider;
    this.translationWorkerProvider = translationWorkerProvider;
    this.unlearnedWorkerProvider = unlearnedWorkerProvider;
    this.unlearnedTranslationWorkerProvider = unlearnedTranslationWorkerProvider;
  }

  /**
   * Arguments are fetched in constructor order: learned worker, learned repository, unlearned
   * worker, unlearned repository.
   */
  @Override
  public DictionaryActionHandler get() {
    return new DictionaryActionHandler(
        learnedWorkerProvider.get(),
        translationWorkerProvider.get(),
        unlearnedWorkerProvider.get(),
        unlearnedTranslationWorkerProvider.get());
  }

  public static DictionaryActionHandlerFactory create(
      a<LearnedWordsDictionaryWorker> learnedWorkerProvider,
      a<LearnedWordsRepository> translationWorkerProvider,
      a<WordsDictionaryWorker> unlearnedWorkerProvider,
      a<UnlearnedWordsRepository> unlearnedTranslationWorkerProvider) {
    return new DictionaryActionHandlerFactory(
        learnedWorkerProvider,
        translationWorkerProvider,
        unlearnedWorkerProvider,
        unlearnedTranslationWorkerProvider);
  }
}
