/*
 * Keeps one SQLCipher-backed requery store per learning unit id and app part, and serves save,
 * load, delete and close requests on those stores through a single operation queue. Public methods
 * submit a StoreOperation through runOperation and unwrap the outcome. bindActions takes queued
 * requests one at a time on the io scheduler, opens stores lazily with getStore, and delivers
 * results or errors back on the main thread. The stores map is the shared state: queued
 * operations, releaseStores and shutdown all open or close entries in it.
 */
package city.drill.app.analytics.store;

import android.content.Context;
import android.text.TextUtils;

import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.analytics.store.operation.StoreOperation;
import city.drill.app.analytics.storage.AnalyticsEvent;
import city.drill.app.analytics.storage.AnalyticsEventSchema;
import city.drill.app.event.mapping.EventMapper;
import city.drill.app.analytics.event.EventDetails;
import city.drill.app.action.model.ActionData;
import city.drill.app.operation.OperationViewModel;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.RxUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.crypto.SecretStore;
import city.drill.app.util.r2.Analytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.requery.android.sqlcipher.SqlCipherDatabaseSource;
import io.requery.rx.SingleEntityStore;
import io.requery.sql.TableCreationMode;
import io.requery.sql.EntityDataStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

import timber.log.Timber;

@ApplicationScope
public class AnalyticsStore extends OperationViewModel {
    /**
     * Each entry keeps the database source next to its reactive store so both can be closed, and
     * lookups rely on Pair's equals and hashCode.
     */
    Map<Pair<String, AppPart>, Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>>> stores = new HashMap<>();

    /**
     * Package-private; AnalyticsStoreFactory builds it, and the three arguments go unchanged to
     * the superclass.
     */
    AnalyticsStore(
            Moshi executors,
            KeyedCrypto settings,
            @ForApplication Context context
    ) {
        super(executors, settings, context);
        // Its queue runs in the background: the screens that bind the store do not wait for its saves.
        setBackgroundLoading(true);
        // Subscribes the request pipeline at construction, so operations submitted after that
        // point are consumed.
        bindActions();
    }

    /**
     * Returns null for a null or empty id without touching disk; otherwise it opens the per-unit
     * analytics database file at schema version 1 with the file key from SecretStore.
     */
    static Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> createStore(String learningUnitId, AppPart appPart, Context context) {
        Timber.d("createStore() called with: courseId = %s", learningUnitId);
        if (TextUtils.isEmpty(learningUnitId)) {
            return null;
        }
        SqlCipherDatabaseSource sqlStore = new SqlCipherDatabaseSource(
                context,
                AnalyticsEventSchema.entityType,
                LessonFiles.getAnalyticsDbFile(learningUnitId, appPart, context).getAbsolutePath(),
                SecretStore.getFileKey(context),
                1
        );
        sqlStore.setTableCreationMode(TableCreationMode.DROP_CREATE);
        io.requery.sql.Configuration dataStore = sqlStore.getConfiguration();
        // The source's requery configuration backs an EntityDataStore wrapped for Rx, and the
        // source is returned as well so it can be closed after the store.
        return Pair.of(sqlStore, io.requery.rx.RxSupport.toReactiveStore(new EntityDataStore<>(dataStore)));
    }

    private void releaseStores() {
        Timber.d("releaseStores() called");
        // Closes each entity store before the source it was built on, then empties the map so
        // later getStore calls open fresh stores.
        for (Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> pair : stores.values()) {
            pair.second.close();
            pair.first.close();
        }
        stores.clear();
    }

    public Observable<List<EventDetails>> loadEventsFlow(String learningUnitId, AppPart appPart) {
        // Queues LOAD_EVENTS and unwraps the outcome's extra data down to the event list built in
        // bindActions.
        return runOperation(StoreOperation.LOAD_EVENTS, learningUnitId, appPart)
                .map(OperationOutcome::getExtraData)
                .map(ActionData::getData);
    }

    public Single<List<EventDetails>> loadEvents(String learningUnitId, AppPart appPart) {
        // Bridges the RxJava 1 stream to RxJava 2 and keeps only the first result; a completion
        // with no item becomes a NoSuchElementException.
        return hu.akarnokd.rxjava.interop.RxJavaInterop
                .toV2Observable(loadEventsFlow(learningUnitId, appPart))
                .firstOrError();
    }

    public Single<Boolean> releaseAll() {
        // Queues RELEASE_ALL, which bindActions runs without waiting on the busy state, and emits
        // TRUE once it has run.
        return hu.akarnokd.rxjava.interop.RxJavaInterop
                .toV2Observable(runOperation(StoreOperation.RELEASE_ALL)
                        .map(it -> Boolean.TRUE))
                .firstOrError();
    }

    public Observable<Integer> removeEventsFlow(String learningUnitId, AppPart appPart) {
        // The first element of the extra data is the row count returned by the delete in
        // bindActions.
        return runOperation(StoreOperation.REMOVE_EVENTS, learningUnitId, appPart)
                .map(OperationOutcome::getExtraData)
                .map(ActionData::getFirst);
    }

    public Single<Integer> removeEvents(String learningUnitId, AppPart appPart) {
        return hu.akarnokd.rxjava.interop.RxJavaInterop
                .toV2Observable(removeEventsFlow(learningUnitId, appPart))
                .firstOrError();
    }

