/*
 * Keeps the context, Moshi instance and error handler for subclasses. It copies each result's
 * error message and status into the status stream, so status observers follow the results.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

public class ContextViewModel<T, R> extends ResultRequestViewModel<T, R> {
    private Context context;
    private Moshi schedulers;
    private KeyedCrypto errorHandler;

    public ContextViewModel(Moshi schedulers, KeyedCrypto errorHandler,
                             Context context) {
        this.schedulers = schedulers;
        this.errorHandler = errorHandler;
        this.context = context;
        bindActions();
    }

    private void bindActions() {
        addSubscription(dataSource().map(result -> Pair.of(result.getErrorMessage(), result.getStatus())).subscribe(statusRelay()));
    }

    public R getCurrentData() {
        // Null while hasData is false; after that, the data of the latest result.
        return hasData() ? getDatabaseFile().getData() : null;
    }

    public Context getAppContext() {
        return context;
    }

    public Moshi getSchedulers() {
        return schedulers;
    }

    public KeyedCrypto getErrorHandler() {
        return this.errorHandler;
    }
}
