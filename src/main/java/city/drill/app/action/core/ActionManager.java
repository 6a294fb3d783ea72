/*
 * Builds a tree of action managers that share one message bus. Adding a child switches the child
 * and all of its descendants onto the parent's bus, and lifecycle calls fan out from parent to
 * children. prepare runs the children one after another and stops at the first false, while start
 * and stop run them all at once; stop first clears the subscriptions kept for the current run.
 * Requests and events go through ControllerRequests, and subscriptions go through RxBindings, with
 * this manager as host. retryAction re-sends an action until it succeeds or its retry budget is
 * spent.
 */
package city.drill.app.action.core;

import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.ControllerRequests;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.Requester;
import city.drill.app.bus.StickyMessage;
import city.drill.app.action.event.SubActionCompletedEvent;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.ProgramState;
import city.drill.app.state.StateType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;

import hu.akarnokd.rxjava2.functions.Supplier;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Base action manager - has messages manager and can consist of multiple child action managers.
 */
public class ActionManager<AMT extends ActionManager> extends ProgramState<AMT> implements RxHost, Requester {
    //region disposables
    private transient CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Cleared at the start of each stop(); the main composite is cleared only by dispose.
     */
    protected final transient CompositeDisposable mClearOnStopDisposable = new CompositeDisposable();
    //endregion disposables
    //region actions
    private transient MessageBus mMessagesManager = new MessageBus(this);
    /**
     * Set once a bus is handed in from outside; dispose uses it to decide whether to reset the
     * bus.
     */
    boolean mExternalMessagesManager = false;
    /**
     * These children receive prepare, start, stop, reset, dispose, isBusy and bus changes from
     * this manager.
     */
    transient List<ActionManager> mChildrenActionManagers = new ArrayList<>();

    /**
     * Builds every child's Single, subscribes to all of them together through merge, and yields
     * false at the first false (cancelling the rest), or true once all have yielded true.
     */
    Single<Boolean> runOnChildren(final Function<ActionManager, Single<Boolean>> valueReceiver) {
        try {
            final List<Single<Boolean>> booleans = new ArrayList<>();
            for (final ActionManager managers : mChildrenActionManagers) {
                booleans.add(valueReceiver.apply(managers));
            }

            // An empty merge would complete with no item and make lastOrError fail with
            // NoSuchElementException, so having no children is answered with true directly.
            if (booleans.isEmpty()) {
                // no managers - everything is ok
                return Single.just(true);
            }

            // run all of them, if one of them failed - consider the whole actions was a fail
            return Single.merge(booleans).takeUntil(value -> !value).lastOrError();
        } catch (Exception ex) {
            // Function.apply declares Exception, so an error while building a child's Single is
            // logged and rethrown unchecked at call time instead of travelling through the Single.
            Timber.e(ex);
            throw new RuntimeException(ex);
        }
    }

    //endregion actions

    //region init

    /**
     * Prepares this action manager's children, one after another.
     */
    public Single<Boolean> prepare() {
        // The children's Singles are all built up front, but concat subscribes to each one only
        // after the previous one emitted true; the log shows the combined result.
        return prepareChildren(ActionManager::prepare).doOnSuccess(prepared -> Timber.d("%s base prepared %b", ClassNames.simpleName(this), prepared));
    }

    /**
     * Adds a child action manager, absorbs its backend and makes the child use this manager's messages manager.
     *
     * @param child action manager
     */
    public void addChildActionManager(ActionManager child) {
        mChildrenActionManagers.add(child);
        // This must run before the next line, because afterwards child.getBackend() returns this
        // manager's own bus instead of the child's old one.
        getBackend().absorb(child.getBackend());
        // Also resets the child's old bus and recurses, so the child's whole subtree ends up on
        // this manager's bus.
        child.setMessagesManager(mMessagesManager);
    }

    // retry the same command if needed
    public Single<Boolean> retryAction(final Action action, final Supplier<Boolean> retry, final Scheduler scheduler) {
        // Pairs attempt numbers from a range of 1 to 100 with repeated, freshly deferred requests
        // on the scheduler. A failed attempt within budget becomes an empty Maybe and is skipped;
        // firstOrError takes the first emitted value. Example with maxRetryAttempts 2, every
        // result false and retry true: attempts 1 and 2 are skipped, and attempt 3 emits false
        // because 3 > 2. That makes three requests in total.
        return Flowable.zip(Flowable.range(1, 100), Single.defer(() -> request(action)).subscribeOn(scheduler).repeat(), (retryIndex, done) -> Maybe.defer(() -> {
            // retry.call() is consulted only after a failed attempt with budget left; if it
            // returns false, the false result is emitted at once.
            if (!done && retryIndex <= action.maxRetryAttempts && retry.call()) {
                Timber.d("Repeating action %s", action);
                return Maybe.empty();
            } else {
                return Maybe.just(done);
            }
        }))
            .flatMapMaybe(PredicateUtils.identity())
            .firstOrError()
            .doOnSuccess(done -> {
                // A false result sends no event.
                if (done) {
                    sendEvent(new SubActionCompletedEvent(action));
                }
            });
    }

