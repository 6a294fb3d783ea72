/*
 * Model whose data is a pair of request parameters and result, so a caller can pick the result of
 * its own request. loadData2 sets the status text and emits the request. loadWithLoadingStatus,
 * and the Single forms built on it, filter the data stream for pairs whose parameters equal the
 * given ones, issuing the request themselves only when forced.
 */
package city.drill.app.operation;

import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.rx.RxOperators;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;

import timber.log.Timber;

public class DataViewModel<T, R> extends StatefulViewModel<T, Pair<T, R>> {
    @Override
    public void loadData2(T parameters, String loadingStatusString) {
        Timber.d("loadData() called with: parameters = %s; loadingStatusString = %s",
                parameters, loadingStatusString);
        statusText.setValue(loadingStatusString == null ? "" : loadingStatusString);
        emitValue(parameters);
    }

    public <R> Single<R> loadOrDefault2(T parameters, R value,
            Single<R> dataStreamCreator) {
        // The skip drops the latest pair the stream replays, so only a new result counts. That
        // result must be for other parameters, by reference, and it races dataStreamCreator;
        // whichever Single signals first wins.
        return Single.ambArray(dataStream2()
                .skip(hasData() ? 1 : 0)
                .filter(pair -> pair.first != parameters)
                .firstOrError()
                .map(new StateSetter(value)), dataStreamCreator);
    }

    /**
     * Forcing with data present skips the replayed pair, so the answer comes from the new request.
     * Without force, a replayed pair for equal parameters is accepted at once and no request is
     * issued.
     */
    public Flowable<R> loadWithLoadingStatus(T parameters,
            String loadingStatusString, boolean force) {
        // Merging subscribes to the data stream before the request action runs, so the result of
        // the request sent here cannot arrive before anyone listens.
        return dataStream2()
                .skip(hasData() && force ? 1 : 0)
                .mergeWith(Completable.fromAction(RxOperators.runIfTrue(force,
                        () -> loadData2(parameters, loadingStatusString))).toFlowable())
                .filter(pair -> ObjectUtils.areEqual(pair.first, parameters)).map(Pair::getSecond);
    }

    public Single<R> load(T parameters, String loadingStatusString) {
        return loadWithStatus(parameters, loadingStatusString, true);
    }

    public Single<R> loadWithStatus(T parameters, String loadingStatusString,
            boolean force) {
        return loadWithLoadingStatus(parameters, loadingStatusString, force)
                .firstOrError();
    }

    /** Loads for the parameters, showing the status text meanwhile, and gives the result. */
    public Single<R> requestWithStatus(T parameters, String loadingStatusString) {
        return load(parameters, loadingStatusString);
    }

    protected final void emitValue(T value) {
        dataSubject.onNext(value);
    }
}
