/*
 * Runs one operation and resolves with the data of whichever listed result type arrives first on
 * the bus; the combined stream then goes through loadOrDefault with the caller's request and
 * default.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.StateResultOperation;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;
import city.drill.app.k0.e.a.a.state.StateType;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MultiRequestPresenter extends StatefulPresenter<StateType, StateResultOperation, SimpleStateOperation> {

    public MultiRequestPresenter(Context context) {
        super(context);
    }

    public <REQUEST extends SimpleStateOperation<?>, RESULT> Single<Result2<RESULT>> requestAll(
            REQUEST request,
            Result2<RESULT> defaultValue,
            Class<? extends StateResultOperation<RESULT, REQUEST>>... requests) {
        // One bus stream per listed result type; Flowable.amb keeps only the stream that emits
        // first and cancels the rest. With no types listed, amb completes at once and firstOrError
        // fails with NoSuchElementException.
        List<Flowable<? extends StateResultOperation<RESULT, ?>>> items = new ArrayList<>();
        for (Class<? extends StateResultOperation<RESULT, REQUEST>> type : requests) {
            items.add(getBus().observeFlowable(type));
        }
        // mergeWith subscribes to the amb stream before running the Completable, so
        // executeOperation fires only after every listener is attached and a result sent
        // synchronously is not missed.
        return loadOrDefault(
                request,
                defaultValue,
                Flowable.amb(items)
                        .map(StateResultOperation::getData)
                        .mergeWith(Completable.fromAction(() -> executeOperation(request))).firstOrError());
    }

    /**
     * requestAll for result types given as plain classes (the name the lesson program presenter
     * uses): runs the operation and gives the data of the first listed result type to arrive.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <RESULT> Single<Result2<RESULT>> emitOrDefault(SimpleStateOperation<?> request, Result2<RESULT> defaultValue,
                                                      Class... requests) {
        return requestAll((SimpleStateOperation) request, (Result2) defaultValue, requests);
    }
}
