package city.drill.app.operation;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.model.ActionModel;
import city.drill.app.model.LoadingModel;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Holds the latest data, status and error for a model and can merge them from its child models.
 */
public class StatefulViewModel<T, R> extends LoadingModel<T> {
    private BehaviorSubject<R> dataSubject2 = BehaviorSubject.create();

    /**
     * Status starts as HANDLED with no message, so late subscribers always see a value.
     */
    private BehaviorSubject<Pair<String, DataStatus>> statusSubject =
            BehaviorSubject.create(Pair.of(null, DataStatus.HANDLED));

    private BehaviorSubject<Optional<Throwable>> errorSubject = BehaviorSubject.create();
    public CharSequenceObservable lifecycleTracker = new CharSequenceObservable();

    /**
     * The Rx and the older callback error handlers both publish the error to the same subject.
     */
    protected Action1<Throwable> errorAction = throwable -> errorSubject.onNext(Optional.of(throwable));

    protected Consumer<Throwable> errorObserver = throwable -> errorSubject.onNext(Optional.of(throwable));

    public <R> Single<R> loadOrDefault(T parameters, R value,
                                   Single<R> dataStreamCreator) {
        return Single.ambArray(getDataStream()
                .skip(1)
                .filter(current -> current != parameters)
                .firstOrError()
                .map(new ResultSetter(value)), dataStreamCreator);
    }

    /**
     * Clears the status only when it still equals status, so a newer status is not lost.
     */
    public void resetStatus(DataStatus status) {
        Pair<String, DataStatus> dataStatus = statusSubject.getValue();
        if (dataStatus.second == status) {
            statusSubject.onNext(Pair.of(null, DataStatus.HANDLED));
        }
    }

    public void clearErrors() {
        // An empty Optional clears the error without emitting an error to closeStoreCompletable.
        errorSubject.onNext(Optional.<Throwable>empty());
    }

    public R getDatabaseFile() {
        return hasData() ? dataSubject2.getValue() : null;
    }

    /** The latest data, or null before any (same as getDatabaseFile, under the name the lesson program presenter uses). */
    public R getCachedPair() {
        return getDatabaseFile();
    }

    /** Generic so streams whose result type javac infers loosely (raw or Object results) still bind. */
    @SuppressWarnings("unchecked")
    public <V> Consumer<V> dataObserver() {
        return value -> dataSubject2.onNext((R) value);
    }

    /**
     * Each call makes a new view of the data subject, which replays the latest value.
     */
    public Flowable<R> dataStream2() {
        return RxJavaInterop.toV2Flowable(dataSource()).onBackpressureBuffer();
    }

    public Observable<R> dataSource() {
        return dataSubject2;
    }

    @SuppressWarnings("unchecked")
    public <V> rx.Observer<V> dataRelay() {
        return (rx.Observer<V>) (rx.Observer<?>) dataSubject2;
    }

    public Consumer<Pair<String, DataStatus>> getSerializer() {
        return statusSubject::onNext;
    }

    public Flowable<Pair<String, DataStatus>> getThreadName() {
        return RxJavaInterop.toV2Flowable(statusSource()).onBackpressureBuffer();
    }

    public Observable<Pair<String, DataStatus>> statusSource() {
        return statusSubject;
    }

    public rx.Observer<Pair<String, DataStatus>> statusRelay() {
        return statusSubject;
    }

    public Consumer<Throwable> errorObserverAction() {
        return errorObserver;
    }

    public Action1<Throwable> errorRelay() {
        return errorAction;
    }

    public Observable<Throwable> closeStoreCompletable() {
        // Only present errors pass; cleared ones are dropped.
        return errorSubject.filter(error -> error.isPresent()).map(error -> error.get());
    }

    public T getStore2() {
        return dataSubject.hasValue() ? dataSubject.getValue() : null;
    }

    public boolean hasData() {
        return dataSubject2.hasValue();
    }

