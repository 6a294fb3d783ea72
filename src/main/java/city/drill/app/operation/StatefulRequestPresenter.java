/*
 * Presenter that turns the results of child request models into operation outcomes, view states
 * and subclass callbacks. Each operation on the data stream sets its action's loading state and is
 * passed to handleOperationRequest. The handleRequest methods listen to a child model, label each
 * result as a succeeded, failed or invalid-data outcome of the current operation, keep only
 * outcomes whose action is among those expected, and feed them into this presenter's data. From
 * there each outcome sets the action's ok or failed state, calls the matching abstract handler,
 * shows a status message, and reports authorisation failures.
 */
package city.drill.app.operation;

import android.content.Context;

import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.provider.PredicateUtils;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.k0.e.a.a.state.OperationWrapper;
import city.drill.app.k0.e.a.a.state.ActionState;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.util.Pair;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.Flowable;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Presenter that maps request results to operation outcomes and states.
 *
 * @param <S> state type
 * @param <T> action state type for {@code S}
 */
public abstract class StatefulRequestPresenter<S extends StateType, T extends ActionState<S>> extends OperationBase<OperationWrapper, Result2<OperationOutcome>> {

    Context context;

    /**
     * rx1 BehaviorSubject holding the latest state; getState reads it and new subscribers of
     * getStateObservable receive it first.
     */
    private BehaviorSubject<S> stateSubject = BehaviorSubject.create();

    /**
     * Receives the action types chosen from status messages, published to getStatusObservable
     * without replay.
     */
    private PublishSubject<ResultUtils.ActionType> statusSubject2 = PublishSubject.create();

    public StatefulRequestPresenter(Context context) {
        this.context = context;
        // bindActions runs here, before subclass field initialisers; this class's own subjects are
        // already created.
        this.bindActions();
    }

    @SuppressWarnings({"Convert2MethodRef", "ResultOfMethodCallIgnored"})
    private void bindActions() {
        // Every result yields a message text, empty when its status has no message; choosing an
        // action in a message publishes its type on statusSubject2.
        addSubscription(dataSource()
                .map(Pair::getSecond)
                .map(result -> result.getStatus())
                .map(status -> status.hasMessage()
                        ? ResultUtils.statusMessage(status, statusSubject2::onNext)
                        : "")
                .subscribe(lifecycleTracker.messageAction()));
        // On a failed outcome, moves to the action's failed state if that action defines one,
        // mirroring the OK chain below.
        addSubscription(dataSource()
                .map(Pair::getSecond)
                .map(result -> result.getData())
                .filter(outcome -> outcome.isFailed())
                .map(outcome -> outcome.getOperation().getAction())
                .filter(action -> action.hasFailedState())
                .map(action -> action.getFailedState())
                .subscribe(createStateSetter()));
        // On an OK outcome, moves to the action's ok state if that action defines one.
        addSubscription(dataSource()
                .map(Pair::getSecond)
                .map(result -> result.getData())
                .filter(outcome -> outcome.isOk())
                .map(outcome -> outcome.getOperation().getAction())
                .filter(action -> action.hasOkState())
                .map(action -> action.getOkState())
                .subscribe(createStateSetter()));
        // Each operation on the data stream moves the view to its action's loading state, when the
        // action has one.
        addSubscription(dataStream()
                .map(operation -> operation.getAction())
                .filter(action -> action.hasLoadingState())
                .map(action -> action.getLoadingState())
                .subscribe(createStateSetter()));

        // Every operation on the data stream goes to the subclass, including those whose action
        // has no loading state.
        addSubscription(dataStream()
                .subscribe(operation -> handleOperationRequest(operation)));

        // OK outcomes go to handleOkOperationStatus, failed ones to handleErrorOperationStatus.
        addSubscription(dataSource()
                .map(Pair::getSecond)
                .filter(result -> result.getData().isOk())
                .subscribe(result -> handleOkOperationStatus(result.getData(), result.getStatus())));

        // Failed outcomes, including those marked INVALID_DATA by the handleRequest methods, go to
        // handleErrorOperationStatus with their status.
        addSubscription(dataSource()
                .map(Pair::getSecond)
                .filter(result -> result.getData().isFailed())
                .subscribe(result -> handleErrorOperationStatus(result.getData(), result.getStatus())));

        // An outcome is reported as an authorisation failure when its action requires
        // authorisation, whether it succeeded or not, or when it failed with status AUTH_PROBLEMS.
        addSubscription(dataSource()
                .map(Pair::getSecond)
                .filter(result -> result.getData().getOperation().getAction().isAuthRequired()
                        || (result.getData().isFailed()
                        && ArrayUtils.contains(result.getStatus(), new DataStatus[]{DataStatus.AUTH_PROBLEMS})))
                .map(result -> Pair.of(result.getError(), result.getStatus()))
                .subscribe(authErrorHandler()));
    }

