/*
 * Keeps one encrypted requery database per course and AppPart, and runs dictionary operations on
 * it: replace, up-to-date check, initial-form lookup and release. The public methods queue an
 * action through runOperation. bindActions then runs the actions one at a time on the io
 * scheduler, under the instance lock, and sends each OperationOutcome to resultObserver() as a
 * Result2. Action data is positional: 0 is the course, 1 the AppPart, 2 the locale, 3 the
 * timestamp or word, and 4 the item list. Databases open lazily in getStore and close on RELEASE
 * or shutdown.
 */
package city.drill.app.dictionary2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.action.model.ActionData;
import city.drill.app.part.AppPart;
import city.drill.app.operation.OperationViewModel;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.dictionary.entity.Dictionary;
import city.drill.app.dictionary.entity.DictionaryBase;
import city.drill.app.dictionary.entity.DictionaryItem;
import city.drill.app.dictionary.entity.DictionaryItemRelation;
import city.drill.app.dictionary.entity.InitialFormsDictionary;
import city.drill.app.forms.initial.data.InitialFormData;
import city.drill.app.forms.dictionary.action.DictionaryAction;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.crypto.SecretStore;

import com.squareup.moshi.Moshi;

import io.requery.BlockingEntityStore;
import io.requery.rx.SingleEntityStore;
import io.requery.sql.TableCreationMode;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public abstract class DictionaryStore extends OperationViewModel {

    /**
     * Keyed by Pair(courseName, AppPart). The value keeps the database source next to its store so
     * that both can be closed. bindActions and shutdown use it under the instance lock.
     */
    Map<Pair<String, AppPart>, Pair<io.requery.android.sqlcipher.SqlCipherDatabaseSource, SingleEntityStore<Object>>> storesByKey = new HashMap<>();

    DictionaryStore(Moshi gson, KeyedCrypto keyedCrypto, @ForApplication
        Context context) {
        super(gson, keyedCrypto, context);
        bindActions();
    }

    /**
     * Returns the first Dictionary whose language equals locale. When there is none, it returns
     * null, or inserts a new one if createIfNotExists is true. bindActions lowercases the locale
     * before calling.
     */
    private Dictionary findDictionary(String locale, boolean createIfNotExists, BlockingEntityStore<Object> realm) {
        Dictionary dict = realm.select(Dictionary.class).where(Dictionary.languageProperty.eq(locale)).get().firstOrNull();
        if(dict == null && createIfNotExists) {
            dict = new Dictionary();
            dict.setLanguage(locale);
            dict = realm.upsert(dict);
        }
        return dict;
    }

    /**
     * Builds a new item for the word in the given dictionary and returns the upserted entity.
     * Relations are built from that entity's id.
     */
    private DictionaryItem getOrCreateWord(DictionaryBase dictionary, String word, BlockingEntityStore<Object> realm) {
        DictionaryItem item = new DictionaryItem();
        item.setDictionary(dictionary);
        item.setText(word);
        return realm.upsert(item);
    }

    /**
     * Lowercases the text and finds the matching word items in the dictionary. For each, it takes
     * the first item that a relation names as parent with this word as referenced id. It blocks
     * the calling thread and returns the last text found, or null. Example: "Went" becomes "went"
     * (id 7); a relation with parent 3 and referenced 7 yields item 3's text, "go".
     */
    private String lookupInitialForm(SingleEntityStore<Object> realm, Dictionary dictionary, String text) {
        return rx.Observable.just(text.toLowerCase())
                .flatMap(loweredText ->
                        realm.select(DictionaryItem.class)
                                .where(DictionaryItem.dictionaryProperty.eq(dictionary).and(DictionaryItem.textProperty.eq(loweredText)))
                                .get()
                                .toObservable())
                .flatMap(item ->
                        realm.select(DictionaryItem.class).join(DictionaryItemRelation.class).on(DictionaryItemRelation.parentIdProperty.eq(DictionaryItem.idProperty))
                                .where(DictionaryItemRelation.referencedIdProperty.eq(item.getId()))
                                .get()
                                .toObservable()
                                .take(1))
                .map(DictionaryItem::getText)
                .toBlocking()
                .lastOrDefault(null);
    }

    /**
     * Closes each store before its source, then empties the map so that the next getStore opens
     * fresh databases. Callers hold the instance lock.
     */
    private void releaseStores3() {
        Timber.d("releaseStores() called");
        for (Pair<io.requery.android.sqlcipher.SqlCipherDatabaseSource, SingleEntityStore<Object>> config : storesByKey.values()) {
            config.second.close();
            config.first.close();
        }
        storesByKey.clear();
    }

    /**
     * Runs in one transaction: it creates the locale's dictionary if needed, deletes its items,
     * rebuilds them from data, and finally stamps the date.
     */
    private Object replaceDictionaryInStore(SingleEntityStore<Object> store, String locale,
                                            List<InitialFormData> data, ZonedDateTime timestamp) {
        BlockingEntityStore<Object> realm = store.toBlocking();
        return realm.runInTransaction(() -> {
            Dictionary dict = findDictionary(locale, true, realm);
            long t2 = SystemClock.elapsedRealtime();
            int countRemoved = realm.delete(DictionaryItem.class).where(DictionaryItem.dictionaryProperty.eq(dict)).get().value();
            Timber.d("replaceDictionary: removed %d items", countRemoved);

            // Initial forms are keyed by their raw text and words by lowercased text in the same
            // map, so each distinct string yields one item. Example: [Went→go, Goes→go] creates
            // go, went and goes, plus two relations with parent go.
            Map<String, DictionaryItem> itemCache = new HashMap<>();
            DictionaryItemRelation relation;
            String itemKey;
            String initialFormKey;
            for (InitialFormData item : data) {
                // Entries missing either field are logged and skipped; the rest are still stored.
                if (item.initialForm == null || item.text == null) {
                    Timber.e("Invalid initial form item: %s", item);
                    continue;
                }
                DictionaryItem initialForm = itemCache.get(initialFormKey = item.initialForm);
                if (initialForm == null) {
                    initialForm = getOrCreateWord(dict, item.initialForm, realm);
                    itemCache.put(item.initialForm, initialForm);
                }
                // Only the word form is lowercased, matching the lowercased query in
                // lookupInitialForm. Initial forms keep their case.
                itemKey = item.text.toLowerCase();
                DictionaryItem wordItem = itemCache.get(itemKey);
                if (wordItem == null) {
                    wordItem = getOrCreateWord(dict, itemKey, realm);
                    itemCache.put(itemKey, wordItem);
                }
                // Parent is the initial form and referenced is the word form, the direction
                // lookupInitialForm joins on.
                relation = new DictionaryItemRelation();
                relation.setParentId(initialForm.getId());
                relation.setReferencedId(wordItem.getId());
                realm.upsert(relation);
            }

            Timber.d("replaceDictionary: done in %dms", (SystemClock.elapsedRealtime() - t2));
            // Stored as an SQL timestamp of the instant, the same conversion
            // LocalDictionaryStore.isUpToDate compares against.
            dict.setDate(org.threeten.bp.DateTimeUtils.toSqlTimestamp(timestamp.toInstant()));
            realm.update(dict);

            return true;
        });
    }

    /**
     * Returns null for an empty title. Otherwise it opens the schema at the file from
     * getStoreFile, using the key from SecretStore.getFileKey and schema version 1.
     */
    Pair<io.requery.android.sqlcipher.SqlCipherDatabaseSource, SingleEntityStore<Object>> createStore3(String courseTitle, AppPart dictionaryType, Context context) {
        Timber.d("createStore() called with: courseId = %s", courseTitle);
        if (TextUtils.isEmpty(courseTitle)) {
            return null;
        }

        io.requery.android.sqlcipher.SqlCipherDatabaseSource config = new io.requery.android.sqlcipher.SqlCipherDatabaseSource(context, InitialFormsDictionary.schema,
                getStoreFile(courseTitle, dictionaryType).getAbsolutePath(),
                SecretStore.getFileKey(context),
                1);
        config.setTableCreationMode(TableCreationMode.DROP_CREATE);

        Configuration adapter = config.getConfiguration();
        return Pair.of(config, io.requery.rx.RxSupport.toReactiveStore(new EntityDataStore<>(adapter)));
    }

    public rx.Observable<Boolean> loadDictionary(String courseName, AppPart dictionaryType, String locale, ZonedDateTime timestamp) {
        // The outcome's extra data is cast to Boolean, the type bindActions produces for
        // LOAD_DICTIONARY.
        return runOperation(DictionaryAction.LOAD_DICTIONARY, courseName, dictionaryType, locale, timestamp)
                .map(outcome -> (Boolean)outcome.getExtraData().getData());
    }

    public rx.Observable<String> loadInitialForm(String courseName, AppPart dictionaryType, String locale, String wordForm) {
        // An empty Optional, meaning no dictionary for the locale or an unknown word, is filtered
        // out, so the observable then completes without an item.
        return runOperation(DictionaryAction.LOAD_INITIAL_FORM, courseName, dictionaryType, locale, wordForm)
                .map(outcome -> (Optional<String>)outcome.getExtraData().getData())
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

    public io.reactivex.Single<Boolean> release() {
        // Bridges the RxJava 1 result to an RxJava 2 Single that yields TRUE once the stores are
        // closed.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Single(runOperation(DictionaryAction.RELEASE)
                .map(outcome -> Boolean.TRUE)
                .toSingle());
    }

    public rx.Observable<Boolean> replaceDictionaryAsync(String courseName, AppPart dictionaryType, String locale, ZonedDateTime timestamp, List<InitialFormData> data) {
        // Yields TRUE whatever the transaction returned; failures surface only as errors.
        return runOperation(DictionaryAction.REPLACE_DICTIONARY, courseName, dictionaryType, locale, timestamp, data)
                .map(outcome -> Boolean.TRUE);
    }

    protected abstract File getStoreFile(String courseName, AppPart dictionaryType);


    /**
     * Opens and caches the store for this course and part on first use. It returns null for an
     * empty course name.
     */
    SingleEntityStore<Object> getStore(String courseName, AppPart dictionaryType) {
        if (StringUtils.isEmpty(courseName)) {
            return null;
        }
        Pair<String, AppPart> key = Pair.of(courseName, dictionaryType);
        Pair<io.requery.android.sqlcipher.SqlCipherDatabaseSource, SingleEntityStore<Object>> value = storesByKey.get(key);
        if (value == null) {
            value = createStore3(courseName, dictionaryType, getAppContext());
            storesByKey.put(key, value);
        }
        return value.second;
    }


    /**
     * The stores are closed inside the same lock as bindActions, so an operation in progress
     * finishes first.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        synchronized (this) {
            releaseStores3();
        }
    }

    /**
     * The dictionary is null when no row exists yet for the locale.
     */
    abstract boolean isUpToDate(ZonedDateTime lastUpdateDate, Dictionary dictionary);

    void bindActions() {
        // Buffering keeps queued operations. observeOn with a prefetch of 1, together with
        // flatMap's concurrency of 1, runs them strictly one after another.
        addSubscription(dataStream()
                .onBackpressureBuffer()
                .observeOn(rx.schedulers.Schedulers.io(), 1)
                .flatMap(operation -> rx.Observable.defer(() -> {
                    // defer makes each operation run only on subscription, so retry(1) reruns the
                    // whole operation once after an exception.
                    synchronized (this) {
                    try {
                        Object result = null;
                        boolean operationPerformed = false;
                        // RELEASE reads no action data, so it needs no course or locale.
                        if (operation.getAction() == DictionaryAction.RELEASE) {
                            releaseStores3();
                            result = true;
                            operationPerformed = true;
                        } else {
                            ActionData actionData = operation.getActionData();
                            SingleEntityStore<Object> store = getStore((String) actionData.getElement(0), (AppPart) actionData.getElement(1));
                            // Lowercasing makes "EN" and "en" address the same dictionary row.
                            String locale = ((String) actionData.getElement(2)).toLowerCase();
                            switch ((DictionaryAction) operation.getAction()) {
                                case REPLACE_DICTIONARY:
                                    ZonedDateTime timestamp = (ZonedDateTime) actionData.getElement(3);
                                    List<InitialFormData> data = (List<InitialFormData>) actionData.getElement(4);
                                    result = replaceDictionaryInStore(store, locale, data, timestamp);
                                    operationPerformed = true;
                                    break;
                                case LOAD_DICTIONARY:
                                    ZonedDateTime timestamp2 = (ZonedDateTime) actionData.getElement(3);
                                    Dictionary dict = findDictionary(locale, false, store.toBlocking());
                                    result = isUpToDate(timestamp2, dict);
                                    operationPerformed = true;
                                    break;
                                case LOAD_INITIAL_FORM:
                                    Dictionary dictionary = findDictionary(locale, false, store.toBlocking());
                                    if (dictionary != null) {
                                        String wordForm = (String) actionData.getElement(3);
                                        result = lookupInitialForm(store, dictionary, wordForm);
                                    }
                                    // Wraps the value so that a missing dictionary or an unknown
                                    // word becomes an empty Optional instead of null.
                                    result = Optional.ofNullable(result);
                                    operationPerformed = true;
                                    break;
                            }
                        }
                        // Any action the switch does not handle ends up here as an error.
                        if (!operationPerformed) {
                            throw new IllegalArgumentException("Invalid operation request " + String.valueOf(operation));
                        }
                        return rx.Observable.just(OperationOutcome.success(operation, result));
                    } catch (Exception e) {
                        return rx.Observable.error(e);
                    }
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnError(logErrors()).retry(1L), 1)
                .map(Result2::success)
                .subscribe(resultObserver()));
    }
}
