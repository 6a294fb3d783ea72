/*
 * Presenter base that runs typed operations through a message bus and keeps the latest view state.
 * The constructor wires every stream once: states carried by outgoing operations or incoming
 * results go to a BehaviorProcessor, each operation is sent through handle and its result comes
 * back paired with it on the main thread, and each result then yields a status message, is
 * forwarded to the result handlers and removed from the bus's pending list, and triggers status
 * handling when it signals an authorisation problem.
 */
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

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;

import timber.log.Timber;

public abstract class StatefulPresenter<VS extends StateType, OS extends ResultOperation, OR extends StateOperation> extends OperationBase<OR, OS> {

    Context context;
    /**
     * Keeps the latest state so getState and new subscribers of getStateObservable see it; holds
     * no value until the first setState2.
     */
    private BehaviorProcessor<VS> stateSubject = BehaviorProcessor.create();
    /**
     * Invoked from a status message's action; sends the chosen action type as a request whose
     * result is ignored.
     */
    private rx.functions.Action1<ResultUtils.ActionType> statusRelay = o -> this.requestIgnoreResult(new HandleDataWrapperActionRequest(o));

    public StatefulPresenter(Context context) {
        this.context = context;
        // Field initialisers of this class run before this body, so stateSubject and statusRelay
        // are ready when bindActions subscribes; subclass fields are not yet assigned at that
        // point.
        this.bindActions();
    }

    private void bindActions() {
        // States from operations that carry one and from results that carry one are merged, so
        // either side can move the view state.
        addDisposable(Flowable.merge(asFlowable()
                        .filter(StateOperation::hasState)
                        .map(StateOperation::getState),
                        //result operations
                        dataStream2()
                                .map(Pair::getSecond)
                                .filter(ResultOperation::hasState)
                                .map(ResultOperation::getState))
                .map(StateMapper.INSTANCE)
                .subscribe(createStateSetter())
        );

        // flatMapSingle runs handles concurrently, so results may reach authHandler in a different
        // order than the operations were sent.
        addDisposable(asFlowable()
                .flatMapSingle((operation) -> this.handle(operation)
                        .doOnSuccess(o -> Timber.d("operation request handled"))
                        .map(o -> ((ResultOperation) o))
                        .map(o -> Pair.of(operation, o)))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(authHandler()));

        // Results without a message produce an empty string, so the message consumer receives an
        // item for every result.
        addDisposable(dataStream2()
                .map(Pair::getSecond)
                .flatMap(resultOperation -> Flowable.just(resultOperation)
                        .map(ResultOperation::getData)
                        .map(Result2::getStatus)
                        .map(status -> status.hasMessage() ? ResultUtils.statusMessage(status, statusRelay) : ""))
                .subscribe(lifecycleTracker.messageConsumer()));

        // Each result is first forwarded through handleFlow, then removed from the buffering bus;
        // the cast requires getBus to return a BufferingMessageBus.
        addDisposable(dataStream2()
                .map(Pair::getSecond)
                .doOnNext(this::handleFlow)
                .subscribe(((BufferingMessageBus) getBus())::removePending));

        // A result counts as an authorisation failure when it demands authorisation, or when it
        // failed and its status is among AUTH_PROBLEMS.
        addDisposable(dataStream2()
                .map(Pair::getSecond)
                .filter(resultOperation -> resultOperation.isAuthRequired()
                        || (resultOperation.isFailed()
                        && ArrayUtils.contains(resultOperation.getData().getStatus(), new DataStatus[]{DataStatus.AUTH_PROBLEMS})))
                .map(ResultOperation::getData)
                .map(result -> Pair.of(result.getError(), result.getStatus()))
                .subscribe(dataSink()));
    }

    /** Runs an operation: sends it on the bus, where a handler of this presenter answers it. */
    @SuppressWarnings("unchecked")
    protected io.reactivex.Single<OS> handle(OR operation) {
        return (io.reactivex.Single<OS>) (io.reactivex.Single) request(operation);
    }

    /** Each result, paired with its operation, becomes this presenter's data. */
    @SuppressWarnings("unchecked")
    public Consumer<Pair<OR, ResultOperation>> authHandler() {
        return (Consumer) dataObserver();
    }

    /** Passes a result on the bus to the result handlers (they move the flow to its next step). */
    protected void handleFlow(OS result) {
        sendEvent(result);
    }

    /** Hands the error text and status of an authorisation failure to the status handling (a refused token logs out). */
    public Consumer<Pair<String, DataStatus>> dataSink() {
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

    public Consumer<VS> createStateSetter() {
        return state -> setState2(state);
    }

    /**
     * Null until the first state is set.
     */
    public VS getState() {
        return stateSubject.hasValue() ? stateSubject.getValue() : null;
    }

    public Flowable<VS> getStateObservable() {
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
        Timber.d("setState() called with: state = %s", state);
        stateSubject.onNext(state);
    }

    /**
     * Passes items through only while the given operation is still the current one, compared by
     * identity; for example after A then B are executed, a late item for A is dropped and logged,
     * while one for B passes.
     */
    public <T> io.reactivex.MaybeTransformer<T, T> validateOperation(OR operation) {
        return upstream -> upstream.flatMap(o -> {
            StateOperation actualOperation = (StateOperation) getOperation();
            if (operation == actualOperation) {
                return Maybe.just(o);
            }
            Timber.e("Operation validation failed expected %s but was %s", operation, actualOperation);
            return Maybe.empty();
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * Identity pass-through used by StateMapper.
     */
    static StateType access$2900(StateType state) throws Exception {
        return state;
    }

}
