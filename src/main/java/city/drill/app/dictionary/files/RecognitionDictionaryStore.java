/*
 * Single-worker store, backed by SQLite through requery, for recognition dictionaries: each
 * dictionary, keyed by language and native language, holds word or phrase items and their
 * recognition alternatives. Public methods send a DictionaryTask with positional arguments;
 * bindActions takes requests one at a time on the io scheduler, opens the database lazily, runs
 * the matching private method and reports an OperationOutcome on the main thread. Alternatives
 * written by replaceDictionary are marked synchronized, and those from saveRecognitionAlternative
 * are not, until markAlternativesSynchronized flags them by id. Subclasses pick the file and
 * decide through shouldLoadDictionary whether a load returns data.
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.action.model.ActionData;
import city.drill.app.data.api.model.RecognitionResult2;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.model2.Dictionary;
import city.drill.app.dictionary.model2.DictionaryBase;
import city.drill.app.dictionary.model2.DictionaryItem;
import city.drill.app.dictionary.model2.DictionaryItemsRelation;
import city.drill.app.dictionary.model2.DictionarySchema;
import city.drill.app.dictionary.files.task.DictionaryTask;
import city.drill.app.domain.dictionary.model.entity.RecognitionAlternative;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.operation.OperationViewModel;
import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.requery.BlockingEntityStore;
import io.requery.android.sqlite.DatabaseSource;
import io.requery.query.Scalar;
import io.requery.query.Update;
import io.requery.rx.RxScalar;
import io.requery.sql.TableCreationMode;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.ZonedDateTime;

public abstract class RecognitionDictionaryStore extends OperationViewModel {
    /**
     * Set together by getDatabase and cleared together by closeDatabase; a null briteDatabase
     * means the database is closed.
     */
    DatabaseSource helper;
    io.requery.rx.SingleEntityStore<Object> briteDatabase;

    RecognitionDictionaryStore(Moshi retrofit, KeyedCrypto scheduler, @ForApplication Context applicationContext) {
        super(retrofit, scheduler, applicationContext);
        this.bindActions();
    }

    /**
     * Registers every alternative text of the item under the item's own text; an item with no
     * alternatives still registers, with an empty array.
     */
    private void addAlternatives(RelatedItemsDictionary dict, DictionaryItem item) {
        List<String> variants = new ArrayList<>();
        for (RecognitionAlternative alt : item.getRecognitionAlternatives()) {
            variants.add(alt.getText());
        }
        dict.addAlternatives(item.getText(), variants.toArray(new String[variants.size()]));
    }

    /**
     * Matches language and native language exactly, and bindActions has already lower-cased both.
     * When no row exists, it returns null unless createIfNotExists is set, in which case a new row
     * is upserted and the stored entity is returned.
     */
    private Dictionary findOrCreateLocale(String language, String nativeLanguage, boolean createIfNotExists, BlockingEntityStore<Object> session) {
        Dictionary dictionary = session.select(Dictionary.class).where(Dictionary.LANGUAGE.eq(language).and(Dictionary.NATIVE_LANGUAGE.eq(nativeLanguage))).get().firstOrNull();
        if (dictionary == null && createIfNotExists) {
            dictionary = new Dictionary();
            dictionary.setLanguage(language);
            dictionary.setNativeLanguage(nativeLanguage);
            dictionary = session.upsert(dictionary);
        }
        return dictionary;
    }

    /**
     * Gathers every alternative not yet flagged as synchronized in the given dictionary, keyed by
     * its DictionaryItem into one RecognitionResult2 per item, plus all their ids. Example: item
     * cat with unsynchronized alternatives cap and cut gives the ids of cap and cut and one result
     * cat holding both alternatives. A missing dictionary yields two empty lists.
     */
    private Pair<List<Long>, List<RecognitionResult2>> loadNotSynchronized(io.requery.rx.SingleEntityStore<Object> session, String language, String nativeLanguage) {
        Map<DictionaryItem, RecognitionResult2> itemMap = new HashMap<>();
        Dictionary dictionary = findOrCreateLocale(language, nativeLanguage, false, session.toBlocking());
        List<RecognitionAlternative> alternatives;
        if (dictionary == null) {
            alternatives = Collections.emptyList();
        } else {
            alternatives = session.select(RecognitionAlternative.class)
                    .join(DictionaryItem.class)
                    .on(RecognitionAlternative.dictionaryItemId.eq(DictionaryItem.ID))
                    .where(RecognitionAlternative.synchronizedWithServer.eq(false).and(DictionaryItem.DICTIONARY.eq(dictionary)))
                    .get()
                    .toList();
        }
        List<Long> ids = new ArrayList<>(alternatives.size());
        for (RecognitionAlternative alternative : alternatives) {
            RecognitionResult2 item = itemMap.get(alternative.getDictionaryItem());
            if (item == null) {
                item = new RecognitionResult2(alternative.getDictionaryItem().getText());
                itemMap.put(alternative.getDictionaryItem(), item);
            }
            item.addAlternative(alternative.getText());
            ids.add(alternative.getId());
        }
        // The ids follow query order, but the result list follows HashMap iteration order.
        return Pair.of(ids, new ArrayList<>(itemMap.values()));
    }

    private DictionaryItem getOrCreateWord(DictionaryBase dictionary, String words, BlockingEntityStore<Object> session) {
        return getOrCreateWordInternal(dictionary, words, session, true);
    }

    /**
     * Finds an item by exact text in the dictionary or inserts it. Phrase relations are added only
     * for a newly inserted item with isComplexWord set, so an existing phrase is never re-linked.
     */
    private DictionaryItem getOrCreateWordInternal(DictionaryBase dictionary, String words, BlockingEntityStore<Object> session, boolean isComplexWord) {
        DictionaryItem dictionaryItem =
                session.select(DictionaryItem.class).where(DictionaryItem.TEXT.eq(words).and(DictionaryItem.DICTIONARY.eq(dictionary))).get().firstOrNull();
        if (dictionaryItem == null) {
            dictionaryItem = new DictionaryItem();
            dictionaryItem.setDictionary(dictionary);
            dictionaryItem.setText(words);
            dictionaryItem = session.upsert(dictionaryItem);
            if (isComplexWord) {
                String[] parts = StringUtils.splitWords(words);
                // For "good morning everyone" the parts are good, morning and everyone, so good
                // and everyone become parents of the phrase; a single word has one part and gets
                // no relation.
                if (parts.length > 1) {
                    // The first and last word of a phrase get a relation to the phrase item
                    String[] endings = new String[]{parts[0], parts[parts.length - 1]};
                    for (String ending : endings) {
                        // The recursive call passes false so that the ending words are not split
                        // again.
                        DictionaryItem endingItem = getOrCreateWordInternal(dictionary, ending, session, false);
                        // The existing-relation check covers a phrase whose first and last words
                        // are the same, such as "so so", where the second pass would otherwise add
                        // the same relation twice.
                        DictionaryItemsRelation relation = session.select(DictionaryItemsRelation.class)
                                .where(DictionaryItemsRelation.PARENT_ID.eq(endingItem.getId()).and(DictionaryItemsRelation.REFERENCED_ID.eq(dictionaryItem.getId())))
                                .get().firstOrNull();
                        if (relation == null) {
                            relation = new DictionaryItemsRelation();
                            relation.setParentId(endingItem.getId());
                            relation.setReferencedId(dictionaryItem.getId());
                            session.upsert(relation);
                        }
                    }
                }
            }
        }
        return dictionaryItem;
    }

    /**
     * Builds a RelatedItemsDictionary from the dictionary's items. With targetWords null, every
     * item is read; otherwise the words are lower-cased and queried in batches of 100 for the IN
     * clause, and matching items also bring in qualifying related phrases.
     */
    private Object loadDictionaryItems(io.requery.rx.SingleEntityStore<Object> session, Dictionary dictionary, final Set<String> targetWords) {
        RelatedItemsDictionary relatedItemsDictionary = new RelatedItemsDictionary();
        rx.Observable<DictionaryItem> q;
        if (targetWords == null) {
            q = session.select(DictionaryItem.class).where(DictionaryItem.DICTIONARY.eq(dictionary)).get().toObservable();
        } else {
            q = rx.Observable.from(targetWords)
                    .map((word) -> {
                        return word.toLowerCase();
                    }).buffer(100)
                    .flatMap((list) -> {
                        return session.select(DictionaryItem.class)
                                .where(DictionaryItem.DICTIONARY.eq(dictionary).and(DictionaryItem.TEXT.in(list)))
                                .get()
                                .toObservable();
                    });
        }
        // Lower-cased copy used for the phrase check below; it stays empty when all items are
        // loaded.
        final Set<String> lowerTargetWords = new HashSet<>();
        if (targetWords != null) {
            for (String word : targetWords) {
                lowerTargetWords.add(word.toLowerCase());
            }
        }
        // count().toBlocking().first() runs the chain to completion, so the worker thread blocks
        // until every item has been added; the value emitted by the passthrough is discarded
        // because the dictionary is returned directly.
        q.doOnNext((item) -> {
            addAlternatives(relatedItemsDictionary, item);
            if (targetWords != null) {
                // A related phrase is added only when all of its words were requested
                for (DictionaryItem sub : item.getRelatedItems()) {
                    boolean allPartsAreMatched = true;
                    String[] parts = StringUtils.splitWords(sub.getText());

                    for (String part : parts) {
                        // The match uses the lower-cased target words, like the item lookup
                        // above.
                        if (!lowerTargetWords.contains(part)) {
                            allPartsAreMatched = false;
                            break;
                        }
                    }

                    // Example: with targets {good, everyone}, the phrase "good morning everyone"
                    // is skipped because morning is missing; adding morning to the targets would
                    // include it.
                    if (allPartsAreMatched) {
                        addAlternatives(relatedItemsDictionary, sub);
                    }
                }
            }

        }).count().map(new DictionaryPassthrough(relatedItemsDictionary)).toBlocking().first();
        return relatedItemsDictionary;
    }

    /**
     * Flags the given alternatives as synchronized with one UPDATE per 200 ids. It blocks until
     * every batch finishes and returns true, also for an empty list.
     */
    private Boolean markSynchronized(io.requery.rx.SingleEntityStore<Object> session, List<Long> ids) {
        return (Boolean) rx.Observable.from(ids).buffer(200).flatMap((chunk) -> {
            Update update = session.update(RecognitionAlternative.class);
            update.set(RecognitionAlternative.synchronizedWithServer, true);
            return ((RxScalar) update.where(RecognitionAlternative.id2.in(chunk)).get()).toSingle().toObservable();
        }).count().map((updated) -> {
            return true;
        }).toBlocking().first();
    }

    /**
     * Replaces a dictionary's content in one transaction: the dictionary is created if needed, all
     * its items are deleted, each incoming text is re-added in lower case with lower-cased
     * alternatives marked synchronized, and the date is set last. An exception inside the
     * transaction keeps it from committing, so the old content stays.
     */
    private Object replaceDictionaryItems(final io.requery.rx.SingleEntityStore<Object> session, final String language, final String nativeLanguage, final List<RecognitionResult2> items, final ZonedDateTime time) {
        BlockingEntityStore<Object> store = session.toBlocking();
        return store.runInTransaction(() -> {
            Dictionary dictionary = this.findOrCreateLocale(language, nativeLanguage, true, store);
            Scalar<Integer> deleted = store.delete(DictionaryItem.class).where(DictionaryItem.DICTIONARY.eq(dictionary)).get();
            timber.log.Timber.d("replaceDictionary: removed %d items", new Object[]{deleted.value()});

            for (RecognitionResult2 recognitionResult2 : items) {
                // Looking the item up rather than always inserting means two results with the same
                // text share one item, and phrase endings created for an earlier phrase are
                // reused.
                DictionaryItem item = getOrCreateWord(dictionary, recognitionResult2.text.toLowerCase(), store);
                List<RecognitionAlternative> alternatives = new ArrayList<>();
                List<String> alternative = recognitionResult2.recognitionAlternatives;
                // A null alternatives list still leaves the item in place, with no alternatives.
                if (alternative != null) {
                    for (String att : alternative) {
                        RecognitionAlternative ra = new RecognitionAlternative();
                        ra.setText(att.toLowerCase());
                        ra.setDictionaryItem(item);
                        ra.setSynchronizedWithServer(true);
                        alternatives.add(ra);
                    }
                }

                store.upsert(alternatives);
            }

            // A null time stores a null date.
            dictionary.setDate(time == null ? null : org.threeten.bp.DateTimeUtils.toSqlTimestamp(time.toInstant()));
            store.update(dictionary);
            return true;
        });
    }

    /**
     * Records one alternative for an item, creating the dictionary and the item as needed. The
     * alternative is stored unsynchronized, and the dictionary date is moved to now, only when
     * that exact text was not already present; a repeat call changes nothing and still returns
     * true.
     */
    private Object saveAlternative(final io.requery.rx.SingleEntityStore<Object> session, final String language, final String nativeLanguage, final String item, final String alternative) {
        BlockingEntityStore<Object> store = session.toBlocking();
        return store.runInTransaction(() -> {
            Dictionary dictionary = this.findOrCreateLocale(language, nativeLanguage, true, store);
            DictionaryItem dictionaryItem = getOrCreateWord(dictionary, item, store);
            RecognitionAlternative recognitionAlternative =
                    store.select(RecognitionAlternative.class).where(RecognitionAlternative.dictionaryItem.eq(dictionaryItem).and(RecognitionAlternative.text2.eq(alternative))).get().firstOrNull();
            if (recognitionAlternative == null) {
                recognitionAlternative = new RecognitionAlternative();
                recognitionAlternative.setText(alternative);
                recognitionAlternative.setDictionaryItem(dictionaryItem);
                recognitionAlternative.setSynchronizedWithServer(false);
                store.upsert(recognitionAlternative);
                dictionary.setDate(org.threeten.bp.DateTimeUtils.toSqlTimestamp(ZonedDateTime.now().toInstant()));
                store.update(dictionary);
            }

            return true;
        });
    }

    /**
     * Arguments go in the order bindActions reads them: language, native language, item,
     * alternative. bindActions lower-cases all four.
     */
    public rx.Observable<Boolean> saveRecognitionAlternative(String language, String nativeLanguage, String item, String itemAlternative) {
        return this.runOperation(DictionaryTask.SAVE_RECOGNITION_ALTERNATIVE, language, nativeLanguage, item, itemAlternative).map((result) -> {
            return true;
        });
    }

    /**
     * Emits an empty Optional when shouldLoadDictionary declines, because the outcome then carries
     * null data.
     */
    public rx.Observable<Optional<RelatedItemsDictionary>> loadDictionary(String language, String nativeLanguage, ZonedDateTime dictionaryDate, final Set<String> items) {
        return this.runOperation(DictionaryTask.LOAD_DICTIONARY, language, nativeLanguage, dictionaryDate, items)
                .map((outcome) -> {
                    return Optional.ofNullable(outcome.getExtraData().getData());
                });
    }

    /**
     * Pairs the alternative ids with the grouped results; the ids are the values
     * markAlternativesSynchronized expects.
     */
    public rx.Observable<Pair<List<Long>, List<RecognitionResult2>>> loadNotSynchronizedAlternatives(String language, String nativeLanguage) {
        return this.runOperation(DictionaryTask.LOAD_NOT_SYNCHRONIZED_ALTERNATIVES, language, nativeLanguage).map(OperationOutcome::getExtraData).map(ActionData::getData);
    }

    public rx.Observable<Boolean> markAlternativesSynchronized(List<Long> alternativeIds) {
        // The two empty strings fill the language slots that bindActions lower-cases for every
        // task except RELEASE; the ids go in the third slot.
        return this.runOperation(DictionaryTask.MARK_ALTERNATIVES_SYNCHRONIZED, "", "", alternativeIds)
                .map((outcome) -> {
                    return true;
                });
    }

    @Override
    public void shutdown() {
        // The database is closed after the base shutdown; a later getDatabase call would open it
        // again.
        super.shutdown();
        this.closeDatabase();
    }

    /**
     * Goes through the same one-at-a-time queue as the other tasks, so requests submitted earlier
     * finish before the database closes; the result is converted to an RxJava 2 Single.
     */
    public Single<Boolean> release() {
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Single(this.runOperation(DictionaryTask.RELEASE).map((outcome) -> {
            return true;
        }).toSingle());
    }

    public rx.Observable<Boolean> replaceDictionary(String language, String nativeLanguage, ZonedDateTime dictionaryDate, List<RecognitionResult2> dictionaryItems) {
        return this.runOperation(DictionaryTask.REPLACE_DICTIONARY, language, nativeLanguage, dictionaryDate, dictionaryItems).map((outcome) -> {
            return true;
        });
    }

    /**
     * Opens the database on first use and caches it; the helper uses the subclass file, schema
     * version 11 and requery's DROP_CREATE table creation mode.
     */
    io.requery.rx.SingleEntityStore<Object> getDatabase() {
        if (this.briteDatabase == null) {
            this.helper = new DatabaseSource(this.getAppContext(), DictionarySchema.MODEL, this.getDatabaseFile2().getAbsolutePath(), 11);
            this.helper.setTableCreationMode(TableCreationMode.DROP_CREATE);
            Configuration connection = this.helper.getConfiguration();
            this.briteDatabase = io.requery.rx.RxSupport.toReactiveStore(new EntityDataStore<>(connection));
        }

        return this.briteDatabase;
    }

    /**
     * Does nothing when no database is open; otherwise it closes the store and the helper and
     * clears both fields so that getDatabase reopens them.
     */
    void closeDatabase() {
        io.requery.EntityStore database = this.briteDatabase;
        if (database != null) {
            database.close();
            this.helper.close();
            this.helper = null;
            this.briteDatabase = null;
        }
    }

    protected abstract File getDatabaseFile2();

    void bindActions() {
        // onBackpressureBuffer, observeOn with a buffer of 1, and flatMap limited to one inner
        // stream together make requests run strictly one after another on the io scheduler.
        this.addSubscription(this.dataStream().onBackpressureBuffer().observeOn(rx.schedulers.Schedulers.io(), 1).flatMap((request) -> {
            // defer runs the whole body again on resubscription, so the retry after a logged error
            // repeats the task once and reopens the database if needed.
            return rx.Observable.defer(() -> {
                boolean handled = false;
                Object result = null;

                try {
                    ActionState action = request.getAction();
                    // RELEASE carries no arguments, so it is handled before the positional
                    // language fields are read.
                    if (action == DictionaryTask.RELEASE) {
                        this.closeDatabase();
                        handled = true;
                        result = true;
                    } else {
                        io.requery.rx.SingleEntityStore<Object> session = this.getDatabase();
                        ActionData data = request.getExtraData();
                        // Every other task must carry strings at positions 0 and 1; they are
                        // lower-cased here, so dictionaries are stored and looked up in lower
                        // case.
                        final String language = ((String) data.getElement(0)).toLowerCase();
                        final String nativeLanguage = ((String) data.getElement(1)).toLowerCase();
                        ZonedDateTime dictionaryDate;
                        switch ((DictionaryTask) request.getAction()) {
                            case SAVE_RECOGNITION_ALTERNATIVE:
                                result = this.saveAlternative(session, language, nativeLanguage, ((String) data.getElement(2)).toLowerCase(), ((String) data.getElement(3)).toLowerCase());
                                handled = true;
                                break;
                            case REPLACE_DICTIONARY:
                                ZonedDateTime dateTimeValue = (ZonedDateTime) data.getElement(2);
                                result = this.replaceDictionaryItems(session, language, nativeLanguage, (List) data.getElement(3), dateTimeValue);
                                handled = true;
                                break;
                            case LOAD_DICTIONARY:
                                dictionaryDate = (ZonedDateTime) data.getElement(2);
                                final Set<String> items = (Set) data.getElement(3);
                                final Dictionary dictionary = this.findOrCreateLocale(language, nativeLanguage, false, session.toBlocking());
                                // The dictionary may be null here when none exists. When the
                                // subclass declines, result stays null and the task still succeeds
                                // with null data.
                                if (this.shouldLoadDictionary(dictionaryDate, dictionary)) {
                                    result = this.loadDictionaryItems(session, dictionary, items);
                                }

                                handled = true;
                                break;
                            case LOAD_NOT_SYNCHRONIZED_ALTERNATIVES:
                                result = this.loadNotSynchronized(session, language, nativeLanguage);
                                handled = true;
                                break;
                            case MARK_ALTERNATIVES_SYNCHRONIZED:
                                result = this.markSynchronized(session, (List) data.getElement(2));
                                handled = true;
                        }
                    }

                    // A task value that no case handles leaves handled false and ends in the
                    // IllegalArgumentException below.
                    if (handled) {
                        return rx.Observable.just(OperationOutcome.success(request, result));
                    }

                    throw new IllegalArgumentException("Invalid operation request " + request);
                } catch (Exception e) {
                    // Exceptions, including cast errors from wrongly typed arguments, become an
                    // error for this request only, so they do not escape from flatMap.
                    return rx.Observable.error(e);
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnError(this.logErrors()).retry(1L);
        }, 1).map(Result2::success).subscribe(this.resultObserver()));
    }

    /**
     * Decides from the requested date and the stored dictionary, which is null when none exists,
     * whether LOAD_DICTIONARY returns items or null data.
     */
    abstract boolean shouldLoadDictionary(ZonedDateTime dictionaryDate, Dictionary dictionary);
}
