/*
 * Base for learning units that can be stopped: it holds the learning unit and a stopped flag, and
 * each constructor registers a pause handler and an error handler on the backend. A PauseAction
 * and an ActionFailedEvent both lead to stop() and then a ProgramPausedEvent, carrying the
 * action's pause type or PROGRAM_ERROR. copyState carries the unit and the flag for full state
 * types, and reset clears both.
 */
package city.drill.app.engine.lesson.episode.flow.base.manager;

import city.drill.app.action.command.PauseAction;
import city.drill.app.action.core.ActionManager;
import city.drill.app.action.event.ActionFailedEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.events.ProgramPausedEvent;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.scenario.ProgramPauseType;

import io.reactivex.Maybe;

/**
 * Stopping here marks state only; the subclasses decide completion through isCompleted.
 */
public abstract class AbstractStoppableLearningUnit<LEARNING_UNIT extends LearningUnit, AMT extends AbstractStoppableLearningUnit> extends ActionManager<AMT> {
    protected LEARNING_UNIT mLearningUnit;
    protected boolean mStopped;
    /** Set once this state was written to storage; a lesson never saved is saved when it is set. */
    protected transient boolean mStatePersisted;

    public AbstractStoppableLearningUnit() {
        // Leaves the learning unit null until setLearningUnit is called.
        registerHandlers();
    }

    private void registerHandlers() {
        getBackend().register(new LoadHandler());
        getBackend().register(new ErrorHandler());
    }

    @Override public void reset() {
        super.reset();
        mLearningUnit = null;
        mStopped = false;
    }

    /**
     * mStatePersisted is not carried over here, and reset leaves it unchanged.
     */
    @Override public void copyState(AMT from, AMT to, StateType stateType) {
        super.copyState(from, to, stateType);
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            if (from != null) {
                to.mLearningUnit = from.mLearningUnit;
                to.mStopped = from.mStopped;
            }
        }
    }

    public LEARNING_UNIT getLearningUnit() {
        return mLearningUnit;
    }

    protected Maybe<Boolean> handleStatus(PauseAction action) {
        return Maybe.fromCallable(() -> {
                    // The pause event is sent from the callback given to bindSingle with stop(),
                    // while the Maybe emits action.stepForward as soon as bindSingle returns.
                    bindSingle(stop(), nothing -> sendEvent(new ProgramPausedEvent(action.pauseType)));
                    return action.stepForward;
                }
        );
    }

    protected void handleError(final ActionFailedEvent event) {
        // Takes the same stop-then-pause path as a PauseAction, with PROGRAM_ERROR as the pause
        // type.
        bindSingle(stop(), nothing -> sendEvent(new ProgramPausedEvent(ProgramPauseType.PROGRAM_ERROR)));
    }

    public boolean isStatePersisted() {
        return mStatePersisted;
    }

    public void setStatePersisted(boolean statePersisted) {
        mStatePersisted = statePersisted;
    }

    public boolean isStopped() {
        return mStopped;
    }

    /**
     * Whether the unit's word dictionaries are known to be loaded. Nothing records that here, so
     * the loaders always send their Ensure...IsLoaded requests (the dictionary handler decides).
     */
    public boolean hasDictionary() {
        return false;
    }

    public void setLearningUnit(LEARNING_UNIT learningUnit) {
        mLearningUnit = learningUnit;
    }

    class LoadHandler {
        @ActionMethod
        public Maybe<Boolean> handle(PauseAction action) {
            return AbstractStoppableLearningUnit.this.handleStatus(action);
        }
    }

    class ErrorHandler {
        /**
         * Registered as a request method with no return value, unlike the PauseAction handler,
         * which answers with a Maybe.
         */
        @RequestMethod
        public void handle(ActionFailedEvent event) {
            AbstractStoppableLearningUnit.this.handleError(event);
        }
    }

    public abstract boolean isCompleted();

    /**
     * Registers the same two handlers as the no-arg constructor.
     */
    public AbstractStoppableLearningUnit(LEARNING_UNIT learningUnit) {
        mLearningUnit = learningUnit;
        registerHandlers();
    }
}
