/*
 * Adds two observable flags to the manager lifecycle: started, cleared on prepare, and
 * stopRequested, cleared on start and set on stop. Each flag is reset lazily at subscription,
 * before the children are called. stop completes only after the children have stopped and started
 * is observed false. The flags are copied in FULL state copies.
 */
package city.drill.app.action.core;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.util.ClassNames;

import io.reactivex.Completable;
import io.reactivex.Single;

import timber.log.Timber;

/**
 * Action manager that tracks whether it was started and whether a stop was requested.
 */
public class AsyncActionManager<AMT extends AsyncActionManager> extends ActionManager<AMT> {

    protected BooleanObservable stopRequested = new BooleanObservable();
    protected BooleanObservable started = new BooleanObservable();

    @Override
    public Single<Boolean> prepare() {
        // Clears started before any child prepares.
        return Single.fromCallable(() -> {
            started.setValue(false);
            return true;
        })
            .flatMap(started -> super.prepare());
    }

    @Override
    public Single<Boolean> start() {
        // Clears stopRequested so that a new run does not see the previous stop.
        return Single.fromCallable(() -> {
            stopRequested.setValue(false);
            return true;
        })
            .flatMap(started -> super.start());
    }

    @Override
    public Single<Boolean> stop() {
        // The flag's true and the children's result are merged, so the outcome is the children's
        // result, or false at the first false. That value is then held until started emits false
        // and passed on unchanged.
        return Completable.fromAction(() -> stopRequested.setValue(true))
            .toSingleDefault(true)
            .mergeWith(super.stop())
            .takeUntil(stopped -> !stopped)
            .lastOrError()
            .flatMap(stopped -> started.toFlowable2().filter(notReallyStarted -> !notReallyStarted)
                .firstOrError()
                .map(new BooleanResultFunction(stopped)))
            .doOnSuccess(stopped -> Timber.d("%s base async stopped %b", ClassNames.simpleName(this), stopped));
    }

    @Override
    public void copyState(final AMT sourceState, final AMT targetState, final StateType stateType) {
        super.copyState(sourceState, targetState, stateType);

        // A missing source clears both flags; otherwise both flag values are copied from the
        // source.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            if (sourceState == null) {
                targetState.stopRequested.setValue(false);
                targetState.started.setValue(false);
            } else {
                targetState.stopRequested.setValue(sourceState.stopRequested.getValue());
                targetState.started.setValue(sourceState.started.getValue());
            }
        }
    }
}
