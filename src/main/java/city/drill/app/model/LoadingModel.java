/*
 * Tracks whether a model and its children are busy, keeps a status text, and publishes the values
 * given to loadData2. Two mechanisms feed it: a counter changed by the track* transformers flips
 * loadingState2 when it crosses zero, while OperationTracker keeps a stack of operation names
 * whose newest entry shows in statusText. mergeLoadingState and mergeLoadingStatus fold the
 * children's loadingStream and statusStream into this model's own flag and text, and a child set
 * to background loading drops out of both.
 */
package city.drill.app.model;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableBridge;
import city.drill.app.binding.StringObservable;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.CompletableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.MaybeTransformer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class LoadingModel<T> extends ActionModel {
    /**
     * The busy flag is written by loadData2, by the counter's zero crossings and, once children
     * are merged, by their combined state, so the last writer wins.
     */
    public BooleanObservable    loadingState2     = new BooleanObservable(false);
    /**
     * Holds the latest loadData2 value and, as a BehaviorSubject, replays it to each new
     * subscriber.
     */
    public final BehaviorSubject<T>         dataSubject;
    public StringObservable         statusText = new StringObservable();
    public BooleanObservable        awaitingState = new BooleanObservable(false);
    /** loadingState2 under the loaders' name. */
    protected final BooleanObservable progressSubject = loadingState2;
    /** dataSubject (the requests given to loadData2) under the loaders' name. */
    protected final BehaviorSubject<T> requestSubject;

    /**
     * Counts operations in flight under the track* transformers. Increments and decrements must
     * pair up: an extra decrement leaves the count at -1, and the next increment then reads -1
     * rather than 0 and does not raise the flag.
     */
    private AtomicInteger loadingCount = new AtomicInteger(0);
    /**
     * Used as a stack: push adds at the head and peek reads the head, so the newest operation is
     * the one shown. Every access holds this list's own monitor.
     */
    private LinkedList<String> operationQueue = new LinkedList<>();
    /**
     * When true, loadingStream reports false and statusStream an empty text, so a parent merging
     * this model ignores its work.
     */
    private BooleanObservable backgroundLoadingState = new BooleanObservable(false);

    public LoadingModel() {
        dataSubject = BehaviorSubject.create();
        requestSubject = dataSubject;

        bindActions();
    }

    /**
     * This is separate from ActionModel's private bindActions, which that constructor has already
     * run. skip(1) drops the first value the bridged flag emits, so only later changes to false
     * clear the text.
     */
    private void bindActions() {
        // Clear the status text once the first "not loading" state arrives
        addSubscription(ObservableBridge.asRxObservable(loadingState2).skip(1)
                .filter(loading -> !loading)
                .subscribe(loading -> statusText.clear()));
    }

    /** Makes loadingState2 follow another model's loading flag, e.g. the lesson saver's. */
    public io.reactivex.disposables.Disposable subscribeTo(Flowable<Boolean> loading) {
        // The returned disposable joins none of this model's containers; the caller disposes it.
        return loading.subscribe(loadingState2.asConsumer());
    }

    /**
     * Sets the status and raises loadingState2 before emitting, so subscribers to dataSubject
     * already see the model as loading. This method never lowers the flag again.
     */
    public void loadData2(T sessions, String message) {
        Timber.d("loadData: %1$s %2$s", sessions, message);

        statusText.setValue(message);
        loadingState2.setValue(true);
        dataSubject.onNext(sessions);
    }

    /**
     * Only LoadingModel children count. Others and the excepted models are skipped, and with none
     * left no subscription is made and loadingState2 is left alone.
     */
    public void mergeLoadingState(Iterable<ActionModel> children, ActionModel... excepTModels) {
        List<Flowable<Boolean>> loadingStates = new ArrayList<>();

        for(ActionModel child : children) {
            if(ArrayUtils.contains(child, excepTModels)) {
                continue;
            }

            if(child instanceof LoadingModel) {
                LoadingModel childLoading = (LoadingModel)child;
                loadingStates.add(childLoading.loadingStream().doOnNext(
                        aBoolean -> Timber.d("mergeLoadingState: model %1$s:%2$s %3$b",
                                ClassNames.nameOf(this),
                                ClassNames.nameOfClass(childLoading.getClass()),
                                aBoolean)
                ));
            }
        }

        if(!loadingStates.isEmpty()) {
            addDisposable(
                    Flowable.combineLatest(loadingStates,  args -> {
                        int count = loadingCount.get();
                        Boolean result = count > 0;
                        for (Object arg : args) {
                            result |= (Boolean) arg;
                            if (result)
                                break;
                        }
                        return result;
                    })
                    .doOnNext(aBoolean -> Timber.d("mergeLoadingState: Combined value %1$b", aBoolean))
                    .subscribe(loadingState2.asConsumer())
            );
        }
    }

    public void mergeLoadingStateAll(ActionModel... excepTModels) {
        mergeLoadingState(getChildren(), excepTModels);
    }

    /**
     * When delayMessage is set, the debounce selector holds an empty text for 500 ms on the main
     * thread. A new text arriving within that window replaces it, so a short blank gap between two
     * operations never shows. Any other text passes at once through Flowable.empty.
     */
    public void mergeLoadingStatus(boolean delayMessage, Iterable<ActionModel> children, ActionModel... excepTModels) {

        List<Flowable<String>> loadingStatuses = new ArrayList<>();

        for(ActionModel child : children) {
            if(ArrayUtils.contains(child, excepTModels)) {
                continue;
            }

            if(child instanceof LoadingModel) {
                LoadingModel childLoading = (LoadingModel)child;
                loadingStatuses.add(childLoading.statusStream().doOnNext(status -> Timber.d("mergeLoadingStatus: model %s %s:%s", status, ClassNames.nameOf(this), ClassNames.nameOf(childLoading))));
            }
        }

        if(!loadingStatuses.isEmpty()) {
            addDisposable(
                    Flowable.merge(loadingStatuses)
                            .debounce(
                                    val -> delayMessage && StringUtils.isEmpty(val) ?
                                            Flowable.timer(500L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()) : Flowable.empty()
                            )
                            .doOnNext(mergedVal -> Timber.d("mergeLoadingStatus: Merged value %s %s", mergedVal, ClassNames.nameOf(this)))
                            .subscribe(statusText.asConsumer())
            );
        }
    };

    /**
     * With delayMessage false, empty texts reach statusText at once.
     */
    public void mergeLoadingStatusAll(ActionModel... excepTModels) {
        mergeLoadingStatus(false, getChildren(), excepTModels);
    }

    /**
     * Folds the children's requests, loading states and status texts into this model; the requests
     * of children that an earlier initialize() already absorbed are not merged twice.
     */
    public void bindChildren() {
        mergeActionRequests(getAttachedChildren());
        mergeLoadingStateAll();
        mergeLoadingStatusAll();
    }

    /**
     * Removes only the first entry equal to the operation, so a name pushed twice stays once.
     * Removing the head shows the next entry, removing the last entry empties the text, and
     * removing an older entry leaves the text as it is. With stack [b, a], removing b shows a,
     * while removing a keeps b. An unknown name changes nothing.
     */
    void removeLoading(String operation) {
        synchronized (operationQueue) {
            for(int i=0; i < operationQueue.size(); ++i) {
                if(operation.equals(operationQueue.get(i))) {
                    operationQueue.remove(i);
                    if(i == 0 && ! operationQueue.isEmpty()){
                        statusText.setValue(operationQueue.peek());
                    } else if(operationQueue.isEmpty()) {
                        statusText.clear();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Affects only the streams a parent merges; loadingState2 and statusText themselves stay as
     * they are.
     */
    public void setBackgroundLoading(boolean backgroundLoading) {
        Timber.d("%s.setBackgroundLoading() called with: backgroundLoading = %s",
                ClassNames.nameOf(this),
                backgroundLoading);
        backgroundLoadingState.setValue(backgroundLoading);
    }

    void pushLoading(String operation) {
        synchronized (operationQueue) {
            operationQueue.push(operation);
            statusText.setValue(operation);
        }
    }

    /**
     * Raises the counter on subscribe and lowers it on dispose, success or error. The method's T
     * shadows the class's T.
     */
    public <T> SingleTransformer<T, T> trackLoading(String operation) {
        return source -> source
                        .doOnSubscribe(sub -> incrementLoading2(operation))
                        .doOnDispose(() -> decrementLoading2(operation))
                        .doOnEvent((value, throwable) -> decrementLoading2(operation));
    }

    public CompletableTransformer trackLoadingCompletable(String operation) {
        return completable -> completable
                .doOnSubscribe(sub -> incrementLoading2(operation))
                .doOnDispose(() -> decrementLoading2(operation))
                .doOnEvent(throwable -> decrementLoading2(operation));
    }

    /**
     * Completion, cancellation and error each lower the counter.
     */
    public <T> FlowableTransformer<T, T> trackLoadingFlowable(String operation) {
        return flowable -> flowable
                .doOnSubscribe(subscription -> incrementLoading2(operation))
                .doOnComplete(() -> decrementLoading2(operation))
                .doOnCancel(() -> decrementLoading2(operation))
                .doOnError(throwable -> decrementLoading2(operation));
    }

    public <T> MaybeTransformer<T, T> trackLoadingMaybe(String operation) {
        return maybe -> maybe
                .doOnSubscribe(disposable -> incrementLoading2(operation))
                .doOnDispose(() -> decrementLoading2(operation))
                .doOnEvent((value, throwable) -> decrementLoading2(operation));
    }

    /**
     * Unlike the track* methods, the returned tracker drives only the operation stack and
     * statusText; loadingCount and loadingState2 are untouched.
     */
    public <T> OperationTracker<T> trackOperation(String operation) {
        return new OperationTracker<>(operation);
    }

    /** What trackOperation gives: composes onto a Single, a Maybe or a Flowable alike. */
    public class OperationTracker<V> implements SingleTransformer<V, V>, io.reactivex.MaybeTransformer<V, V>, io.reactivex.FlowableTransformer<V, V> {
        final String operation;

        OperationTracker(String operation) {
            this.operation = operation;
        }

        /**
         * Pushes the name on subscribe and removes it on dispose, success or error.
         */
        @Override
        public io.reactivex.SingleSource<V> apply(io.reactivex.Single<V> source) {
            return source
                .doOnSubscribe(sub -> pushLoading(operation))
                .doOnDispose(() -> removeLoading(operation))
                .doOnEvent((value, throwable) -> removeLoading(operation));
        }

        /**
         * doFinally runs its action once, after termination or disposal, whichever comes first.
         */
        @Override
        public io.reactivex.MaybeSource<V> apply(io.reactivex.Maybe<V> source) {
            return source.doOnSubscribe(sub -> pushLoading(operation)).doFinally(() -> removeLoading(operation));
        }

        @Override
        public org.reactivestreams.Publisher<V> apply(io.reactivex.Flowable<V> source) {
            return source.doOnSubscribe(sub -> pushLoading(operation)).doFinally(() -> removeLoading(operation));
        }
    }

    /**
     * Mirrors the given flag into awaitingState; the caller owns the returned disposable.
     */
    public Disposable bindAwaiting(Flowable<Boolean> awaiting) {
        return awaiting.subscribe(awaitingState.asConsumer());
    }

    public void decrementLoading2(String operation) {
        Timber.d("decrementLoading(): operation = %s:%s", operation, ClassNames.nameOf(this));
            if (loadingCount.decrementAndGet() == 0) {
                loadingState2.setValue(false);
            }
    }

    /**
     * Bridges the RxJava 1 subject to RxJava 2 with a buffering backpressure strategy, and the
     * latest loadData2 value is replayed to each subscriber.
     */
    public Flowable<T> asFlowable() {
        return RxJavaInterop.toV2Observable(dataStream())
                .toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

    /** The stream of requests (the parameters given to loadData2), latest replayed; asFlowable under the loaders' name. */
    public Flowable<T> requests() {
        return asFlowable();
    }

    public Observable<T> dataStream() {
        return dataSubject;
    }

    /**
     * A background model reads as not loading, so loading true with background true gives false.
     * distinctUntilChanged drops repeats, so a parent sees only changes.
     */
    public Flowable<Boolean> loadingStream() {
        return Flowable.combineLatest(
                loadingState2.toFlowable(),
                backgroundLoadingState.toFlowable(),
                (loading, background) -> background ? false : loading)
                .distinctUntilChanged();
    }
    public Flowable<String> statusStream(){
        return Flowable.combineLatest(
                statusText.toFlowable(),
                backgroundLoadingState.toFlowable(),
                (status, background) -> background ? "" : status).distinctUntilChanged();
    }

    /**
     * Only the step from 0 to 1 raises loadingState2; nested operations just add to the count.
     */
    public void incrementLoading2(String operation) {
        Timber.d("incrementLoading(): operation = %s:%s", operation, ClassNames.nameOf(this));
        if(loadingCount.getAndIncrement() == 0) {
            loadingState2.setValue(true);
        }
    }

    public boolean isBackgroundLoading() {
        return backgroundLoadingState.getValue();
    }
}