    SingleEntityStore<Object> getStore(String learningUnitId, AppPart appPart) {
        // An empty id yields null, which bindActions turns into a FALSE result rather than an
        // error.
        if (StringUtils.isEmpty(learningUnitId)) {
            return null;
        }
        Pair key = Pair.of(learningUnitId, appPart);
        Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> store = stores.get(key);
        // Opens the database on first use of a key and caches it until releaseStore, releaseStores
        // or shutdown closes it.
        if (store == null) {
            store = createStore(learningUnitId, appPart, getAppContext());
            stores.put(key, store);
        }
        return store.second;
    }

    @Override
    public void shutdown() {
        // Closes every store directly, not through the queue, after the superclass has shut down.
        super.shutdown();
        releaseStores();
    }

    public io.reactivex.Completable releaseStoreAsync(String learningUnitId, AppPart appPart) {
        // Goes through the queue, so the close runs only after the requests ahead of it finish;
        // only completion or an error reaches the caller.
        return hu.akarnokd.rxjava.interop.RxJavaInterop
                .toV2Observable(runOperation(StoreOperation.RELEASE, learningUnitId, appPart))
                .ignoreElements();
    }

    void releaseStore(String learningUnitId, AppPart appPart) {
        // Removing the entry first means a later getStore for the same key reopens the database;
        // an unknown key does nothing.
        Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> pair = stores.remove(Pair.of(learningUnitId, appPart));
        if (pair != null) {
            pair.second.close();
            pair.first.close();
        }
    }

    void bindActions() {
        // A request that is not RELEASE_ALL waits for a false busy value that has held for 100 ms,
        // so a true-false-true flicker within 100 ms releases nothing. The buffer holds requests
        // while observeOn pulls one at a time onto io. flatMap with concurrency 1 starts the next
        // request only after the current one has completed, including its main-thread hop and its
        // retry, so this pipeline runs one store operation at a time.
        addSubscription(dataStream()
                // Each request waits until the busy state turns false; RELEASE_ALL is not delayed
                .delay(operationRequest -> operationRequest.getType() == StoreOperation.RELEASE_ALL
                        ? Observable.empty()
                        : awaitingState.g()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .filter(it -> !it)
                )
                .onBackpressureBuffer()
                .observeOn(rx.schedulers.Schedulers.io(), 1)
                .flatMap(operationRequest -> Observable.defer(() -> {
                    // Stays null only for a type that no branch handles, and the check below turns
                    // that case into an error.
                    Object operationResult = null;
                    try {
                        if (operationRequest.getType() == StoreOperation.RELEASE_ALL) {
                            releaseStores();
                            operationResult = Boolean.TRUE;
                        } else if (operationRequest.getType() == StoreOperation.RELEASE) {
                            releaseStore(
                                    (String) operationRequest.getArgs().getFirst(),
                                    (AppPart) operationRequest.getArgs().getSecond()
                            );
                            operationResult = Boolean.TRUE;
                        } else {
                            // Every remaining type needs a store, and the first two arguments are
                            // the id and the part.
                            SingleEntityStore<Object> store = getStore(
                                    (String) operationRequest.getArgs().getFirst(),
                                    (AppPart) operationRequest.getArgs().getSecond()
                            );
                            // An empty id gives no store, so the operation succeeds with FALSE and
                            // no database is opened.
                            if (store == null) {
                                operationResult = Boolean.FALSE;
                            } else
                            switch ((StoreOperation) operationRequest.getType()) {
                                case SAVE_EVENT:
                                    // The event is the third argument: it is mapped to an entity
                                    // with a JSON adapter for Object and inserted, and the
                                    // blocking wait makes the inserted entity the result.
                                    operationResult = store.insert(EventMapper.toModel(
                                            (EventDetails) operationRequest.getArgs().getElement(2),
                                            getSchedulers().adapter(Object.class))).toBlocking().value();
                                    break;
                                case LOAD_EVENTS:
                                    // Times the full read, in which every AnalyticsEvent row is
                                    // mapped to EventDetails; an empty table gives an empty list.
                                    long start = System.currentTimeMillis();
                                    JsonAdapter scheduler = getSchedulers().adapter(Object.class);
                                    operationResult = ((io.requery.rx.RxResult<AnalyticsEvent>) store.select(AnalyticsEvent.class).get()).toObservable()
                                            .map(RxUtils.unchecked(event -> EventMapper.toEvent(event, scheduler)))
                                            .toList().toBlocking().single();
                                    // Reports the elapsed milliseconds under the learning unit id.
                                    Analytics.trackDataLoad("ANALYTICS_EVENTS", (String) operationRequest.getArgs().getFirst(), System.currentTimeMillis() - start);
                                    break;
                                case REMOVE_EVENTS:
                                    // Deletes every AnalyticsEvent row in this store, and the
                                    // scalar is the deleted count, for example 3 after three saved
                                    // events.
                                    operationResult = ((io.requery.rx.RxScalar) store.delete(AnalyticsEvent.class).get()).value();
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (operationResult == null) {
                            throw new IllegalArgumentException("Invalid operation request " + operationRequest);
                        }
                        // The success outcome pairs the original request with its result.
                        return Observable.just(OperationOutcome.success(operationRequest, operationResult));
                    } catch (Exception e) {
                        // Each failure is observed on the main thread and reported to errorRelay,
                        // and then the whole deferred operation runs once more. A second failure
                        // passes retry and reaches flatMap.
                        return Observable.error(e);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnError(errorRelay()).retry(1L), 1)
                .map(Result2::success)
                .subscribe(dataRelay())
        );
    }
}
