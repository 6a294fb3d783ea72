/*
 * Coordinates two local word dictionaries, one learned and one unlearned, with two repositories
 * that supply the full lists and accept added and removed words. ActionHandler maps each request
 * type to one operation: loading a dictionary once, syncing pending additions and removals, moving
 * a word between the dictionaries, or reading words. Loads and syncs report a Result2, so a
 * repository failure comes back as data rather than as an error, while local store errors still
 * surface as stream errors.
 */
package city.drill.app.dictionary.words;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.operation.OperationBase;
import city.drill.app.data.model.util.Result2;
import city.drill.app.dictionary.words.request.AddLearnedWordRequest;
import city.drill.app.dictionary.words.request.EnsureLearnedWordsDictionaryIsLoadedRequest;
import city.drill.app.dictionary.words.request.EnsureUnlearnedWordsDictionaryIsLoadedRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.GetLearnedWordsRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.GetUnlearnedWordsRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.SyncLearnedWordsRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.SyncUnlearnedWordsRequest;
import city.drill.app.feature.reader.dictionary.local.worker.request.UnlearnWordRequest;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

public class DictionaryActionHandler extends OperationBase {

	/**
	 * Each worker is paired with the repository of the same kind: learnedWorker with
	 * translationWorker, unlearnedWorker with unlearnedTranslationWorker.
	 */
	final LearnedWordsDictionaryWorker learnedWorker;
	final LearnedWordsRepository translationWorker;
	final WordsDictionaryWorker unlearnedWorker;
	final UnlearnedWordsRepository unlearnedTranslationWorker;

	public DictionaryActionHandler(LearnedWordsDictionaryWorker learnedWorker, LearnedWordsRepository translationWorker, WordsDictionaryWorker unlearnedWorker, UnlearnedWordsRepository unlearnedTranslationWorker) {
		this.learnedWorker = learnedWorker;
		this.translationWorker = translationWorker;
		this.unlearnedWorker = unlearnedWorker;
		this.unlearnedTranslationWorker = unlearnedTranslationWorker;
		bindActions();
	}


	/**
	 * Registers the request handler, adds the four dependencies as children, then initializes them
	 * and finishes initialization, in that order. learnedWorker is added through addChildEntry
	 * with false, unlike the others.
	 */
	private void bindActions() {
		getActionDispatcher().register(new ActionHandler());
		this.addChildEntry(learnedWorker, false);
		this.addChild(translationWorker);
		this.addChild(unlearnedWorker);
		this.addChild(unlearnedTranslationWorker);
		initChildren();
		finishInitialization();

	}


	/**
	 * Ensures the unlearned dictionary is loaded; an existing row with a date counts as loaded and
	 * succeeds at once. Otherwise a null date also succeeds without loading. With a date, the full
	 * list is fetched from the repository and, if that result is ok, replaces the local dictionary
	 * and is stamped with the date. A failed fetch returns a failure carrying the repository
	 * result and leaves local data unchanged.
	 */
	public Single<Result2<Boolean>> unlearnWord(String learningLanguage,
											String translationLanguage,
											ZonedDateTime lastReadWordsUpdateDate) {
		return unlearnedWorker.getDictionaryEntry(learningLanguage, translationLanguage)
				.filter(e -> e.getDate() != null)
				.map(__ -> Result2.success(true))
				.switchIfEmpty(
						lastReadWordsUpdateDate == null ? Single.just(Result2.success(true)) :
								unlearnedTranslationWorker.loadUnlearnedWordsDictionary2(learningLanguage, translationLanguage)
										.flatMap(result -> result.isOk() ?
												unlearnedWorker.replaceDictionary(learningLanguage, translationLanguage, result.getData(), lastReadWordsUpdateDate)
														.andThen(Single.just(Result2.success(true))) :
												Single.just(Result2.propagateData(false, result))
										)
				)
				;
	}


	/**
	 * Sends pending learned-word changes in two phases that run one after the other. First, unsent
	 * words are added through the repository and marked synchronized locally only if that
	 * succeeded. Then words flagged for removal are removed through the repository and deleted
	 * locally only on success. A phase with no words emits nothing. takeUntil stops after the
	 * first failed result, so a failed add skips the removal phase. last returns the final result,
	 * or success when nothing was pending. Example: a successful add followed by a failed removal
	 * returns the removal failure.
	 */
	public Single<Result2<Boolean>> syncLearnedWords(String learningLanguage, String translationLanguage) {
		return Maybe.concatArray(
				learnedWorker.getNotSynchronizedWordsToAdd(learningLanguage, translationLanguage)
						.flatMapSingleElement(wordsToAdd ->
								translationWorker.addLearnedWords(learningLanguage, translationLanguage, wordsToAdd)
										.flatMap(resultOfAdd -> (resultOfAdd.isOk() ?
												learnedWorker.markWordsSynchronized(learningLanguage, translationLanguage, wordsToAdd) :
												io.reactivex.Completable.complete()
										)
												.andThen(Single.just(resultOfAdd))
										)
						),
				learnedWorker.getNotSynchronizedWordsToRemove(learningLanguage, translationLanguage)
						.flatMapSingleElement(wordsToRemove ->
								translationWorker.removeLearnedWords(learningLanguage, translationLanguage, wordsToRemove)
										.flatMap(resultOfRemove -> (resultOfRemove.isOk() ?
												learnedWorker.removeWords(learningLanguage, translationLanguage, wordsToRemove) :
												io.reactivex.Completable.complete()
										)
												.andThen(Single.just(resultOfRemove))
										)
						)
		)
				.takeUntil(PredicateFactory.negateSingle(x -> x.isOk()))
				.last(Result2.success(true));
	}


