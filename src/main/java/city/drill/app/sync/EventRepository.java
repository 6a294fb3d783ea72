/*
 * Runs load, save and remove requests for training events against one encrypted SQLite database
 * per course. Each public method passes a command plus courseId, AppPart and an optional third
 * argument to runOperation, then unwraps the outcome's extra data. bindActions, started from the
 * constructor, takes operations from dataStream(), runs them one at a time on the io scheduler
 * against a store cached in courseStores, and publishes each success to dataRelay(). Saves are
 * tracked in pendingEvents: added on arrival, removed when their success arrives through
 * dataSource() or when they fail after the retry. isIdle watches that list.
 */
package city.drill.app.sync;

import android.content.Context;
import android.text.TextUtils;

import city.drill.app.action.model.ActionData;
import city.drill.app.part.AppPart;
import city.drill.app.operation.OperationViewModel;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.event.model.Event;
import city.drill.app.event.model.EventSchema;
import city.drill.app.event.convert.EventConverter;
import city.drill.app.event.command.EventCommand;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.RxUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.cache.CacheFiles;
import city.drill.app.util.crypto.SecretStore;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.requery.android.sqlcipher.SqlCipherDatabaseSource;
import io.requery.query.Update;
import io.requery.rx.RxSupport;
import io.requery.rx.SingleEntityStore;
import io.requery.sql.TableCreationMode;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * view model for events
 * executes operations with events: load, save, delete
 */

public class EventRepository extends OperationViewModel {
    /**
     * Keyed by courseId. Each pair keeps the database source together with the reactive store
     * built on it, so shutdown can close both.
     */
    Map<String, Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>>> courseStores = new HashMap<>();
    /**
     * Starts as an empty list. Every update emits a new copied list, so earlier emissions are
     * never changed afterwards.
     */
    private final BehaviorSubject<List<TrainingEvent>> pendingEvents = BehaviorSubject.create(Collections.<TrainingEvent>emptyList());
    /**
     * Fair lock that serializes the copy, modify and emit steps on pendingEvents from the three
     * places that change it.
     */
    private final ReentrantLock lock = new ReentrantLock(true);

    EventRepository(Moshi serializer, KeyedCrypto storage, @ForApplication Context context) {
        super(serializer, storage, context);
        bindActions();
    }

    /**
     * Returns null for a null or empty courseId. Otherwise it opens the course's events database
     * file for that AppPart, keyed with SecretStore.getFileKey, at schema version 1.
     */
    static Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> createCourseStore(String courseId, AppPart appPart, Context context) {
        Timber.d("getStore() called with: courseId = %s", courseId);
        if (TextUtils.isEmpty(courseId)) {
            return null;
        }
        SqlCipherDatabaseSource source = new SqlCipherDatabaseSource(context, EventSchema.table,
                CacheFiles.getEventsDbFile(courseId, appPart, context).getAbsolutePath(),
                SecretStore.getFileKey(context), 1);
        source.setTableCreationMode(TableCreationMode.DROP_CREATE);
        Configuration data = source.getConfiguration();
        return Pair.of(source, RxSupport.toReactiveStore(new EntityDataStore<>(data)));
    }

    public Observable<Boolean> isIdle() {
        // Snapshot taken at call time, not at subscription. Only events pending now are compared
        // against later lists.
        List< TrainingEvent>  compareList = new ArrayList<>(pendingEvents.getValue());
        // Emits true once none of the snapshot's events remain. Since BehaviorSubject replays its
        // current value, the first emission is false when anything is pending. For example, with
        // snapshot [A, B], the lists [A, B] and [B, C] both give false, and [C] gives true.
        // Matching uses TrainingEvent.equals through contains.
        return pendingEvents.asObservable().map(s -> {
            boolean result = true;
            for (TrainingEvent item: compareList){
                if (s.contains(item)) {result = false; break;}
            }
            return result;
        });
    }
    /** Emits true once the events pending now are stored (isIdle under the name the presenter uses). */
    public Observable<Boolean> observeSynchronized() {
        return isIdle();
    }

    /**
     * loads event data asynchronously
     */
    public Observable<List<TrainingEvent>> loadEvents(String courseId, AppPart appPart, Date from) {
        // The argument order courseId, appPart, from must match getFirst, getSecond and
        // getElement(2) in bindActions.
        return runOperation(EventCommand.LOAD_EVENTS, courseId, appPart, from)
                .map(OperationOutcome::getExtraData)
                .map(ActionData::getData);
    }

    /**
     * removes events data asynchronously
     */
    public Observable<Integer> removeEvents(String courseId, AppPart appPart) {
        // Emits the number of rows deleted, which bindActions stores as the operation result.
        return runOperation(EventCommand.REMOVE_EVENTS, courseId, appPart)
                .map(OperationOutcome::getExtraData)
                .map(ActionData::getFirst);
    }

    /**
     * saves event
     */
    public Observable<Event> saveEvent(String courseId, AppPart appPart, TrainingEvent event) {
        // Emits the value returned by the store's insert of the converted event.
        return runOperation(EventCommand.SAVE_EVENT, courseId, appPart, event)
                .map(OperationOutcome::getExtraData)
                .map(ActionData::getFirst);
    }

    /**
     * Creates and caches a store on first use for a course. For an empty courseId nothing is
     * created or cached and res.second dereferences null. The try block in bindActions turns that
     * exception into an error for the operation.
     */
    SingleEntityStore<Object> getOrCreateStore(String courseId, AppPart appPart) {
        Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> res = courseStores.get(courseId);
        if (res == null) {
            res = createCourseStore(courseId, appPart, getAppContext());
            if (res != null) {
                courseStores.put(courseId, res);
            }
        }
        return res.second;
    }

