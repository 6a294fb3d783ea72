package city.drill.app.operation;

import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.rx.RxOperators;

import j.c.b;
import j.c.d0;
import j.c.i_2;

import q.a.c;

/**
 * Model whose results are paired with the parameters that produced them.
 */
public class DataViewModel<T, R> extends StatefulViewModel<T, Pair<T, R>> {
    @Override
    public void loadData2(T parameters, String loadingStatusString) {
        c.a("loadData() called with: parameters = %s; loadingStatusString = %s",
                parameters, loadingStatusString);
        // A null status text is shown as an empty string.
        statusText.setValue(loadingStatusString == null ? "" : loadingStatusString);
        emitValue(parameters);
    }

    /**
     * Takes an existing result for other parameters when present, otherwise the given stream.
     */
    public <R> d0<R> loadOrDefault2(T parameters, R value,
            d0<R> dataStreamCreator) {
        return d0.e(dataStream2()
                .w1(hasData() ? 1 : 0)
                .t0(pair -> pair.first != parameters)
                .w0()
                .N(new StateSetter(value)), dataStreamCreator);
    }

    public i_2<R> loadWithLoadingStatus(T parameters,
            String loadingStatusString, boolean force) {
        // With force and existing data, the stale latest result is skipped so only a fresh one is
        // taken.
        return dataStream2()
                .w1(hasData() && force ? 1 : 0)
                .Z0(b.B(RxOperators.runIfTrue(force,
                        () -> loadData2(parameters, loadingStatusString))).P())
                .t0(pair -> ObjectUtils.areEqual(pair.first, parameters)).T0(Pair::getSecond);
    }

    public d0<R> load(T parameters, String loadingStatusString) {
        return loadWithStatus(parameters, loadingStatusString, true);
    }

    public d0<R> loadWithStatus(T parameters, String loadingStatusString,
            boolean force) {
        return loadWithLoadingStatus(parameters, loadingStatusString, force)
                .w0();
    }

    /** Loads for the parameters, showing the status text meanwhile, and gives the result. */
    public d0<R> requestWithStatus(T parameters, String loadingStatusString) {
        return load(parameters, loadingStatusString);
    }

    protected final void emitValue(T value) {
        dataSubject.onNext(value);
    }
}
