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

import p.w.a;
import p.w.b;

import q.a.c;

/**
 * Presenter that maps request results to operation outcomes and states.
 *
 * @param <S> state type
 * @param <T> action state type for {@code S}
 */
public abstract class StatefulRequestPresenter<S extends StateType, T extends ActionState<S>> extends OperationBase<OperationWrapper, Result2<OperationOutcome>> {

    Context context;

    /**
     * Holds the latest state; getState returns null until one is set.
     */
    private a<S> stateSubject = a.q1();

    /**
     * Receives the action types chosen from status messages; read through getStatusObservable.
     */
    private b<ResultUtils.ActionType> statusSubject2 = b.q1();

    public StatefulRequestPresenter(Context context) {
        this.context = context;
        // Subscriptions are wired in the constructor, so the abstract handlers may run before
        // subclass fields are set.
        this.bindActions();
    }

    @SuppressWarnings({"Convert2MethodRef", "ResultOfMethodCallIgnored"})
    private void bindActions() {
        addSubscription(dataSource()
                .n0(Pair::getSecond)
                .n0(result -> result.getStatus())
                .n0(status -> status.hasMessage()
                        ? ResultUtils.statusMessage(status, statusSubject2::onNext)
                        : "")
                .U0(lifecycleTracker.messageAction()));
        // On a failed outcome, moves to the action's failed state, but only if that action defines
        // one.
        addSubscription(dataSource()
                .n0(Pair::getSecond)
                .n0(result -> result.getData())
                .Q(outcome -> outcome.isFailed())
                .n0(outcome -> outcome.getOperation().getAction())
                .Q(action -> action.hasFailedState())
                .n0(action -> action.getFailedState())
                .U0(createStateSetter()));
        // On an OK outcome, moves to the action's ok state if that action defines one.
        addSubscription(dataSource()
                .n0(Pair::getSecond)
                .n0(result -> result.getData())
                .Q(outcome -> outcome.isOk())
                .n0(outcome -> outcome.getOperation().getAction())
                .Q(action -> action.hasOkState())
                .n0(action -> action.getOkState())
                .U0(createStateSetter()));
        // Each operation in the status stream first switches to its action's loading state if one
        // is defined.
        addSubscription(dataStream()
                .n0(operation -> operation.getAction())
                .Q(action -> action.hasLoadingState())
                .n0(action -> action.getLoadingState())
                .U0(createStateSetter()));

        addSubscription(dataStream()
                .U0(operation -> handleOperationRequest(operation)));

        // OK outcomes go to handleOkOperationStatus, failed ones to handleErrorOperationStatus.
        addSubscription(dataSource()
                .n0(Pair::getSecond)
                .Q(result -> result.getData().isOk())
                .U0(result -> handleOkOperationStatus(result.getData(), result.getStatus())));

        addSubscription(dataSource()
                .n0(Pair::getSecond)
                .Q(result -> result.getData().isFailed())
                .U0(result -> handleErrorOperationStatus(result.getData(), result.getStatus())));

        // Same auth rule as the presenter above: auth required, or a failure whose status is
        // AUTH_PROBLEMS.
        addSubscription(dataSource()
                .n0(Pair::getSecond)
                .Q(result -> result.getData().getOperation().getAction().isAuthRequired()
                        || (result.getData().isFailed()
                        && ArrayUtils.contains(result.getStatus(), new DataStatus[]{DataStatus.AUTH_PROBLEMS})))
                .n0(result -> Pair.of(result.getError(), result.getStatus()))
                .U0(authErrorHandler()));
    }

    protected abstract void handleOperationRequest(OperationWrapper operation);

    protected abstract void handleOkOperationStatus(OperationOutcome outcome, DataStatus status);

    protected abstract void handleErrorOperationStatus(OperationOutcome outcome, DataStatus status);


    /**
     * Binds the operation current at the moment each result arrives, not at the moment of this
     * call.
     */
    public <T, R> void handleRequestWithStatus(
            RequestViewModel<T, R> k, String actionDescription,
            p.p.f_2<Result2<R>, Boolean> status,
            p.p.f_2<Result2<R>, Boolean> validator,
            ActionState... action) {
        handleRequestWithState(k, () ->
                (OperationWrapper) getOperation(), actionDescription, status, validator, action);
    }