    @Override
    public void shutdown() {
        // Closes each reactive store before its database source. The map keeps its entries
        // afterwards.
        super.shutdown();
        for (
                Pair<SqlCipherDatabaseSource, SingleEntityStore<Object>> item : courseStores.values()) {
            item.second.close();
            item.first.close();
        }
    }

    void bindActions() {
        addSubscription(dataStream()
                //count add to pending operation
                .doOnNext(operation -> {
                    // Adds the event to pending on the emitting thread, before the operation is
                    // queued, so isIdle sees it at once. A retry re-runs only the deferred block,
                    // so the event is not added twice.
                    if (operation.getCommand() == EventCommand.SAVE_EVENT) {
                        try {
                            lock.lock();
                            List<TrainingEvent> value = new ArrayList<TrainingEvent>(pendingEvents.getValue());
                            value.add(operation.getArguments().getElement(2));
                            pendingEvents.onNext(value);
                        } finally {
                            lock.unlock();
                        }
                    }
                })
                //ensure single operations
                .onBackpressureBuffer().observeOn(rx.schedulers.Schedulers.io(), 1)
                //execute single
                .flatMap(operation -> Observable.defer(() -> {
                    try {
                        SingleEntityStore<Object> eventStore = getOrCreateStore(operation.getArguments().getFirst(), operation.getArguments().getSecond());
                        Object result = null;
                        switch ((EventCommand) operation.getCommand()) {
                            case SAVE_EVENT: {
                                // Converts the event with a JSON adapter and blocks until the
                                // insert completes.
                                result = eventStore.insert(EventConverter.fromStoredEvent(operation.getArguments().getElement(2), getSchedulers().adapter(Object.class))).toBlocking().value();
                                break;
                            }
                            case LOAD_EVENTS: {
                                long start = System.currentTimeMillis();
                                Date from = operation.getArguments().getElement(2);
                                // A null from skips the database entirely and gives an empty list.
                                // That result is still non-null, so the null check below does not
                                // reject it.
                                if (from != null) {
                                    Update deletequery = eventStore.update(Event.class);
                                    // First marks events dated at or before from, per lte, as
                                    // invalid. Then only events still valid are loaded and
                                    // converted.
                                    deletequery.set(Event.validDescriptor, false);
                                    Integer count = (Integer) ((io.requery.rx.RxScalar) deletequery.where(Event.dateDescriptor.lte(new Timestamp(from.getTime()))).get()).value();
                                    // Only a positive count is logged, meaning some rows were
                                    // newly marked invalid.
                                    if (count > 0) {
                                        Timber.w("getEvents: updated %d invalid items", count);
                                    }
                                    final JsonAdapter<Object> jsonAdapter =
                                            getSchedulers().adapter(Object.class);
                                    // Loads every row still marked valid, converts each back to a
                                    // TrainingEvent and blocks until the whole list is collected.
                                    result = ((io.requery.rx.RxResult) eventStore.select(Event.class).where(Event.validDescriptor.eq(true)).get())
                                            .toObservable()
                                            .map(RxUtils.toFunc(item -> EventConverter.toStoredEvent((Event) item, jsonAdapter)))
                                            .toList()
                                            .toBlocking()
                                            .single();
                                } else {
                                    result = Collections.emptyList();
                                }
                                Analytics.trackDataLoad("EVENTS", operation.getArguments().getFirst(), System.currentTimeMillis() - start);
                                break;
                            }
                            case REMOVE_EVENTS: {
                                // Deletes every row in this course's events table and yields the
                                // deleted count.
                                result = ((io.requery.rx.RxScalar) eventStore.delete(Event.class).get()).value();
                                break;
                            }
                        }
                        // A command outside the three cases leaves result null and is rejected
                        // here, as is a null insert result.
                        if (result == null)
                            throw new IllegalArgumentException("Invalid operation request " + operation);
                        return Observable.just(OperationOutcome.success(operation, result));
                    } catch (Exception e) {
                        // Errors are returned instead of thrown. After this, errorRelay receives
                        // each failure, and retry(1) re-subscribes the deferred block once,
                        // re-running the whole operation.
                        return Observable.error(e);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnError(errorRelay()).retry(1L).doOnError(e -> {
                    // A save that still fails after the retry is no longer pending.
                    if (operation.getCommand() == EventCommand.SAVE_EVENT) {
                        try {
                            lock.lock();
                            List<TrainingEvent> value = new ArrayList<TrainingEvent>(pendingEvents.getValue());
                            value.remove(operation.getArguments().getElement(2));
                            pendingEvents.onNext(value);
                        } finally {
                            lock.unlock();
                        }
                    }
                }), 1)
                .map(Result2::success)
                .subscribe(dataRelay())
        );
        //update pending operations
        addSubscription(dataSource()
                .map(Result2::getData)
                .cast(OperationOutcome.class)
                .map(OperationOutcome::getRequest)
                .filter(s -> s.getCommand() == EventCommand.SAVE_EVENT)
                .onBackpressureBuffer()
                .subscribe(operation -> {
                    // Runs for each successful save outcome and removes the first pending entry
                    // equal to the saved event.
                    try {
                        lock.lock();
                        List<TrainingEvent> value = new ArrayList<TrainingEvent>(pendingEvents.getValue());
                        value.remove(operation.getArguments().getElement(2));
                        pendingEvents.onNext(value);
                    } finally {
                        lock.unlock();
                    }
                })
        );
    }
}
