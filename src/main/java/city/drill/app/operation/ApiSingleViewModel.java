/*
 * Model whose request value is itself a Single of results. Each requested Single is subscribed on
 * the main thread, one at a time, and the Single paired with its result becomes the model's data.
 * executeDataStream throws UnsupportedOperationException unless a subclass overrides it.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

public abstract class ApiSingleViewModel extends ApiBackedViewModel<Object, Object> {

    public ApiSingleViewModel(ApiRegistry serviceFactory, Moshi schedulers,
                              KeyedCrypto errorHandler, @ForApplication Context context) {
        super(serviceFactory, schedulers, errorHandler, context);
        bindActions();
    }

    @Override
    public Single loadData3(Object parameters) {
        // The parameter must be a Single stream; any other object fails the cast.
        return executeDataStream((Single) parameters);
    }

    protected <R> Single<Result2<R>> wrapWithUserResult(Single<Result2<R>> dataStream,
                                                    String loadingStatusString) {
        return (Single) load(dataStream.map(r -> Result2.propagateData(r.getData(), r)), loadingStatusString)
                .map(data -> Result2.propagateData(((Result2) data).getData(), (Result2) data));
    }

    public Single<Result2<Object>> executeDataStream(Single<Result2<Object>> dataStream) {
        throw new UnsupportedOperationException();
    }

    private void bindActions() {
        // With a concurrency of one, a second Single waits in the buffer until the first has
        // emitted. Pairing by the Single object lets a caller find its own result by identity.
        addDisposable(getDataStream().onBackpressureBuffer().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).flatMapSingle(
                d -> ((Single) d).map(
                        r -> Pair.of(d, r)), false, 1).subscribe(dataObserver()));
    }
}