    /**
     * Splits each result three ways: status rejected gives failed, status and validator passed
     * gives success, status passed with data invalid gives failed with INVALID_DATA. Each item
     * goes down exactly one branch.
     */
    public <T, R> void handleRequestWithState(
            RequestViewModel<T, R> k, p.p.e_2<OperationWrapper> action,
            String actionDescription,
            p.p.f_2<Result2<R>, Boolean> status,
            p.p.f_2<Result2<R>, Boolean> validator,
            ActionState... actionStates) {
        // Each subscription reads dataSource on its own, so the status and validator predicates
        // run once per branch.
        addSubscription(k.dataSource()
                .n0(Pair::getSecond)
                .Q(PredicateUtils.negate(status))
                .M(result -> c.b(
                        "Operation \"%s\" failed with status %s",
                        actionDescription, result.getStatus()))
                .n0(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        result.getStatus(), result.getError()))
                .r(matchRequests(actionStates))
                .n0(result -> Pair.of(result.getData().getOperation(), result))
                .R0(errorHandler()));
        addSubscription(k.dataSource()
                .n0(Pair::getSecond)
                .Q(status)
                .Q(validator)
                .M(result -> c.a(
                        "Operation \"%s\" succeed with status %s",
                        actionDescription,
                        result.getStatus()))
                .n0(result -> Result2.of(
                        OperationOutcome.succeeded(action.call(), result.getData()),
                        result.getStatus()))
                .r(matchRequests(actionStates))
                .n0(result -> Pair.of(result.getData().getOperation(), result))
                .R0(errorHandler()));
        addSubscription(k.dataSource()
                .n0(Pair::getSecond)
                .Q(status)
                .Q(PredicateUtils.negate(validator))
                .M(result -> c.b(
                        "Data is invalid for operation \"%s\" with status %s",
                        actionDescription,
                        result.getStatus()))
                .n0(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        DataStatus.INVALID_DATA, result.getError()))
                .r(matchRequests(actionStates))
                .n0(result -> Pair.of(result.getData().getOperation(), result))
                .R0(errorHandler()));
    }

    /**
     * Same three-way split as handleRequestWithStatus, but for sources that emit results directly
     * rather than pairs.
     */
    public <T, R> void handleRequestOnly(
            ResultRequestViewModel<T, R> m,
            String actionDescription,
            p.p.f_2<Result2<R>, Boolean> status,
            p.p.f_2<Result2<R>, Boolean> validator,
            ActionState... action) {
        handleRequestOnlyWithState(m, () ->
                (OperationWrapper) getOperation(), actionDescription, status, validator, action);
    }

    public <T, R> void handleRequestOnlyWithState(
            ResultRequestViewModel<T, R> m,
            p.p.e_2<OperationWrapper> action,
            String actionDescription,
            p.p.f_2<Result2<R>, Boolean> status,
            p.p.f_2<Result2<R>, Boolean> validator,
            ActionState... actionStates) {
        // No Pair::getSecond step here, because this source yields Result2 items directly.
        addSubscription(m.dataSource()
                .Q(PredicateUtils.negate(status))
                .M(result -> c.b(
                        "Operation \"%s\" failed with status %s",
                        actionDescription, result.getStatus()))
                .n0(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        result.getStatus(), result.getError()))
                .r(matchRequests(actionStates))
                .n0(result -> Pair.of(result.getData().getOperation(), result))
                .R0(errorHandler()));
        addSubscription(m.dataSource()
                .Q(status)
                .Q(validator)
                .M(result -> c.a(
                        "Operation \"%s\" succeed with status %s",
                        actionDescription,
                        result.getStatus()))
                .n0(result -> Result2.of(
                        OperationOutcome.succeeded(action.call(), result.getData()),
                        result.getStatus()))
                .r(matchRequests(actionStates))
                .n0(result -> Pair.of(result.getData().getOperation(), result))
                .R0(errorHandler()));
        addSubscription(m.dataSource()
                .Q(status)
                .Q(PredicateUtils.negate(validator))
                .M(result -> c.b(
                        "Data is invalid for operation \"%s\" with status %s",
                        actionDescription,
                        result.getStatus()))
                .n0(result -> Result2.ofError(
                        OperationOutcome.failed(action.call(), result.getData()),
                        DataStatus.INVALID_DATA, result.getError()))
                .r(matchRequests(actionStates))
                .n0(result -> Pair.of(result.getData().getOperation(), result))
                .R0(errorHandler()));
    }

    /**
     * Lets an outcome through only when its action is one of the given states; a null operation is
     * checked as a null action.
     */
    public p.f_2.c<Result2<OperationOutcome>, Result2<OperationOutcome>> matchRequests(ActionState... actions) {
        return upstream -> upstream
                .T(pair -> validateRequest(pair.getData().getOperation() == null ? null : pair.getData().getOperation().getAction(), actions)
                        ? p.f_2.g0(pair)
                        : p.f_2.O());
    }

    public boolean validateRequest(ActionState actual, ActionState[] actions) {
        boolean valid = ArrayUtils.contains(actual, actions);
        if (!valid) {
            c.b("Operation validation failed expected one of [%s] but was %s",
                    actions == null ? "" : StringUtils.join(",", actions), actual);
        }
        return valid;
    }

    public <T> void applyRequestFilter(
            Single<Result2<T>> d,
            String actionDescription, ActionState... actions) {
        // The source is bridged with BUFFER backpressure, so no result is dropped when downstream
        // is slow.
        subscribeAction(i.a.a.a.e_2
                .a(d.toObservable(), io.reactivex.BackpressureStrategy.BUFFER)
                        .n0(pair -> {
                            // A failed result loses its data and keeps only its status.
                            if (pair.isSuccessful()) {
                                c.a(
                                        "Operation \"%s\" succeed with status %s",
                                        actionDescription, pair.getStatus());
                                return Result2.of(
                                        OperationOutcome.succeeded(
                                                (OperationWrapper) getOperation(),
                                                pair.getData()),
                                        pair.getStatus());
                            } else {
                                c.b(
                                        "Operation \"%s\" failed with status %s",
                                        actionDescription, pair.getStatus());
                                return Result2.of(
                                        OperationOutcome.failedWithoutData(
                                                (OperationWrapper) getOperation()),
                                        pair.getStatus());
                            }
                        })
                .r(matchRequests(actions))
                .n0(pair -> Pair.of(pair.getData().getOperation(), pair)), errorHandler()::onNext);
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
    public p.g_2<Pair<OperationWrapper, Result2<OperationOutcome>>> errorHandler() {
        return dataRelay();
    }

    /** Hands the message and status of an authorisation failure to the status handling (a refused token logs out). */
    public p.p.b<Pair<String, DataStatus>> authErrorHandler() {
        return failure -> requestIgnoreResult(new HandleDataStatusRequest(failure.first, failure.second));
    }

    public p.f_2<ResultUtils.ActionType> getStatusObservable() {
        return statusSubject2;
    }

    @SuppressWarnings("unchecked")
    public p.p.b<StateType> createStateSetter() {
        return state -> setState3((S) state);
    }

    public S getState() {
        // Returns null until the first setState3.
        return stateSubject.u1() ? stateSubject.t1() : null;
    }

    public void loadData6(OperationWrapper operation) {
        c.a("loadData: %s", operation);
        // Uses the base class request subject, so loading begins in the shared pipeline.
        dataSubject.onNext(operation);
    }

    public p.f_2<S> getStateObservable() {
        return stateSubject;
    }

    public void loadRequest(ActionState request) {
        loadRequestWithData(request, "");
    }

    public void loadRequestWithData(ActionState request, Object data) {
        loadData6(OperationWrapper.of(request, data));
    }

    public Flowable<OperationOutcome> loadRequestResults(OperationWrapper operation) {
        // Results without data are skipped, so failures made by failedWithoutData never come out
        // here.
        return loadWithLoadingStatus(operation, statusText.j(), true)
                .filter(Result2::hasData)
                .map(Result2::getData)
                .cast(OperationOutcome.class);
    }

    public void setState3(S state) {
        c.a("setState() called with: state = %s", state);
        stateSubject.onNext(state);
    }

    public Context getContext() {
        return context;
    }

}