    /**
     * Forwards child statuses into this one; children listed in nonIncluded or of other types are
     * skipped.
     */
    public void mergeStatuses(ActionModel... nonIncluded) {
        List<Observable<Pair<String, DataStatus>>> dataStatuses =
                new ArrayList<>();
        for (ActionModel core : getChildren()) {
            if (ArrayUtils.contains(core, nonIncluded)) {
                continue;
            }
            if (!(core instanceof StatefulViewModel)) {
                continue;
            }
            dataStatuses.add(
                    ((StatefulViewModel<?, ?>) core).statusSource());
        }
        // Nothing is subscribed when no child qualifies.
        if (!dataStatuses.isEmpty()) {
            addSubscription(Observable.merge(dataStatuses).doOnNext(
                    status -> Timber.d("mergeDataStatuses: Merged value %s",
                            status))
                    .subscribe(statusRelay()));
        }
    }

    /**
     * Forwards child errors into this one; children listed in nonIncluded or of other types are
     * skipped.
     */
    public void mergeErrors(ActionModel... nonIncluded) {
        List<Observable<Throwable>> dataErrors = new ArrayList<>();
        for (ActionModel core : getChildren()) {
            if (ArrayUtils.contains(core, nonIncluded)) {
                continue;
            }
            if (!(core instanceof StatefulViewModel)) {
                continue;
            }
            StatefulViewModel<?, ?> model = (StatefulViewModel<?, ?>) core;
            Observable<Throwable> map = model.closeStoreCompletable().doOnNext(
                    error -> Timber.d("mergeErrorState: model %s %s",
                            ClassNames.getName(model.getClass()),
                            error));
            dataErrors.add(map);
        }
        if (!dataErrors.isEmpty()) {
            addSubscription(Observable.merge(dataErrors).doOnNext(
                    error -> Timber.d("mergeErrorStatus: Merged value %s", error))
                    .subscribe(errorRelay()));
        }
    }

    public void setData(R data) {
        dataSubject2.onNext(data);
    }

    /** Publishes a result as if an operation had produced it. */
    public void publishResult(R data) {
        setData(data);
    }

    /** The observer that results of processed requests are pushed to. */
    public <V> Consumer<V> getResultObserver() {
        return dataObserver();
    }

    /** The stream of request parameters given to loadData2. */
    public Flowable<T> getRequests() {
        return asFlowable();
    }

    /** The parameters of the requests, latest replayed. */
    public Flowable<T> getDataStream() {
        return asFlowable();
    }

    /** Body of the loadOrDefault mapping (ResultSetter, StateSetter): the emitted item is dropped. */
    static void access$2900(Object value, Object emitted) {
    }

    /** Same as getResultObserver (the names the loaders use). */
    public <V> Consumer<V> resultConsumer() {
        return dataObserver();
    }

    public <V> Consumer<V> getResultConsumer() {
        return dataObserver();
    }

    /** The rx1 form, for rx1 streams (same as dataRelay). */
    public <V> rx.Observer<V> resultObserver() {
        return dataRelay();
    }

    /** Reports a Single's error as this model's error (same as errorObserverAction; the loaders' name, for doOnError). */
    public Consumer<Throwable> singleTransformer() {
        return errorObserver;
    }

    /** The rx1 form, for rx1 doOnError (same as errorRelay; the loaders' names). */
    public Action1<Throwable> observableTransformer() {
        return errorAction;
    }

    public Action1<Throwable> errorLogger() {
        return errorAction;
    }

    public Action1<Throwable> errorHandlingTransformer() {
        return errorAction;
    }

    /** Same as getRequests (the names the loaders use). */
    public Flowable<T> requestStream() {
        return asFlowable();
    }

    public Flowable<T> loadRequests() {
        return asFlowable();
    }

    /** Same as errorObserverAction, for rx2 doOnError (the names the loaders use). */
    public Consumer<Throwable> errorConsumer() {
        return errorObserver;
    }

    public Consumer<Throwable> getErrorConsumer() {
        return errorObserver;
    }

    /** Reports stream errors as this model's error (same as errorRelay). */
    public Action1<Throwable> logErrors() {
        return errorRelay();
    }

    /** Starts a load for the parameters without waiting for the result (see loadData2). */
    public void submitRequest(T parameters, String loadingStatusString) {
        loadData2(parameters, loadingStatusString);
    }

    /** Counts an operation as loading until its result arrives. */
    public void beginOperation(String operation) {
        incrementLoading2(operation);
    }
}