    /**
     * Called with each operation on the data stream, whatever its action.
     */
    protected abstract void handleOperationRequest(OperationWrapper operation);

    /**
     * Called with each outcome marked OK and the status of its result.
     */
    protected abstract void handleOkOperationStatus(OperationOutcome outcome, DataStatus status);

    /**
     * Called with each failed outcome and its status; INVALID_DATA here means the child's status
     * passed but its validator rejected the data.
     */
    protected abstract void handleErrorOperationStatus(OperationOutcome outcome, DataStatus status);


    /**
     * The operation is read through a supplier when each result arrives, so an outcome is tied to
     * the operation current at that moment, not at registration.
     */
    public <T, R> void handleRequestWithStatus(
            RequestViewModel<T, R> k, String actionDescription,
            rx.functions.Func1<Result2<R>, Boolean> status,
            rx.functions.Func1<Result2<R>, Boolean> validator,
            ActionState... action) {
        handleRequestWithState(k, () ->
                (OperationWrapper) getOperation(), actionDescription, status, validator, action);
    }


    /**
     * Splits each result of k three ways: status false gives a failed outcome with the result's
     * status and error; status and validator both true give a succeeded outcome; status true but
     * validator false gives a failed outcome with INVALID_DATA. Every outcome must pass
     * matchRequests and then goes to errorHandler paired with its operation. Per result, status is
     * evaluated three times and validator twice, once in each subscription, so both should be free
     * of side effects and give the same answer each time.
     */
    public <T, R> void handleRequestWithState(
            RequestViewModel<T, R> k, rx.functions.Func0<OperationWrapper> action,
            String actionDescription,
            rx.functions.Func1<Result2<R>, Boolean> status,
            rx.functions.Func1<Result2<R>, Boolean> validator,
            ActionState... actionStates) {
        addSubscription(k.dataSource()
                .map(Pair::getSecond)
                .filter(PredicateUtils.negate(status))
                .doOnNext(result -> Timber.e(
                        "Operation \"%s\" failed with status %s",
                        actionDescription, result.getStatus()))
                .map(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        result.getStatus(), result.getError()))
                .compose(matchRequests(actionStates))
                .map(result -> Pair.of(result.getData().getOperation(), result))
                .subscribe(errorHandler()));
        addSubscription(k.dataSource()
                .map(Pair::getSecond)
                .filter(status)
                .filter(validator)
                .doOnNext(result -> Timber.d(
                        "Operation \"%s\" succeed with status %s",
                        actionDescription,
                        result.getStatus()))
                .map(result -> Result2.of(
                        OperationOutcome.succeeded(action.call(), result.getData()),
                        result.getStatus()))
                .compose(matchRequests(actionStates))
                .map(result -> Pair.of(result.getData().getOperation(), result))
                .subscribe(errorHandler()));
        // Example: a result whose status passes but whose data fails the validator leaves here as
        // a failed outcome with INVALID_DATA, keeping its original error text.
        addSubscription(k.dataSource()
                .map(Pair::getSecond)
                .filter(status)
                .filter(PredicateUtils.negate(validator))
                .doOnNext(result -> Timber.e(
                        "Data is invalid for operation \"%s\" with status %s",
                        actionDescription,
                        result.getStatus()))
                .map(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        DataStatus.INVALID_DATA, result.getError()))
                .compose(matchRequests(actionStates))
                .map(result -> Pair.of(result.getData().getOperation(), result))
                .subscribe(errorHandler()));
    }

    /**
     * Same as handleRequestWithStatus but for a ResultRequestViewModel; the operation is likewise
     * read when each result arrives.
     */
    public <T, R> void handleRequestOnly(
            ResultRequestViewModel<T, R> m,
            String actionDescription,
            rx.functions.Func1<Result2<R>, Boolean> status,
            rx.functions.Func1<Result2<R>, Boolean> validator,
            ActionState... action) {
        handleRequestOnlyWithState(m, () ->
                (OperationWrapper) getOperation(), actionDescription, status, validator, action);
    }

    /**
     * Same three-way split as handleRequestWithState, but m's data source emits results directly
     * rather than pairs, so no Pair::getSecond step is needed.
     */
    public <T, R> void handleRequestOnlyWithState(
            ResultRequestViewModel<T, R> m,
            rx.functions.Func0<OperationWrapper> action,
            String actionDescription,
            rx.functions.Func1<Result2<R>, Boolean> status,
            rx.functions.Func1<Result2<R>, Boolean> validator,
            ActionState... actionStates) {
        addSubscription(m.dataSource()
                .filter(PredicateUtils.negate(status))
                .doOnNext(result -> Timber.e(
                        "Operation \"%s\" failed with status %s",
                        actionDescription, result.getStatus()))
                .map(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        result.getStatus(), result.getError()))
                .compose(matchRequests(actionStates))
                .map(result -> Pair.of(result.getData().getOperation(), result))
                .subscribe(errorHandler()));
        addSubscription(m.dataSource()
                .filter(status)
                .filter(validator)
                .doOnNext(result -> Timber.d(
                        "Operation \"%s\" succeed with status %s",
                        actionDescription,
                        result.getStatus()))
                .map(result -> Result2.of(
                        OperationOutcome.succeeded(action.call(), result.getData()),
                        result.getStatus()))
                .compose(matchRequests(actionStates))
                .map(result -> Pair.of(result.getData().getOperation(), result))
                .subscribe(errorHandler()));
        addSubscription(m.dataSource()
                .filter(status)
                .filter(PredicateUtils.negate(validator))
                .doOnNext(result -> Timber.e(
                        "Data is invalid for operation \"%s\" with status %s",
                        actionDescription,
                        result.getStatus()))
                .map(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        DataStatus.INVALID_DATA, result.getError()))
                .compose(matchRequests(actionStates))
                .map(result -> Pair.of(result.getData().getOperation(), result))
                .subscribe(errorHandler()));
    }

    /**
     * Keeps an outcome only when its operation's action is one of the given states; an outcome
     * with no operation is checked with a null action.
     */
    public rx.Observable.Transformer<Result2<OperationOutcome>, Result2<OperationOutcome>> matchRequests(ActionState... actions) {
        return upstream -> upstream
                .flatMap(pair -> validateRequest(pair.getData().getOperation() == null ? null : pair.getData().getOperation().getAction(), actions)
                        ? rx.Observable.just(pair)
                        : rx.Observable.empty());
    }

    /**
     * Membership test by ArrayUtils.contains; a failed check logs the expected states joined with
     * commas, or an empty list when actions is null.
     */
    public boolean validateRequest(ActionState actual, ActionState[] actions) {
        boolean valid = ArrayUtils.contains(actual, actions);
        if (!valid) {
            Timber.e("Operation validation failed expected one of [%s] but was %s",
                    actions == null ? "" : StringUtils.join(",", actions), actual);
        }
        return valid;
    }

    /**
     * Bridges an rx2 Single into rx1 with a buffered backpressure strategy, so its one result
     * becomes an outcome of the operation current when it is mapped: success keeps the data,
     * failure records an outcome without data. Either way the result's status is kept, the outcome
     * must pass matchRequests, and it is handed to errorHandler's onNext paired with its
     * operation.
     */
    public <T> void applyRequestFilter(
            Single<Result2<T>> d,
            String actionDescription, ActionState... actions) {
        subscribeAction(hu.akarnokd.rxjava.interop.RxJavaInterop
                .toV1Observable(d.toObservable(), io.reactivex.BackpressureStrategy.BUFFER)
                        .map(pair -> {
                            if (pair.isSuccessful()) {
                                Timber.d(
                                        "Operation \"%s\" succeed with status %s",
                                        actionDescription, pair.getStatus());
                                return Result2.of(
                                        OperationOutcome.succeeded(
                                                (OperationWrapper) getOperation(),
                                                pair.getData()),
                                        pair.getStatus());
                            } else {
                                Timber.e(
                                        "Operation \"%s\" failed with status %s",
                                        actionDescription, pair.getStatus());
                                return Result2.of(
                                        OperationOutcome.failedWithoutData(
                                                (OperationWrapper) getOperation()),
                                        pair.getStatus());
                            }
                        })
                .compose(matchRequests(actions))
                .map(pair -> Pair.of(pair.getData().getOperation(), pair)), errorHandler()::onNext);
    }

    /** The operation the results are reported for: the last one submitted. */
    public Object getOperation() {
        return getStore2();
    }

    /** The request current now (the last one submitted), or null before the first. */
    public OperationWrapper getCurrentRequest() {
        return (OperationWrapper) getOperation();
    }

    /** Folds the children's requests, loading states, statuses and errors into this presenter. */
    protected void observeOperations() {
        bindChildren();
        mergeErrors();
    }

    /** Takes each outcome, paired with its operation, as this presenter's data. */
    public rx.Observer<Pair<OperationWrapper, Result2<OperationOutcome>>> errorHandler() {
        return dataRelay();
    }

    /** Hands the message and status of an authorisation failure to the status handling (a refused token logs out). */
    public rx.functions.Action1<Pair<String, DataStatus>> authErrorHandler() {
        return failure -> requestIgnoreResult(new HandleDataStatusRequest(failure.first, failure.second));
    }

    public rx.Observable<ResultUtils.ActionType> getStatusObservable() {
        return statusSubject2;
    }

    /**
     * The cast to S is unchecked, so a state of another type is not rejected here.
     */
    @SuppressWarnings("unchecked")
    public rx.functions.Action1<StateType> createStateSetter() {
        return state -> setState3((S) state);
    }

    /**
     * Null until the first state is set.
     */
    public S getState() {
        return stateSubject.hasValue() ? stateSubject.getValue() : null;
    }

    /**
     * Pushes the operation onto dataSubject; unlike loadRequestResults it sets no loading status
     * text here.
     */
    public void loadData6(OperationWrapper operation) {
        Timber.d("loadData: %s", operation);
        dataSubject.onNext(operation);
    }

    public rx.Observable<S> getStateObservable() {
        return stateSubject;
    }

    /**
     * Submits an action with an empty string as its data.
     */
    public void loadRequest(ActionState request) {
        loadRequestWithData(request, "");
    }

    /**
     * Wraps the action and its data into one OperationWrapper before submitting it.
     */
    public void loadRequestWithData(ActionState request, Object data) {
        loadData6(OperationWrapper.of(request, data));
    }

    /**
     * Loads with statusText's j() value as loading text, keeps only results that carry data and
     * casts that data to OperationOutcome; data of another type fails the stream with
     * ClassCastException.
     */
    public Flowable<OperationOutcome> loadRequestResults(OperationWrapper operation) {
        return loadWithLoadingStatus(operation, statusText.j(), true)
                .filter(Result2::hasData)
                .map(Result2::getData)
                .cast(OperationOutcome.class);
    }

    /**
     * Logs and publishes the state to every subscriber of getStateObservable.
     */
    public void setState3(S state) {
        Timber.d("setState() called with: state = %s", state);
        stateSubject.onNext(state);
    }

    public Context getContext() {
        return context;
    }

}
