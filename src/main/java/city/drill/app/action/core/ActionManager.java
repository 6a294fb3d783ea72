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

import i.a.b.b.e_2;

import j.c.c0;
import j.c.d0;
import j.c.i_2;
import j.c.k0.a;
import j.c.n0.o_2;
import j.c.n_2;

import java.util.ArrayList;
import java.util.List;

import q.a.c;

/**
 * Base action manager - has messages manager and can consist of multiple child action managers.
 */
public class ActionManager<AMT extends ActionManager> extends ProgramState<AMT> implements RxHost, Requester {
    //region disposables
    private transient a mCompositeDisposable = new a();
    protected final transient a mClearOnStopDisposable = new a();
    //endregion disposables
    //region actions
    private transient MessageBus mMessagesManager = new MessageBus(this);
    boolean mExternalMessagesManager = false;
    transient List<ActionManager> mChildrenActionManagers = new ArrayList<>();

    /**
     * Builds every child's single eagerly; an exception from any child is logged and rethrown
     * unchecked.
     */
    d0<Boolean> runOnChildren(final o_2<ActionManager, d0<Boolean>> valueReceiver) {
        try {
            final List<d0<Boolean>> booleans = new ArrayList<>();
            for (final ActionManager managers : mChildrenActionManagers) {
                booleans.add(valueReceiver.b(managers));
            }

            // No children counts as success, so a leaf manager reports true.
            if (booleans.isEmpty()) {
                // no managers - everything is ok
                return d0.M(true);
            }

            // run all of them, if one of them failed - consider the whole actions was a fail
            return d0.P(booleans).N1(value -> !value).S0();
        } catch (Exception ex) {
            c.c(ex);
            throw new RuntimeException(ex);
        }
    }

    //endregion actions

    //region init

    /**
     * Prepares this action manager's children, one after another.
     */
    public d0<Boolean> prepare() {
        // Children prepare one after another through prepareChildren.
        return prepareChildren(ActionManager::prepare).B(prepared -> c.a("%s base prepared %b", ClassNames.simpleName(this), prepared));
    }

    /**
     * Adds a child action manager, absorbs its backend and makes the child use this manager's messages manager.
     *
     * @param child action manager
     */
    public void addChildActionManager(ActionManager child) {
        // The child then shares this bus; its own backend is reset in setMessagesManager after
        // being absorbed here.
        mChildrenActionManagers.add(child);
        getBackend().absorb(child.getBackend());
        child.setMessagesManager(mMessagesManager);
    }

    // retry the same command if needed
    public d0<Boolean> retryAction(final Action action, final e_2<Boolean> retry, final c0 scheduler) {
        // Up to 100 attempts are paired with results; an attempt counts as done or retried, so
        // with maxRetryAttempts 2 at most three tries happen before a false result stops.
        return i_2.W1(i_2.l1(1, 100), d0.p(() -> request(action)).d0(scheduler).V(), (retryIndex, done) -> n_2.p(() -> {
            // Retry only while not done, within the budget and while the retry callback agrees; an
            // empty maybe skips to the next attempt.
            if (!done && retryIndex <= action.maxRetryAttempts && retry.call()) {
                c.a("Repeating action %s", action);
                return n_2.z();
            } else {
                return n_2.J(done);
            }
        }))
            .F0(PredicateUtils.identity())
            .w0()
            .B(done -> {
                // The completion event is sent only on success; failure sends nothing here.
                if (done) {
                    sendEvent(new SubActionCompletedEvent(action));
                }
            });
    }

