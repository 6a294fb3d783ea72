/*
 * Keeps a local requery/SQLite word dictionary for each pair of learning and translation
 * languages, as one dictionary row with many word items linked to it, and tracks which changes
 * still have to be synced. Each public method builds a reactive chain. The chain first looks up or
 * creates the dictionary row through getOrCreateDictionary, then selects, inserts, updates or
 * deletes its items, and is subscribed on a single-thread scheduler. getStore2 opens the store
 * lazily, and all methods share it until closeStore nulls it. Subclasses supply the entity
 * classes, schema, file, thread name and every query condition, so the meaning of each flag column
 * is decided there.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.model.DictionaryWord;
import city.drill.app.model.LoadingModel;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.requery.android.sqlite.DatabaseSource;
import io.requery.meta.EntityModel;
import io.requery.query.Update;
import io.requery.reactivex.ReactiveScalar;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public abstract class BaseDictionaryWorker
		<
				DictionaryEntity extends DictionaryEntry,
				DictionaryItemEntity extends DictionaryWord
				>
		extends LoadingModel<Boolean> {
	/**
	 * Android context handed to DatabaseSource when getStore2 opens the database; subclasses also
	 * use it to locate their database file.
	 */
	final Context context;

	/**
	 * These classes serve as query targets and, through newInstance, as row factories. Each needs
	 * an accessible no-argument constructor, or row creation fails as an error in the reactive
	 * chain.
	 */
	final Class<DictionaryEntity> dictionaryEntityClass;
	final Class<DictionaryItemEntity> dictionaryItemEntityClass;
	/**
	 * Open database and its reactive store. Both are null until getStore2 first runs and again
	 * after closeStore, and only synchronized methods read or write them.
	 */
	DatabaseSource database;
	io.requery.reactivex.ReactiveEntityStore<Object> store;
	/**
	 * Single-thread scheduler created by bindActions during construction. Every public operation
	 * subscribes on it, and shutdown stops it.
	 */
	Scheduler scheduler;

	/**
	 * Calls bindActions so the scheduler exists before any operation is built; the database is not
	 * opened here.
	 */
	public BaseDictionaryWorker(Class<DictionaryEntity> dictionaryEntityClass,
								Class<DictionaryItemEntity> dictionaryItemEntityClass,
								Context context) {
		this.context = context;
		this.dictionaryEntityClass = dictionaryEntityClass;
		this.dictionaryItemEntityClass = dictionaryItemEntityClass;
		bindActions();
	}

	/**
	 * Runs one UPDATE per batch of 200 words. configureFetchOptions supplies the SET clause, and
	 * the WHERE clause limits the update to this dictionary and the batch. If the dictionary row
	 * is missing, nothing is created and the Completable just completes; an empty list issues no
	 * update. Example: 450 words become batches of 200, 200 and 50, giving three updates whose
	 * counts are only logged.
	 */
	private io.reactivex.Completable markWordsSynchronizedCompletable(String learningLanguage, String translationLanguage, List<String> learnedWords, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, false, store)
				.flatMapPublisher(entity ->
						Flowable.fromIterable(learnedWords)
								.buffer(200)
								.flatMapSingle(words ->
										configureFetchOptions(store.update(dictionaryItemEntityClass))
												.where(createItemQuery(entity)
														.and(createWordsInQuery(words))
												)
												.get()
												.single()
												.doOnSuccess(count -> Timber.d("markWordsSynchronized: updated %d items", count)))
				)
				.ignoreElements();
	}

	/**
	 * Uses one DELETE per batch of 200 words to keep each IN list bounded. A missing dictionary or
	 * an empty list deletes nothing and completes normally.
	 */
	private io.reactivex.Completable removeWordsCompletable(String learningLanguage, String translationLanguage, List<String> learnedWords, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, false, store)
				.flatMapPublisher(entity ->
						Flowable.fromIterable(learnedWords)
								.buffer(200)
								.flatMapSingle(words ->
										store.delete(dictionaryItemEntityClass)
												.where(createItemQuery(entity)
														.and(createWordsInQuery(words))
												)
												.get()
												.single()
												.doOnSuccess(count -> Timber.d("removeWords: removed %d items", count)))
				)
				.ignoreElements();
	}

	/**
	 * Replaces all items of a dictionary, creating the row if needed, in three steps that
	 * concatArray runs strictly in order: delete every existing item, insert one item per word in
	 * batches of 50, then stamp the row with lastReadWordsUpdateDate. The date is written last, so
	 * if deleting or inserting fails the date is not updated. lastElement makes the insert step
	 * wait for every batch, and an empty word list just moves on to the date step.
	 */
	private io.reactivex.Completable replaceDictionaryCompletable(String learningLanguage, String translationLanguage, List<String> learnedWords, ZonedDateTime lastReadWordsUpdateDate, io.requery.reactivex.ReactiveEntityStore<Object> store) {

		return getOrCreateDictionary(learningLanguage, translationLanguage, true, store)
				.flatMapPublisher(entity -> Maybe.concatArray(
						store.delete(dictionaryItemEntityClass)
								.where(createItemQuery(entity))
								.get()
								.single()
								.toMaybe()
								.doOnSuccess(count -> Timber.d("replaceDictionary: removed %d items", count)),
						Flowable.fromIterable(learnedWords)
								.map(word -> {
									// newInstance can throw a checked reflective exception; inside
									// this RxJava lambda it becomes an onError of the whole chain.
									DictionaryItemEntity item = dictionaryItemEntityClass.newInstance();
									item.setEntry(entity);
									item.setWord(word);
									// Items from a full replace start active, while single words
									// added by addIfNecessaryOrUnscheduleCompletable start
									// inactive. scheduleWordForRemovalCompletable uses this flag
									// to choose between flagging and deleting.
									item.setActive(true);
									return item;
								})
								.buffer(50)
								.filter(PredicateFactory.negateSingle(List::isEmpty))
								.flatMapSingle(items -> store.insert(items))
								.lastElement(),
						Single.defer(() -> {
							// The deferred block writes the date only when this third step is
							// subscribed, after the delete and insert steps finished.
							// lastReadWordsUpdateDate must be non-null here, or the chain fails
							// with an error.
							entity.setDate(org.threeten.bp.DateTimeUtils.toSqlTimestamp(lastReadWordsUpdateDate.toInstant()));
							return store.update(entity);
						})
								.toMaybe()
				))
				.ignoreElements();
	}

	/**
	 * Removes a word from this dictionary, creating the row if absent. An active matching item is
	 * flagged with setLearned(true); an inactive one is deleted outright. In every case, including
	 * when no item matches, the dictionary's date is then set to the current time. Example: an
	 * inactive item inserted by addIfNecessaryOrUnscheduleCompletable is simply deleted, while an
	 * item from a full replace stays and is flagged.
	 */
	private io.reactivex.Completable scheduleWordForRemovalCompletable(String learningLanguage, String translationLanguage, String word, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, true, store)
				.doOnSubscribe(__ -> Timber.d("scheduleWordForRemoval() called with: learningLanguage = %s; translationLanguage = %s; word = %s; store = %s", learningLanguage, translationLanguage, word, store))
				.flatMapCompletable(entity ->
						store.select(dictionaryItemEntityClass)
								.where(createItemQuery(entity)
										.and(createWordItemQuery(word))
								)
								.get()
								.maybe()
								.flatMapCompletable(dictionaryWordResult -> {
									if (dictionaryWordResult.isActive()) {
										Timber.d("scheduleWordForRemoval(): item %s is synchronized", word);
										dictionaryWordResult.setLearned(true);
										return store.update(dictionaryWordResult).ignoreElement();
									} else {
										Timber.d("scheduleWordForRemoval(): item %s is not synchronized", word);
										return store.delete(dictionaryWordResult);
									}
								})
								.andThen(
										updateLastModifiedAndStore(entity, store)
								));

	}

	/**
	 * Adds a word to this dictionary, creating the row if absent. A missing item is inserted as
	 * inactive, an item flagged learned is cleared back to false, and an unflagged existing item
	 * is left as is. concatWith then sets the dictionary date to now, after the item step
	 * completes. A repeated call finds the existing item and inserts nothing.
	 */
	private io.reactivex.Completable addIfNecessaryOrUnscheduleCompletable(String learningLanguage, String translationLanguage, String word, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, true, store)
				.doOnSubscribe(__ -> Timber.d("addIfNecessaryOrUnscheduleFromRemoval() called with: learningLanguage = %s; translationLanguage = %s; word = %s; store = %s", learningLanguage, translationLanguage, word, store))
				.flatMapPublisher(entity ->
						store.select(dictionaryItemEntityClass)
								.where(createItemQuery(entity)
										.and(createWordItemQuery(word))
								)
								.get()
								.maybe()
								.switchIfEmpty(Maybe.defer(() -> {
									Timber.d("addIfNecessaryOrUnscheduleFromRemoval() item %s is missing, adding", word);
									DictionaryItemEntity item = dictionaryItemEntityClass.newInstance();
									item.setEntry(entity);
									item.setWord(word);
									item.setActive(false);
									return store.insert(item).toMaybe();
								}))
								.flatMapSingle(dictionaryWordResult -> {
									// Clearing the learned flag undoes what
									// scheduleWordForRemovalCompletable did to an active item.
									if (dictionaryWordResult.isLearned()) {
										Timber.d("addIfNecessaryOrUnscheduleFromRemoval() item %s is scheduled for removal, updating", word);
										dictionaryWordResult.setLearned(false);
										return store.update(dictionaryWordResult);
									} else
										return Single.just(dictionaryWordResult);
								})
								.toFlowable()
								.concatWith(updateLastModifiedAndStore(entity, store))
				)
				.ignoreElements();
	}


	/**
	 * Looks up the dictionary row matching both languages and takes the first if several match.
	 * When none exists and create is true, a new row is inserted with learningLanguage via
	 * setTitle and translationLanguage via setContent. With create false the result is empty,
	 * which makes every caller skip its work. Maybe.defer keeps the insert from running unless the
	 * lookup came back empty.
	 */
	private Maybe<DictionaryEntity> getOrCreateDictionary(String learningLanguage, String translationLanguage, boolean create, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return store
				.select(dictionaryEntityClass)
				.where(
						createWordQuery(learningLanguage)
								.and(
										createDictionaryQuery(translationLanguage)
								)
				)
				.get()
				.flowable()
				.firstElement()
				.switchIfEmpty(create ?
						Maybe.defer(() -> {
							DictionaryEntity entity = dictionaryEntityClass.newInstance();
							entity.setTitle(learningLanguage);
							entity.setContent(translationLanguage);
							return store.insert(entity).toMaybe();
						}) : Maybe.empty()
				);
	}

	/**
	 * Returns the words of items that pass createSynchronizedQuery(false), for the whole
	 * dictionary when subset is null. Otherwise the subset is lowercased and queried in batches of
	 * 100. Example: a subset of 250 words gives IN queries of 100, 100 and 50 words, whose matches
	 * flatMap merges into one list in no guaranteed order. No matches yield an empty Maybe, not an
	 * empty list.
	 */
	private Maybe<List<String>> getDictionaryWordsInternal(DictionaryEntity entity, Collection<String> subset, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return
				(
						subset == null ?
								store.select(dictionaryItemEntityClass)
										.where(createItemQuery(entity)
												.and(createSynchronizedQuery(false))
										)
										.get()
										.flowable() :
								Flowable.fromIterable(subset)
										.map(word -> word.toLowerCase())
										.buffer(100)
										.flatMap(words ->
												store.select(dictionaryItemEntityClass)
														.where(
																createItemQuery(entity)
																		.and(createWordsInQuery(words)
																				.and(createSynchronizedQuery(false))
																		)
														)
														.get()
														.flowable())
				)
						.map(e -> e.getWord())
						.toList()
						.filter(PredicateFactory.negateSingle(lst -> lst.isEmpty()));
	}

	/**
	 * Deferred so the timestamp is taken when this step actually runs, after the preceding item
	 * change, not when the chain is assembled.
	 */
	private io.reactivex.Completable updateLastModifiedAndStore(DictionaryEntity entity, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return io.reactivex.Completable.defer(() -> {
			ZonedDateTime updateDate = ZonedDateTime.now();
			entity.setDate(org.threeten.bp.DateTimeUtils.toSqlTimestamp(updateDate.toInstant()));
			return store.update(entity).ignoreElement();
		});
	}

	/**
	 * Collects the words of items matching createNotSynchronizedQuery(false), the words whose
	 * addition still has to be sent. The result is empty, never an empty list, when the dictionary
	 * is missing or no item matches.
	 */
	private Maybe<List<String>> getNotSynchronizedWordsToAddInternal(String learningLanguage, String translationLanguage, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, false, store)
				.flatMap(entity ->
						store.select(dictionaryItemEntityClass)
								.where(createItemQuery(entity)
										.and(createNotSynchronizedQuery(false))
								)
								.get()
								.flowable()
								.map(e -> e.getWord())
								.toList()
								.filter(PredicateFactory.negateSingle(lst -> lst.isEmpty()))
				);
	}

	/**
	 * Collects the words of items matching createSynchronizedQuery(true), which
	 * DictionaryActionHandler sends as removals. Like the add variant, it is empty rather than an
	 * empty list when nothing matches.
	 */
	private Maybe<List<String>> getNotSynchronizedWordsToRemoveInternal(String learningLanguage, String translationLanguage, io.requery.reactivex.ReactiveEntityStore<Object> store) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, false, store)
				.flatMap(entity ->
						store.select(dictionaryItemEntityClass)
								.where(createItemQuery(entity)
										.and(createSynchronizedQuery(true))
								)
								.get()
								.flowable()
								.map(e -> e.getWord())
								.toList()
								.filter(PredicateFactory.negateSingle(lst -> lst.isEmpty()))
				);
	}

	/**
	 * getStore2 runs here on the caller's thread and may open the database, while the operation
	 * itself is subscribed on the worker's scheduler; the other public methods follow the same
	 * pattern.
	 */
	public io.reactivex.Completable markWordsSynchronized(String learningLanguage, String translationLanguage, List<String> words) {
		return markWordsSynchronizedCompletable(learningLanguage, translationLanguage, words, this.getStore2())
				.compose(trackLoadingCompletable("markWordsSynchronized")).subscribeOn(scheduler)
				;

	}

	/**
	 * Closes the store before its database and nulls both so the next getStore2 reopens them; a
	 * second call finds store null and does nothing.
	 */
	synchronized void closeStore() {
		if (store != null) {
			store.close();
			database.close();
			store = null;
			database = null;
		}

	}


	public io.reactivex.Completable removeWords(String learningLanguage, String translationLanguage, List<String> words) {
		return removeWordsCompletable(learningLanguage, translationLanguage, words, this.getStore2())
				.compose(trackLoadingCompletable("removeWords"))
				.subscribeOn(scheduler)
				;
	}

	public io.reactivex.Completable replaceDictionary(String learningLanguage, String translationLanguage, List<String> words, ZonedDateTime lastReadWordsUpdateDate) {
		return replaceDictionaryCompletable(learningLanguage, translationLanguage, words, lastReadWordsUpdateDate, getStore2())
				.compose(trackLoadingCompletable("replaceDictionary"))
				.subscribeOn(scheduler)

				;
	}

	/**
	 * Stops the scheduler and then closes the store directly on the calling thread, unlike
	 * closeStoreCompletable, which closes it on the scheduler.
	 */
	@Override
	public void shutdown() {
		super.shutdown();
		if (scheduler != null)
			scheduler.shutdown();
		closeStore();
	}

	public io.reactivex.Completable scheduleWordForRemovalOrRemoveIfNotYetSynchronized(String learningLanguage, String translationLanguage, String word) {
		return scheduleWordForRemovalCompletable(learningLanguage, translationLanguage, word, this.getStore2())
				.compose(trackLoadingCompletable("scheduleWordForRemovalOrRemoveIfNotYetSynchronized"))
				.subscribeOn(scheduler)

				;
	}

	public io.reactivex.Completable addIfNecessaryOrUnscheduleFromRemoval2(String learningLanguage, String translationLanguage, String word) {
		return addIfNecessaryOrUnscheduleCompletable(learningLanguage, translationLanguage, word, this.getStore2())
				.compose(trackLoadingCompletable("addIfNecessaryOrUnscheduleFromRemoval"))
				.subscribeOn(scheduler)
				;
	}


	public Maybe<DictionaryEntity> getDictionaryEntry(String learningLanguage, String translationLanguage) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, false, this.getStore2())
				.subscribeOn(scheduler)
				;
	}

	public Maybe<List<String>> getDictionaryWords(String learningLanguage, String translationLanguage, Collection<String> words) {
		return getOrCreateDictionary(learningLanguage, translationLanguage, false, this.getStore2())
				.flatMap(dictionary ->
						getDictionaryWordsInternal(dictionary, words, this.getStore2())
				)
				.compose(trackOperation("getDictionaryWords"))
				.subscribeOn(scheduler);

	}

	public Maybe<List<String>> getNotSynchronizedWordsToAdd(String learningLanguage, String translationLanguage) {
		return getNotSynchronizedWordsToAddInternal(learningLanguage, translationLanguage, this.getStore2())
				.compose(trackOperation("getNotSynchronizedWordsToAdd"))
				.subscribeOn(scheduler);
	}

	public Maybe<List<String>> getNotSynchronizedWordsToRemove(String learningLanguage, String translationLanguage) {
		return getNotSynchronizedWordsToRemoveInternal(learningLanguage, translationLanguage, this.getStore2())
				.compose(trackOperation("getNotSynchronizedWordsToRemove"))
				.subscribeOn(scheduler);
	}

	/**
	 * Subscribed on the single-thread scheduler, so the close happens on the same thread as the
	 * store operations.
	 */
	public io.reactivex.Completable closeStoreCompletable() {
		return io.reactivex.Completable.fromAction(this::closeStore)
				.subscribeOn(scheduler);
	}

	/**
	 * Opens the database on first use, or after closeStore, with the subclass's schema and file
	 * path at schema version 1, and wraps an EntityDataStore as a reactive store. Later calls
	 * return the same instance.
	 */
	synchronized io.requery.reactivex.ReactiveEntityStore<Object> getStore2() {

		if (store == null) {
			database = new DatabaseSource(context,
					getSerializer(),
					getDatabaseFile().getAbsolutePath(), 1);
			// With DROP_CREATE, requery drops and recreates the tables instead of altering them
			// when it sets up the schema.
			database.setTableCreationMode(io.requery.sql.TableCreationMode.DROP_CREATE);
			Configuration source = database.getConfiguration();
			store = io.requery.reactivex.ReactiveSupport.toReactiveStore(new EntityDataStore<>(source));
		}
		return store;
	}


	/**
	 * Called from the constructor, before subclass fields are initialized, so a subclass's
	 * getThreadName must not depend on its own instance fields.
	 */
	void bindActions() {
		// All store work runs on one dedicated thread with a 2 MB stack
		this.scheduler = new SingleScheduler(r ->
				new Thread(null, r, getThreadName(), 2000000L));
	}





	/**
	 * Name for the scheduler's thread, requested during construction.
	 */
	protected abstract String getThreadName();

	/**
	 * requery entity model describing the tables of this dictionary's database.
	 */
	protected abstract EntityModel getSerializer();

	/**
	 * File that getStore2 opens as the SQLite database.
	 */
	protected abstract File getDatabaseFile();

	/**
	 * Condition on the dictionary row's learning language, combined with createDictionaryQuery in
	 * getOrCreateDictionary.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<String>, ?> createWordQuery(String learningLanguage);

	/**
	 * Condition matching an item's word exactly, used by the single-word operations.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<String>, ?> createWordItemQuery(String word);

	/**
	 * Condition matching items whose word is in the given batch; callers pass at most 200 words at
	 * a time.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<String>, ?> createWordsInQuery(List<String> words);

	/**
	 * Condition on the dictionary row's translation language.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<String>, ?> createDictionaryQuery(String translationLanguage);
	/**
	 * Item flag condition: false lists current words, and true lists the words whose removal is
	 * still to be synced.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<Boolean>, ?> createSynchronizedQuery(boolean synchronized2);

	/**
	 * Receives the batched UPDATE and must add its SET clause, because
	 * markWordsSynchronizedCompletable supplies only the WHERE part; returns the update to
	 * execute.
	 */
	protected abstract Update<ReactiveScalar<Integer>> configureFetchOptions(Update<ReactiveScalar<Integer>> options);

	/**
	 * Condition restricting items to those linked to the given dictionary row; every item query
	 * includes it.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<? extends DictionaryEntry>, ?> createItemQuery(DictionaryEntity entity);
	/**
	 * Item flag condition used with false to find the words whose addition is still to be synced.
	 */
	protected abstract io.requery.query.LogicalCondition<? extends io.requery.query.Expression<Boolean>, ?> createNotSynchronizedQuery(boolean synchronized2);

}
