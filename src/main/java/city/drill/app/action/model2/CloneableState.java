package city.drill.app.action.model2;

import city.drill.app.recognition.result.ControllerState;

/**
 * Base for objects whose state can be copied to another instance or into a soft clone.
 */
public abstract class CloneableState<T extends CloneableState> {
    /**
     * Copies state from one instance to another.
     *
     * @param source    the source instance
     * @param target    the target instance
     * @param stateType denotes a type of state to be copied
     */
    public void copyState(T source, T target, ControllerState stateType) {
        timber.log.Timber.d("copyDataWithSoftClone() called with: source = %s; target = %s; stateType = %s; class = %s",
                source, target, stateType, getClass());
        // Only FULL and FULL_NO_INITIALIZE reach this block; in this base class it does nothing,
        // so subclasses override copyState to copy their own fields.
        if (stateType.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
        }
    }

    public void initializeAfterRestore(final ControllerState stateType) {
        timber.log.Timber.d("initializeAfterRestore: %s %s", stateType, getClass());
        final ControllerState fullState = ControllerState.FULL;
    }

    /**
     * Copies state from source into this instance first and then initializes, so initialization
     * always sees the restored values.
     */
    public void restoreFrom(final T source, final ControllerState stateType) {
        timber.log.Timber.d("restoreFrom: source=%s; stateType=%s", source, stateType);
        copyState(source, (T) this, stateType);
        initializeAfterRestore(stateType);
    }

    /**
     * Creates a new instance of the same type and copies the state of this instance into it,
     * using the non-initializing variant of the given state type.
     *
     * @param stateType denotes a type of state to be copied
     * @return a new instance of the same type, with state copied from this instance
     */
    public T softClone(final ControllerState stateType) {
        // Uses the withoutInitialize variant, so the clone is never initialized here; callers that
        // need it initialized must call initializeAfterRestore themselves.
        timber.log.Timber.d("softClone: %s %s", stateType, getClass());
        final long start = System.currentTimeMillis();
        final T clonedInstance = createInstance();
        copyState((T) this, clonedInstance, stateType.withoutInitialize());
        timber.log.Timber.d("softClone: time %1$dms", System.currentTimeMillis() - start);
        return clonedInstance;
    }

    /**
     * Must return a fresh instance of the concrete type; softClone copies into it straight away.
     */
    protected abstract T createInstance();
}