	/**
	 * Same two-phase sync as syncLearnedWords, applied to the unlearned worker and its repository.
	 */
	public Single<Result2<Boolean>> syncUnlearnedWords(String learningLanguage, String translationLanguage) {
		return Maybe.concatArray(
				unlearnedWorker.getNotSynchronizedWordsToAdd(learningLanguage, translationLanguage)
						.flatMapSingleElement(wordsToAdd ->
								unlearnedTranslationWorker.addUnlearnedWords(learningLanguage, translationLanguage, wordsToAdd)
										.flatMap(resultOfAdd -> (resultOfAdd.isOk() ?
												unlearnedWorker.markWordsSynchronized(learningLanguage, translationLanguage, wordsToAdd) :
												io.reactivex.Completable.complete()
										)
												.andThen(Single.just(resultOfAdd))
										)
						),
				unlearnedWorker.getNotSynchronizedWordsToRemove(learningLanguage, translationLanguage)
						.flatMapSingleElement(wordsToRemove ->
								unlearnedTranslationWorker.removeUnlearnedWords(learningLanguage, translationLanguage, wordsToRemove)
										.flatMap(resultOfRemove -> (resultOfRemove.isOk() ?
												unlearnedWorker.removeWords(learningLanguage, translationLanguage, wordsToRemove) :
												io.reactivex.Completable.complete()
										)
												.andThen(Single.just(resultOfRemove))
										)
						)
		)
				.takeUntil(PredicateFactory.negateSingle(x -> x.isOk()))
				.last(Result2.success(true));
	}


	/**
	 * Same loading rule as unlearnWord, applied to the learned dictionary and its repository.
	 */
	public Single<Result2<Boolean>> learnWord(String learningLanguage,
										  String translationLanguage,
										  ZonedDateTime lastReadWordsUpdateDate) {
		return learnedWorker.getDictionaryEntry(learningLanguage, translationLanguage)
				.filter(e -> e.getDate() != null)
				.map(__ -> Result2.success(true))
				.switchIfEmpty(
						lastReadWordsUpdateDate == null ? Single.just(Result2.success(true)) :
								translationWorker.loadLearnedWordsDictionary2(learningLanguage, translationLanguage)
										.flatMap(result -> result.isOk() ?
												learnedWorker.replaceDictionary(learningLanguage, translationLanguage, result.getData(), lastReadWordsUpdateDate)
														.andThen(Single.just(Result2.success(true))) :
												Single.just(Result2.propagateData(false, result))
										)
				)
				;
	}

	/**
	 * Object registered with the action dispatcher; each annotated handle method serves one
	 * request type and returns a Maybe.
	 */
	class ActionHandler {
		@ActionMethod
		public Maybe<Result2<Boolean>> handle(EnsureLearnedWordsDictionaryIsLoadedRequest action) {
			return learnWord(action.learningLanguage, action.translationLanguage, action.dictionaryDate)
					.toMaybe();
		}

		@ActionMethod
		public Maybe<Result2<Boolean>> handle(EnsureUnlearnedWordsDictionaryIsLoadedRequest action) {
			return unlearnWord(action.learningLanguage, action.translationLanguage, action.dictionaryDate)
					.toMaybe();
		}

		@ActionMethod
		public Maybe<Result2<Boolean>> handle(SyncLearnedWordsRequest action) {
			return syncLearnedWords(action.learningLanguage, action.translationLanguage)
					.toMaybe();
		}

		@ActionMethod
		public Maybe<Result2<Boolean>> handle(SyncUnlearnedWordsRequest action) {
			return syncUnlearnedWords(action.learningLanguage, action.translationLanguage)
					.toMaybe();
		}



		/**
		 * Moves a word into the learned dictionary. It is first added or un-flagged there, then
		 * flagged or deleted in the unlearned one, strictly in that order, and true is emitted
		 * once both steps complete.
		 */
		@ActionMethod
		public Maybe<Boolean> handle(AddLearnedWordRequest action) {
			return learnedWorker.addIfNecessaryOrUnscheduleFromRemoval2(action.learningLanguage, action.translationLanguage, action.word)
					.andThen(unlearnedWorker.scheduleWordForRemovalOrRemoveIfNotYetSynchronized(action.learningLanguage, action.translationLanguage, action.word))
					.andThen(Maybe.just(true));
		}

		/**
		 * Inverse of the learned-word request: flags or deletes the word in the learned
		 * dictionary, then adds or un-flags it in the unlearned one.
		 */
		@ActionMethod
		public Maybe<Boolean> handle(UnlearnWordRequest action) {
			return learnedWorker.scheduleWordForRemovalOrRemoveIfNotYetSynchronized(action.learningLanguage, action.translationLanguage, action.word)
					.andThen(unlearnedWorker.addIfNecessaryOrUnscheduleFromRemoval2(action.learningLanguage, action.translationLanguage, action.word))
					.andThen(Maybe.just(true));
		}
		/**
		 * An empty result from the worker becomes an empty list, so the reply is a list even when
		 * nothing matches.
		 */
		@ActionMethod
		public Maybe<List<String>> handle(GetLearnedWordsRequest action) {
			return learnedWorker.getDictionaryWords(action.learningLanguage, action.translationLanguage, action.words)
					.defaultIfEmpty(Collections.emptyList());
		}

		@ActionMethod
		public Maybe<List<String>> handle(GetUnlearnedWordsRequest action) {
			return unlearnedWorker.getDictionaryWords(action.learningLanguage, action.translationLanguage, action.words)
					.defaultIfEmpty(Collections.emptyList());
		}
	}

}
