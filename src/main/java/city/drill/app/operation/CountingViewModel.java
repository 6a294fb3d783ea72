/*
 * Tracks how many requests are outstanding. Emitting a request raises a counter and each result
 * lowers it; the loading flag is set on the first rise from zero and cleared on the return to
 * zero.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class CountingViewModel<T, R> extends ContextViewModel<T, R> {
    private AtomicInteger loadingCounter = new AtomicInteger(0);

    public CountingViewModel(Moshi schedulers, KeyedCrypto errorHandler,
                             Context context) {
        super(schedulers, errorHandler, context);
        bindActions();
    }

    // Loading ends only once every emitted request has produced a result.
    private void bindActions() {
        addSubscription(dataSource()
                .subscribe(result -> {
                    if (loadingCounter.decrementAndGet() == 0) {
                        loadingState2.setValue(false);
                    }
                }));
    }

    @Override
    public void loadData2(T parameters, String loadingStatusString) {
        Timber.d("loadData: %1$s %2$s", parameters,
                loadingStatusString);
        statusText.setValue(loadingStatusString);
        emitValue(parameters);
    }

    protected final void emitValue(T value) {
        // The counter rises before the request is emitted, so a result produced synchronously
        // cannot take it below zero. For example, two requests take it from 0 to 1 (loading on)
        // and from 1 to 2, and their results take it to 1 and then to 0 (loading off).
        if (loadingCounter.getAndIncrement() == 0) {
            loadingState2.setValue(true);
        }
        dataSubject.onNext(value);
    }
}
