package city.drill.app.operation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import f.g.a.y;

import j.c.d0;

/**
 * Runs data streams passed as load parameters, one at a time in request order.
 */
public abstract class ApiSingleViewModel extends ApiBackedViewModel<Object, Object> {

    public ApiSingleViewModel(ApiRegistry serviceFactory, y schedulers,
                              KeyedCrypto errorHandler, @ForApplication Context context) {
        super(serviceFactory, schedulers, errorHandler, context);
        bindActions();
    }

    @Override
    public d0 loadData3(Object parameters) {
        // The parameter must be a d0 stream; any other object fails the cast.
        return executeDataStream((d0) parameters);
    }

    protected <R> d0<Result2<R>> wrapWithUserResult(d0<Result2<R>> dataStream,
                                                    String loadingStatusString) {
        return (d0) load(dataStream.N(r -> Result2.propagateData(r.getData(), r)), loadingStatusString)
                .N(data -> Result2.propagateData(((Result2) data).getData(), (Result2) data));
    }

    public d0<Result2<Object>> executeDataStream(d0<Result2<Object>> dataStream) {
        throw new UnsupportedOperationException();
    }

    private void bindActions() {
        // Concurrency of 1 makes each stream finish before the next starts, and each result is
        // paired with its stream.
        addDisposable(getDataStream().d1().b1(j.c.j0.c.a.c()).I0(
                d -> ((d0) d).N(
                        r -> Pair.of(d, r)), false, 1).y1(dataObserver()));
    }
}
