/*
 * Runs operations as counted requests. submitOperation wraps an operation type and its data into
 * the request, and runOperation submits one and yields only its own outcome.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.k0.e.a.a.state.OperationWrapper;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class OperationViewModel
        extends CountingViewModel<OperationWrapper, OperationOutcome> {
    public OperationViewModel(Moshi schedulers, KeyedCrypto errorHandler,
                              Context context) {
        super(schedulers, errorHandler, context);
        bindActions();
    }

    public void submitOperation(ActionState operationType,
                                Object... data) {
        timber.log.Timber.d(
                "loadData() called with: operationType = %s; data = %s",
                operationType, data);
        OperationWrapper wrapper =
                OperationWrapper.forOperationWithData(operationType, data);
        emitValue(wrapper);
    }

    // A fresh marker object is appended to the data so that only the outcome of this call is taken.
    public rx.Observable<OperationOutcome> runOperation(
            ActionState operation, Object... params) {
        Object requestData = new Object();
        // The marker sits right after the caller's data: with two params it is element 2, and with
        // null params element 0. An outcome is kept only if it names this operation and holds this
        // very marker object there, so concurrent calls with equal data do not take each other's
        // outcomes.
        int index = params == null ? 0 : params.length;
        // The operation is submitted on each subscription, so subscribing twice runs it twice;
        // take(1) then completes after the first matching outcome.
        return dataSource().doOnSubscribe(
                () -> submitOperation(
                        operation,
                        ArrayUtils.concat(Object.class, new Object[][]{
                                params == null ? new Object[0] : params,
                                new Object[]{requestData}
                        }))).map(Result2::getData)
                .cast(OperationOutcome.class).filter(
                        outcome -> ArrayUtils.contains(
                                outcome.getRequest().getOperation(),
                                new ActionState[]{operation}))
                .filter(outcome -> outcome.getRequest().getExtraData()
                        .getElement(index) == requestData).take(1);
    }

    private void bindActions() {
    }
}