    /** Busy while any child action manager is busy; a manager without busy children is idle. */
    public boolean isBusy() {
        for (final ActionManager child : mChildrenActionManagers) {
            if (child.isBusy()) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        c.a("%s.reset(): called", ClassNames.simpleName(this));

        // Reset is passed down depth first.
        for (final ActionManager childActionManager : mChildrenActionManagers) {
            childActionManager.reset();
        }
    }

    //endregion init

    //region requests

    public <T extends ActionManager<T>> void syncChildAction(final AMT sourceState, final AMT targetState, final StateType stateType, final j.c.n0.b<AMT, T> setter, final o_2<AMT, T> getter, final Class<T> classOfT) {
        try {
            // A null source yields a null child, which makes the target create a fresh instance
            // via a no-arg constructor.
            final T childAction = sourceState == null ? null : getter.b(sourceState);

            // check result and if we have to replace the current target
            T targetAction = getter.b(targetState);
            // A new child is a soft clone of the source child and is registered so it shares the
            // parent bus.
            if (targetAction == null) {
                targetAction = (T) (childAction != null ? childAction.softClone(stateType) : classOfT.newInstance());

                setter.a(targetState, targetAction);

                targetState.addChildActionManager(targetAction);
            } else {
                // An existing target child restores in place, possibly from null.
                targetAction.restoreFrom(childAction, stateType);
            }
        } catch (Exception ex) {
            c.c(ex);
            throw new RuntimeException(ex);
        }
    }

    //endregion requests

    //region sync
    public void setMessagesManager(final MessageBus messagesManager) {
        // From now on dispose leaves the shared bus alone, since another manager owns it.
        mExternalMessagesManager = true;

        // The old backend is reset before switching, and the new bus is pushed to all children
        // recursively.
        getBackend().reset();

        mMessagesManager = messagesManager;

        for (final ActionManager childActionManager : mChildrenActionManagers) {
            childActionManager.setMessagesManager(mMessagesManager);
        }
    }

    /**
     * Disposes this action manager and all its children.
     */
    public void dispose() {
        // Only this manager's own disposables go here; the stop-scoped ones are cleared in stop().
        mCompositeDisposable.d();

        for (final ActionManager childActionManager : mChildrenActionManagers) {
            childActionManager.dispose();
        }

        // Only a manager that owns its bus resets it.
        if (!mExternalMessagesManager) {
            getBackend().reset();
        }
    }
    //endregion sync

    //region flow
    public d0<Boolean> start() {
        return runOnChildren(ActionManager::start).B(started -> c.a("%s base started %b", ClassNames.simpleName(this), started));
    }

    public d0<Boolean> stop() {
        return d0.K(() -> {
            // Stop-scoped subscriptions end before the children stop.
            mClearOnStopDisposable.d();
            return true;
        })
            .F(dispose -> runOnChildren(ActionManager::stop).B(stopped -> c.a("%s base stopped %b", ClassNames.simpleName(this), stopped)));
    }
    //endregion flow

    //region rx_helper
    @Override
    public MessageBus getBackend() {
        return mMessagesManager;
    }

    /** Same bus as getBackend (the name the players and timing providers use). */
    public MessageBus getBus() {
        return getBackend();
    }
    //endregion rx_helper

    d0<Boolean> prepareChildren(final o_2<ActionManager, d0<Boolean>> valueReceiver) {
        try {
            final List<d0<Boolean>> booleans = new ArrayList<>();
            for (final ActionManager managers : mChildrenActionManagers) {
                booleans.add(valueReceiver.b(managers));
            }

            if (booleans.isEmpty()) {
                // no managers - everything is ok
                return d0.M(true);
            }

            // run all of them, if one of them failed - consider the whole actions was a fail
            return d0.k(booleans).N1(value -> !value).S0();
        } catch (Exception ex) {
            c.c(ex);
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void copyState(final AMT sourceState, final AMT targetState, final StateType stateType) {
        // A full copy from a null source resets the target and its children.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE) && sourceState == null) {
            targetState.reset();
        }
    }

    @Override
    public a getDisposables() {
        return mCompositeDisposable;
    }

    @Override
    public j.c.k0.b bindCompletable(final j.c.b observable, final j.c.n0.a onDone) {
        return RxBindings.bindCompletableWithCancel(this, observable, onDone);
    }

    @Override
    public void sendEvent(final StickyMessage request) {
        ControllerRequests.sendEvent(this, request);
    }

    @Override
    public <RESULT> d0<RESULT> request(final ActionRequest<RESULT> request) {
        return ControllerRequests.requestAction(this, request);
    }

    @Override
    public j.c.k0.b bindCompletableQuietly(final j.c.b observable) {
        return RxBindings.subscribeIgnoring(this, observable);
    }

    @Override
    public void addDisposable(final j.c.k0.b disposable) {
        RxBindings.addDisposable(this, disposable);
    }

    @Override
    public <T> j.c.k0.b bindObservable(final i_2<T> observable, final j.c.n0.g_2<T> onNext) {
        return RxBindings.bindObservable(this, observable, onNext);
    }

    @Override
    public <RESULT> void requestIgnoreResult(final ActionRequest<RESULT> request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }

    @Override
    public <T> j.c.k0.b bindSingle(final d0<T> observable, final j.c.n0.g_2<T> onNext) {
        return RxBindings.bindSingle(this, observable, onNext);
    }

    @Override
    public <T> j.c.k0.b bindMaybe(final n_2<T> observable, final j.c.n0.g_2<T> onNext) {
        return RxBindings.bindMaybe(this, observable, onNext);
    }
}
