package city.drill.app.operation;

import android.content.Context;

import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.request.HandleDataWrapperActionRequest;
import city.drill.app.k0.e.a.a.state.ResultOperation;
import city.drill.app.k0.e.a.a.state.StateOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.bus.BufferingMessageBus;
import city.drill.app.util.Pair;
import city.drill.app.util.ArrayUtils;

import j.c.i_2;
import j.c.n0.g_2;
import j.c.n_2;
import j.c.s0.a;

import q.a.c;

public abstract class StatefulPresenter<VS extends StateType, OS extends ResultOperation, OR extends StateOperation> extends OperationBase<OR, OS> {

    Context context;
    /**
     * Holds the latest state so getState can read it later; empty until the first setState2.
     */
    private a<VS> stateSubject = a.a2();
    /**
     * Turns an action type picked from a status message into a data-wrapper request on the bus.
     */
    private p.p.b<ResultUtils.ActionType> statusRelay = o -> this.requestIgnoreResult(new HandleDataWrapperActionRequest(o));

    public StatefulPresenter(Context context) {
        this.context = context;
        // Runs in the constructor, so every overridden method used by the streams is called before
        // subclass fields are set.
        this.bindActions();
    }

    private void bindActions() {
        // Merges states carried by operations with states carried by results, so either source can
        // drive the view state.
        addDisposable(i_2.V0(asFlowable()
                        .t0(StateOperation::hasState)
                        .T0(StateOperation::getState),
                        //result operations
                        dataStream2()
                                .T0(Pair::getSecond)
                                .t0(ResultOperation::hasState)
                                .T0(ResultOperation::getState))
                .T0(StateMapper.INSTANCE)
                .y1(createStateSetter())
        );

        // Each operation is handled, its result paired with the operation that caused it, then
        // delivered on the main thread.
        addDisposable(asFlowable()
                .H0((operation) -> this.handle(operation)
                        .B(o -> c.a("operation request handled"))
                        .N(o -> ((ResultOperation) o))
                        .N(o -> Pair.of(operation, o)))
                .b1(j.c.j0.c.a.c())
                .y1(authHandler()));

        addDisposable(dataStream2()
                .T0(Pair::getSecond)
                .x0(resultOperation -> i_2.P0(resultOperation)
                        .T0(ResultOperation::getData)
                        .T0(Result2::getStatus)
                        .T0(status -> status.hasMessage() ? ResultUtils.statusMessage(status, statusRelay) : ""))
                .y1(lifecycleTracker.messageConsumer()));

        // Once a result finishes its flow it is dropped from the bus's pending buffer; this
        // assumes getBus returns a BufferingMessageBus.
        addDisposable(dataStream2()
                .T0(Pair::getSecond)
                .m0(this::handleFlow)
                .y1(((BufferingMessageBus) getBus())::removePending));

        addDisposable(dataStream2()
                .T0(Pair::getSecond)
                .t0(resultOperation -> resultOperation.isAuthRequired()
                        || (resultOperation.isFailed()
                        && ArrayUtils.contains(resultOperation.getData().getStatus(), new DataStatus[]{DataStatus.AUTH_PROBLEMS})))
                .T0(ResultOperation::getData)
                .T0(result -> Pair.of(result.getError(), result.getStatus()))
                .y1(dataSink()));
    }

    /** Runs an operation: sends it on the bus, where a handler of this presenter answers it. */
    @SuppressWarnings("unchecked")
    protected j.c.d0<OS> handle(OR operation) {
        return (j.c.d0<OS>) (j.c.d0) request(operation);
    }

    /** Each result, paired with its operation, becomes this presenter's data. */
    @SuppressWarnings("unchecked")
    public g_2<Pair<OR, ResultOperation>> authHandler() {
        return (g_2) dataObserver();
    }

    /** Passes a result on the bus to the result handlers (they move the flow to its next step). */
    protected void handleFlow(OS result) {
        sendEvent(result);
    }

    /** Hands the error text and status of an authorisation failure to the status handling (a refused token logs out). */
    public g_2<Pair<String, DataStatus>> dataSink() {
        return failure -> requestIgnoreResult(new HandleDataStatusRequest(failure.first, failure.second));
    }

    /** The operation run last (the latest request); null before the first. */
    public OR getCurrentOperation() {
        return getStore2();
    }

    public Object getOperation() {
        return getCurrentOperation();
    }

    /** Starts an operation, showing the status text while it runs. */
    public void execute(OR operation, String loadingStatusString) {
        loadData2(operation, loadingStatusString);
    }

    public g_2<VS> createStateSetter() {
        return state -> setState2(state);
    }

    public VS getState() {
        // Returns null until a first state has been emitted.
        return stateSubject.d2() ? stateSubject.c2() : null;
    }

    public i_2<VS> getStateObservable() {
        return stateSubject;
    }

    public void executeOperation(OR operation) {
        execute(operation, "");
    }

    /** Same as executeOperation, under the name the lesson program presenter uses. */
    public void emitResult(OR operation) {
        executeOperation(operation);
    }

    public void setState2(VS state) {
        c.a("setState() called with: state = %s", state);
        stateSubject.onNext(state);
    }

    public <T> j.c.s<T, T> validateOperation(OR operation) {
        return upstream -> upstream.B(o -> {
            StateOperation actualOperation = (StateOperation) getOperation();
            // Compared by reference, so an equal but distinct operation object still fails.
            if (operation == actualOperation) {
                return n_2.J(o);
            }
            c.b("Operation validation failed expected %s but was %s", operation, actualOperation);
            // The item is dropped rather than failing the stream.
            return n_2.z();
        });
    }

    public Context getContext() {
        return context;
    }

    static StateType access$2900(StateType state) throws Exception {
        return state;
    }

}
