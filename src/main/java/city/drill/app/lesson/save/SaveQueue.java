/*
 * Serializes saves per key. Models wait in an insertion-ordered map keyed by getKey and are handed
 * to loadData2 one at a time. A new model starts at once when the loading-state check allows it.
 * Otherwise each Ok result on the data stream calls drainNext, which starts the oldest pending
 * entry. A model replaced before it starts is answered through the data observer with emptyResult.
 * All access to the map is synchronized on the map itself.
 */
package city.drill.app.lesson.save;

import android.content.Context;

import city.drill.app.operation.BaseViewModel;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SaveQueue<T, R> extends BaseViewModel<T, R> {
    /**
     * Re-putting an existing key keeps that key's original position. For example, with pending k1
     * then k2, a newer model for k1 still starts before k2.
     */
    final Map<String, T> pending = new LinkedHashMap<>();

    public SaveQueue(
            Moshi alternativesContainer, KeyedCrypto crypto,
            @ForApplication Context context
    ) {
        super(alternativesContainer, crypto, context);
        bindActions();
    }

    private void bindActions() {
        // Only Ok results drain the queue. After a non-Ok result, pending models wait for a later
        // Ok result or a new request that arrives when the check passes.
        addDisposable(dataStream2().map(Pair::getSecond).filter(Result2::isOk).subscribe(result -> drainNext()));
    }

    @Override
    public Single<Result2<R>> loadData(T model) {
        return loadWithLoadingStatus(model, "", false)
                .mergeWith(Completable.fromAction(() -> {
                    String key = getKey(model);
                    synchronized (pending) {
                        // Only the newest model per key is kept; a replaced one is answered with an empty result
                        T oldModel = pending.put(key, model);
                        // drainNext runs at once only when loadingState2.j() returns false.
                        // Otherwise the Ok result of the running save drains the queue later.
                        if (!loadingState2.j()) {
                            drainNext();
                        }
                        if (oldModel != null) {
                            trackLoading("loadDataWaitResult");
                            // The replaced model gets emptyResult, an UNKNOWN status unless a
                            // subclass overrides it, rather than a save result.
                            dataObserver().accept(Pair.of(oldModel, emptyResult()));
                        }
                    }
                }))
                .firstOrError();
    }

    /**
     * Queues the model without waiting for its result: it replaces a pending one with the same key;
     * when the queue is idle the oldest pending model is loaded at once, showing statusText.
     */
    public void enqueue(T model, String statusText) {
        synchronized (pending) {
            pending.put(getKey(model), model);
            if (!loadingState2.j()) {
                // Oldest first, as in drainNext.
                java.util.Map.Entry<String, T> next = pending.entrySet().iterator().next();
                pending.remove(next.getKey());
                loadData2(next.getValue(), statusText);
            }
        }
    }

    /**
     * Subclasses can override this to change what a replaced model receives.
     */
    protected Result2<R> emptyResult() {
        return Result2.ofStatus(DataStatus.UNKNOWN);
    }

    /**
     * Takes the same lock as loadData and enqueue, so removing the oldest entry cannot interleave
     * with a put.
     */
    void drainNext() {
        synchronized (pending) {
            if (!pending.isEmpty()) {
                java.util.Map.Entry<String, T> next = pending.entrySet().iterator().next();
                pending.remove(next.getKey());
                loadData2(next.getValue(), getStatusText());
            }
        }
    }

    protected abstract String getKey(T model);

    protected abstract String getStatusText();
}
