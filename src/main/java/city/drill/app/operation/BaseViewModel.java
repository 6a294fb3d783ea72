package city.drill.app.operation;

import android.content.Context;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

/**
 * Data model whose results are Result2 values, with a loading count and status kept for every
 * result.
 */
public abstract class BaseViewModel<T, R> extends RequestViewModel<T, R> {
    private Context context;
    private Moshi schedulers;
    private KeyedCrypto errorHandler;

    public BaseViewModel(Moshi schedulers, KeyedCrypto errorHandler, Context context) {
        this.schedulers = schedulers;
        this.errorHandler = errorHandler;
        this.context = context;
        bindActions();
    }

    private void bindActions() {
        // Each result ends one loading step, pairing with the increment in loadData2.
        addDisposable(dataStream2().subscribe(b -> decrementLoading2("loadData")));
        // The error message and status of each result are published as this model's status.
        addDisposable(dataStream2().map(pair -> Pair.of(pair.second.getErrorMessage(), pair.second.getStatus())).subscribe(getSerializer()));
    }

    public KeyedCrypto getErrorHandler() {
        return this.errorHandler;
    }

    /**
     * Returns null until a first result has arrived.
     */
    public R getCurrentValue() {
        return hasData() ? getDatabaseFile().second.getData() : null;
    }

    @Override
    public void loadData2(T parameters, String loadingStatusString) {
        incrementLoading2("loadData");
        super.loadData2(parameters, loadingStatusString);
    }

    /** Subclasses override this or loadData (the name most of them use); each defaults to the other. */
    public Single<Result2<R>> loadData3(T parameters) {
        return loadData(parameters);
    }

    public Single<Result2<R>> loadData(T parameters) {
        return loadData3(parameters);
    }

    /**
     * Starts loading at once, showing the status text meanwhile, and gives the result for these
     * parameters (cached, so a later subscriber does not load again).
     */
    public Single<Result2<R>> startLoading(T parameters, CharSequence loadingStatus) {
        Single<Result2<R>> result = load(parameters, loadingStatus == null ? null : loadingStatus.toString()).cache();
        addDisposable(result.subscribe(value -> { }, errorConsumer()));
        return result;
    }

    public Single<Result2<R>> startLoading(T parameters, CharSequenceObservable loadingStatus) {
        return startLoading(parameters, loadingStatus.getValue());
    }

    /** Loads for the parameters; the loaders override it with their status text. */
    public Single<Result2<R>> loadLesson(T parameters) {
        return startLoading(parameters, "");
    }

    public Context getContext() {
        return context;
    }

    public Moshi getSchedulers() {
        return schedulers;
    }

    /** Same as getCurrentValue (the name the presenters use). */
    public R getData() {
        return getCurrentValue();
    }

    /** The latest result paired with its request; null before the first. */
    public Pair<T, Result2<R>> getCurrentResult() {
        return getDatabaseFile();
    }

    /** Same as getContext (the name the loaders use). */
    public Context getAppContext() {
        return context;
    }

    /** The Moshi instance (same as getSchedulers; the name the loaders use). */
    public Moshi getConverter() {
        return schedulers;
    }
}