    /** Busy while any child action manager is busy; a manager without busy children is idle. */
    public boolean isBusy() {
        // Checks depth-first and returns at the first busy child, so later children are not asked.
        for (final ActionManager child : mChildrenActionManagers) {
            if (child.isBusy()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only logs and recurses; the bus and the disposables are left untouched.
     */
    public void reset() {
        Timber.d("%s.reset(): called", ClassNames.simpleName(this));

        for (final ActionManager childActionManager : mChildrenActionManagers) {
            childActionManager.reset();
        }
    }

    //endregion init

    //region requests

    public <T extends ActionManager<T>> void syncChildAction(final AMT sourceState, final AMT targetState, final StateType stateType, final io.reactivex.functions.BiConsumer<AMT, T> setter, final Function<AMT, T> getter, final Class<T> classOfT) {
        // Makes targetState's child of type T mirror sourceState's child. If the target has none,
        // a softClone of the source child is stored through setter and attached. When there is no
        // source child, a fresh instance from the no-argument constructor is used instead.
        // Otherwise the existing target child restores from the source child, which may be null.
        try {
            final T childAction = sourceState == null ? null : getter.apply(sourceState);

            // check result and if we have to replace the current target
            T targetAction = getter.apply(targetState);
            if (targetAction == null) {
                // newInstance needs an accessible no-argument constructor; any reflective failure
                // is wrapped below.
                targetAction = (T) (childAction != null ? childAction.softClone(stateType) : classOfT.newInstance());

                setter.accept(targetState, targetAction);

                // Attaching puts the new child on targetState's bus and into its lifecycle calls.
                targetState.addChildActionManager(targetAction);
            } else {
                // The existing child object is kept; restoreFrom receives null when sourceState or
                // its child is null.
                targetAction.restoreFrom(childAction, stateType);
            }
        } catch (Exception ex) {
            Timber.e(ex);
            throw new RuntimeException(ex);
        }
    }

    //endregion requests

    //region sync
    public void setMessagesManager(final MessageBus messagesManager) {
        // Marks the bus as external so that dispose no longer resets it.
        mExternalMessagesManager = true;

        // Resets the bus used until now, which addChildActionManager has already absorbed into the
        // parent.
        getBackend().reset();

        mMessagesManager = messagesManager;

        // Pushes the new bus down so that descendants added before this call share it too.
        for (final ActionManager childActionManager : mChildrenActionManagers) {
            childActionManager.setMessagesManager(mMessagesManager);
        }
    }

    /**
     * Disposes this action manager and all its children.
     */
    public void dispose() {
        // clear() disposes the contents but keeps the composite usable for new subscriptions.
        mCompositeDisposable.clear();

        for (final ActionManager childActionManager : mChildrenActionManagers) {
            childActionManager.dispose();
        }

        // A bus received through setMessagesManager is shared with the parent and is not reset
        // here.
        if (!mExternalMessagesManager) {
            getBackend().reset();
        }
    }
    //endregion sync

    //region flow
    public Single<Boolean> start() {
        // Children start concurrently through runOnChildren; the result is false if any child
        // returns false.
        return runOnChildren(ActionManager::start).doOnSuccess(started -> Timber.d("%s base started %b", ClassNames.simpleName(this), started));
    }

    public Single<Boolean> stop() {
        // Runs at subscription, so the run's subscriptions are dropped before any child is asked
        // to stop.
        return Single.fromCallable(() -> {
            mClearOnStopDisposable.clear();
            return true;
        })
            .flatMap(dispose -> runOnChildren(ActionManager::stop).doOnSuccess(stopped -> Timber.d("%s base stopped %b", ClassNames.simpleName(this), stopped)));
    }
    //endregion flow

    //region rx_helper
    @Override
    public MessageBus getBackend() {
        // Returns this manager's own bus until setMessagesManager replaces it with a parent's.
        return mMessagesManager;
    }

    /** Same bus as getBackend (the name the players and timing providers use). */
    public MessageBus getBus() {
        return getBackend();
    }
    //endregion rx_helper

    Single<Boolean> prepareChildren(final Function<ActionManager, Single<Boolean>> valueReceiver) {
        // Works like runOnChildren but uses concat. Example with children returning true, false,
        // true: the second emits false, so the third is never subscribed and the result is false.
        try {
            final List<Single<Boolean>> booleans = new ArrayList<>();
            for (final ActionManager managers : mChildrenActionManagers) {
                booleans.add(valueReceiver.apply(managers));
            }

            if (booleans.isEmpty()) {
                // no managers - everything is ok
                return Single.just(true);
            }

            // run all of them, if one of them failed - consider the whole actions was a fail
            return Single.concat(booleans).takeUntil(value -> !value).lastOrError();
        } catch (Exception ex) {
            Timber.e(ex);
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void copyState(final AMT sourceState, final AMT targetState, final StateType stateType) {
        // Only a FULL or FULL_NO_INITIALIZE copy with no source resets the target; the base class
        // copies no fields.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE) && sourceState == null) {
            targetState.reset();
        }
    }

    @Override
    public CompositeDisposable getDisposables() {
        return mCompositeDisposable;
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(final io.reactivex.Completable observable, final io.reactivex.functions.Action onDone) {
        // All binding helpers delegate to RxBindings with this manager as host, so they use its
        // disposables.
        return RxBindings.bindCompletableWithCancel(this, observable, onDone);
    }

    @Override
    public void sendEvent(final StickyMessage request) {
        // Events and requests are sent through ControllerRequests with this manager as sender.
        ControllerRequests.sendEvent(this, request);
    }

    @Override
    public <RESULT> Single<RESULT> request(final ActionRequest<RESULT> request) {
        return ControllerRequests.requestAction(this, request);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletableQuietly(final io.reactivex.Completable observable) {
        return RxBindings.subscribeIgnoring(this, observable);
    }

    @Override
    public void addDisposable(final io.reactivex.disposables.Disposable disposable) {
        RxBindings.addDisposable(this, disposable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(final Flowable<T> observable, final io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindObservable(this, observable, onNext);
    }

    @Override
    public <RESULT> void requestIgnoreResult(final ActionRequest<RESULT> request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(final Single<T> observable, final io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindSingle(this, observable, onNext);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(final Maybe<T> observable, final io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindMaybe(this, observable, onNext);
    }
}
